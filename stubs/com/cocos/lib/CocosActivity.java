// Stand-in for the Cocos engine (not rebuilt): its activity base, which here runs no game.
package com.cocos.lib;

import android.app.Activity;

/**
 * Empty, unlike the engine's CocosActivity, which sets up its render surface in onCreate.
 */
public class CocosActivity extends Activity {
}
