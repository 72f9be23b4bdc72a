// Stand-in for the Cocos engine (not rebuilt): the main looper plays the game thread.
package com.cocos.lib;

import android.os.Handler;
import android.os.Looper;

public class CocosHelper {
    /** Runs the task later, on the game thread stand-in, never at once. */
    public static void runOnGameThreadAtForeground(Runnable runnable) {
        // Posts whether or not the app is in the foreground, unlike the engine, which runs these
        // tasks only while it is.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
