/*
 * Robolectric tests of the game screen's script wiring. Each starts AppActivity and plays the
 * script through the JsbBridge stub, then checks what reached the script or the log by reading
 * ShadowLog under each tag.
 */
package com.drarovia.frame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cocos.game.AppActivity;
import com.cocos.lib.JsbBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Messages only, in the order they were logged, so tests compare whole sequences.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static AppActivity startGame() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void scriptGetsThePackageNameOnTheGameThread() {
        // Only create runs here, and nothing reaches the script until the main looper, which plays
        // the game thread, runs its posted work.
        Robolectric.buildActivity(AppActivity.class).create();
        assertTrue(logged("CocosJavascriptJavaBridge").isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("window.packageName = \"com.drarovia.ppxd.vivo\";",
                "console.log('window.packageName', window.packageName);"), logged("CocosJavascriptJavaBridge"));
    }

    @Test
    public void rewardedVideoRequestIsAnsweredAndUnknownOnesAreNot() {
        startGame();
        // Called on the main thread, so runOnUiThread runs the ad at once and the reply is logged
        // before the next line.
        JsbBridge.callByScript("showRewardVideo", "level-end");
        JsbBridge.callByScript("showBanner", "");
        assertEquals(List.of("showRewardVideo rewarded"), logged("JsbBridge"));
        assertEquals(List.of("unknown request: showBanner"), logged("JsbAdController"));
    }

    @Test
    public void rewardedVideoForAFinishedGameFails() {
        // finish marks the activity as finishing, which the ad stub answers with onFail, so the
        // script gets failed.
        startGame().finish();
        JsbBridge.callByScript("showRewardVideo", "level-end");
        assertEquals(List.of("showRewardVideo failed"), logged("JsbBridge"));
    }

    @Test
    public void recreatedGameScreenIsBoundAgain() {
        // If requests still reached an ad on the destroyed first activity, the stub would report
        // failed instead of rewarded.
        Robolectric.buildActivity(AppActivity.class).setup().recreate();
        JsbBridge.callByScript("showRewardVideo", "level-end");
        assertEquals(List.of("showRewardVideo rewarded"), logged("JsbBridge"));
    }
}
