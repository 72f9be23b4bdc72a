// Stand-in for the Cocos engine (not rebuilt): its JSB bridge between the game script and Java.
// The script side is played by callByScript; what is sent to the script is logged.
package com.cocos.lib;

import android.util.Log;

public class JsbBridge {
    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;

    /** Sets the Java side's receiver of the script's messages; null unbinds it. */
    public static void setCallback(ICallback f) {
        callback = f;
    }

    /** The script sends a message to Java. */
    public static void callByScript(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }

    public static void sendToScript(String arg0, String arg1) {
        // Only logs the name and argument; the engine's sendToScript is native and delivers the
        // pair to the script's listener.
        Log.i("JsbBridge", arg0 + " " + arg1);
    }
}
