/*
 * Robolectric tests of the launch flow. StartActivity either sends a returning player straight to
 * AppActivity or, 2000 ms after launch, shows a consent dialog. Accepting stores agree_privacy and
 * starts the game; declining finishes without storing anything. Titles in the dialog's text are
 * clickable spans that open pages in a WebView inside the activity. Timing is driven by idling the
 * main looper to fixed offsets from the launch time kept in launched.
 */
package com.drarovia.frame;

import static android.os.Looper.getMainLooper;
import static com.kongzue.dialogx.R.id.btn_selectNegative;
import static com.kongzue.dialogx.R.id.btn_selectPositive;
import static com.kongzue.dialogx.R.id.txt_dialog_title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
    /**
     * Uptime at launch; idleUntil measures from here, so waits are offsets from launch, not from
     * the current clock.
     */
    private long launched;

    /** Starts the app as the launcher does, from its MAIN/LAUNCHER activity. */
    private StartActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher entry is not StartActivity.
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        launched = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private void idleUntil(long millisAfterLaunch) {
        // Advances the main looper clock only by the time still missing: after idleUntil(1999),
        // idleUntil(2000) idles just 1 ms, which pins the dialog's appearance to the 2000 ms mark.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(launched + millisAfterLaunch - SystemClock.uptimeMillis()));
    }

    private StartActivity launchToDialog() {
        StartActivity activity = launch();
        idleUntil(2000);
        return activity;
    }

    private static <T extends View> T find(StartActivity activity, int id) {
        // Null when the view is not shown, which tests use to check that the dialog or WebView is
        // absent.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private static CharSequence text(StartActivity activity, int id) {
        return ((TextView) find(activity, id)).getText();
    }

    private static void click(StartActivity activity, int id) {
        find(activity, id).performClick();
        // Idles so that work the click posts has run before the test checks its effects.
        shadowOf(getMainLooper()).idle();
    }

    /** The clickable span of a title in the dialog's text, checked to cover the title. */
    private static ClickableSpan span(StartActivity activity, String title) {
        Spanned text = (Spanned) text(activity, R.id.tv_dup_content4);
        int start = text.toString().indexOf(title);
        ClickableSpan span = text.getSpans(start, start + 1, ClickableSpan.class)[0];
        // The span must cover exactly the title, so a span cut short or running into the text
        // around it fails.
        assertEquals(title, text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        return span;
    }

    private static Intent assertGameStarted(StartActivity activity) {
        // Takes the started intent off the shadow's queue and hands it back, so a test can carry
        // on into the game.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return started;
    }

    @Test
    public void firstLaunchAsksForConsentAfter2000ms() {
        StartActivity activity = launch();
        idleUntil(1999);
        // One millisecond before the mark, the dialog's positive button is not yet in the window.
        assertNull(find(activity, btn_selectPositive));
        idleUntil(2000);
        assertEquals("温馨提示", text(activity, txt_dialog_title).toString());
        assertEquals("同意并继续", text(activity, btn_selectPositive).toString());
        assertEquals("暂不同意", text(activity, btn_selectNegative).toString());
        for (String title : new String[] {"《用户协议》", "《隐私政策》"}) {
            TextPaint paint = new TextPaint();
            // updateDrawState shows how the span styles its title: blue and underlined.
            span(activity, title).updateDrawState(paint);
            assertEquals(activity.getColor(R.color.blue), paint.getColor());
            assertTrue(paint.isUnderlineText());
        }
    }

    /** Also the README's start: the flow goes on into the game screen. */
    @Test
    public void acceptStoresConsentAndStartsTheGame() {
        StartActivity activity = launchToDialog();
        click(activity, btn_selectPositive);
        assertTrue(preferences.getBoolean("agree_privacy", false));
        Intent game = assertGameStarted(activity);

        // Starts AppActivity from the very intent StartActivity sent, then checks that the script
        // got the package name.
        Robolectric.buildActivity(AppActivity.class, game).setup();
        assertTrue(ShadowLog.getLogsForTag("CocosJavascriptJavaBridge").stream()
                .anyMatch(log -> log.msg.equals("window.packageName = \"com.drarovia.ppxd.vivo\";")));
    }

    @Test
    public void declineFinishesTheTaskAndStoresNothing() {
        StartActivity activity = launchToDialog();
        click(activity, btn_selectNegative);
        assertTrue(activity.isFinishing());
        // Uses contains rather than a false value, so declining must write no key at all.
        assertFalse(preferences.contains("agree_privacy"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void returningPlayerGoesStraightToTheGame() {
        // commit writes at once, so the consent is stored before launch reads it.
        preferences.edit().putBoolean("agree_privacy", true).commit();
        StartActivity activity = launch();
        // Checked right after launch, with no idling: a returning player is sent on at once.
        assertGameStarted(activity);
        idleUntil(2000);
        // Even once 2000 ms have passed, no consent dialog is shown.
        assertNull(find(activity, btn_selectPositive));
    }

    private static WebView openTitle(StartActivity activity, String title) {
        // Calls the span's onClick with the dialog's text view, as a tap on the title would.
        span(activity, title).onClick(find(activity, R.id.tv_dup_content4));
        shadowOf(getMainLooper()).idle();
        return find(activity, R.id.webView);
    }

    @Test
    public void userAgreementOpensInAWebViewThatCloses() {
        StartActivity activity = launchToDialog();
        WebView webView = openTitle(activity, "《用户协议》");
        assertEquals("https://www.studio-site.example/static/drarovia/user_agreement.html",
                shadowOf(webView).getLastLoadedUrl());

        String link = "https://www.studio-site.example/help";
        // Returning true means the WebView does not load the link itself; the activity sends it
        // out as an ACTION_VIEW intent.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());

        click(activity, R.id.btn_close);
        // Gives the close until 5000 ms after launch to take effect before the WebView is checked
        // gone.
        idleUntil(5000);
        assertNull(find(activity, R.id.webView));
    }

    @Test
    public void privacyPolicyOpensInAWebView() {
        WebView webView = openTitle(launchToDialog(), "《隐私政策》");
        assertEquals("https://www.studio-site.example/static/drarovia/privacy_policy.html",
                shadowOf(webView).getLastLoadedUrl());
    }
}
