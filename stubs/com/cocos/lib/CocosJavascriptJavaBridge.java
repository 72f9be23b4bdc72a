// Stand-in for the Cocos engine (not rebuilt): no script runs; what it is handed is logged.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    public static void evalString(String script) {
        // Only logs; the engine's version evaluates the string as script in its JavaScript engine.
        Log.i("CocosJavascriptJavaBridge", script);
    }
}
