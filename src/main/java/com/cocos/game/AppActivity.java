/*
 * Game screen that runs the engine activity's own creation first and only then passes itself to
 * NTJsbBridge.start.
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.drarovia.frame.NTJsbBridge;

/**
 * The game screen, started by StartActivity once consent is stored.
 */
public class AppActivity extends CocosActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NTJsbBridge.start(this);
    }
}
