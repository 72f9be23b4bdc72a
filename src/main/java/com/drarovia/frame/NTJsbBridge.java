/*
 * Connects the Cocos game's JavaScript side to native code. start queues a game-thread task that
 * defines window.packageName from the activity and logs it, then destroys any previous ad
 * controller and creates and initializes a new one.
 */
package com.drarovia.frame;

import android.app.Activity;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.drarovia.frame.ads.JsbAdController;

public class NTJsbBridge {
    /**
     * Shared across calls to start, so a repeated start can destroy the earlier controller before
     * replacing it.
     */
    static JsbAdController jsbAdController;
    public static void start(Activity activity) {
        if (jsbAdController != null) {
            jsbAdController.destroy();
        }

        // The script is queued for the game thread, not evaluated here.
        CocosHelper.runOnGameThreadAtForeground(new Runnable() {
            @Override
            public void run() {
                String js;
                try {
                    String packageName = activity.getPackageName();
                    System.out.print("CocosHelper.runOnGameThread: " + packageName);
                    //注入包名
                    js = "window.packageName = \"" + packageName + "\";";
                    CocosJavascriptJavaBridge.evalString(js);
                    //test
                    js = "console.log('window.packageName', window.packageName);";
                    CocosJavascriptJavaBridge.evalString(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 开启绑定
        jsbAdController = new JsbAdController(activity);
        jsbAdController.init();
    }
}
