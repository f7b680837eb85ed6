/*
 * Robolectric tests of the game's startup, game screen, back key, ads and loading overlay, checked
 * through the views on screen and the lines that MiAdManager, Helper and UnityPlayer log under
 * their tags. Most tests build GameActivity directly to the resumed, visible state. Two tests go
 * through GameLauncher, so the launcher and the privacy step run first. Ad results are read from
 * the Unity log, where Helper.ADCallback receives 1 for a reward and 0 for none.
 */
package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * The message must match exactly, not as a substring, and the match may be any line logged
     * under the tag during the test.
     */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    private static GameActivity game() {
        // setup() runs create, start, postCreate, resume and visible in order, so the activity is
        // fully on screen when it is returned.
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static ViewGroup decor(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Test
    public void appStartInitialisesTheAdSdk() {
        // The application is created before each test runs, so the position ids it copied into the
        // SDK fields and the initApp log line are already present.
        assertEquals(Constans.SPLASH_POSITION_ID, com.android.mi.Constans.SPLASH_POSITION_ID);
        assertEquals("", com.android.mi.Constans.DEFAULT_RewardVideo_POSITION_ID);
        assertTrue(logged("MiSdk", "initApp appId=" + Constans.AppId + " appKey=" + Constans.AppKey));
    }

    @Test
    public void agreedPrivacyInitialisesTheHelperThenStartsTheGame() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher finishes and starts the game without any click, which only happens when the
        // app's isPrivacySkipConfig returns true. The Helper log then shows that the
        // agreed-privacy step passed the GameApp instance on as context.
        Activity launcher = GameLauncher.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(logged("Helper", "hA " + GameApp.class.getName()));
        assertEquals(GameActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void gameScreenHoldsThePlayerAndTheFloatingNotice() throws Exception {
        GameActivity game = (GameActivity) GameLauncher.launch();
        shadowOf(Looper.getMainLooper()).idle();
        // The player view must be the first child of the content frame and hold focus, so that key
        // input reaches it.
        assertSame(game.mUnityPlayer, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(game.mUnityPlayer.isFocused());
        // The notice sits on the decor view itself, above the content, as its last child, and its
        // own last child must be the icon image.
        ViewGroup notice = (ViewGroup) decor(game).getChildAt(decor(game).getChildCount() - 1);
        assertTrue(notice.getChildAt(notice.getChildCount() - 1) instanceof ImageView);
        // The exact arguments passed to MiAdManager.init are checked through its log line.
        assertTrue(logged("MiSdk", "init GameActivity 80 75"));
    }

    @Test
    public void backKeyQuitsThroughTheSdk() {
        GameActivity game = game();
        // Back is handed to MiAdManager.exit, which finishes the activity, and dispatchKeyEvent
        // reports false.
        assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(logged("MiSdk", "exit"));
        assertTrue(game.isFinishing());
    }

    // The player activity's own quit asks for a second press within two seconds.
    @Test
    public void backPressQuitsOnlyOnTheSecondPress() {
        // Moves the clock three seconds on first, so that the first press lies more than two
        // seconds after the clock's start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        UnityPlayerActivity player = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        player.onBackPressed();
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void rewardAdSendsOneToTheGame() {
        GameActivity game = game();
        int views = decor(game).getChildCount();
        game.ShowRewardAd();
        // Six seconds of looper time let the delayed steps of the reward flow finish. The
        // unchanged child count then shows that nothing the flow added is left on the decor view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(logged("Unity", "UnitySendMessage Helper.ADCallback(1)"));
        assertEquals(views, decor(game).getChildCount());
    }

    // Main code reads the clock through Robolectric here, whose time starts long before the online time.
    @Test
    @Config(instrumentedPackages = "com.game.BallBlast")
    public void rewardAdBeforeTheOnlineTimeSendsZero() {
        game().ShowRewardAd();
        // With the clock before the online time, the reward request fails and 0 is sent.
        assertTrue(logged("Unity", "UnitySendMessage Helper.ADCallback(0)"));
    }

    @Test
    public void interstitialIsAskedOfTheSdk() {
        game().showInterstitial();
        // Without the instrumented package, the online check passes here just as it does in the
        // reward test, so the insert ad is logged as shown.
        assertTrue(logged("MiSdk", "insert ad shown"));
    }

    @Test
    public void loadingWithoutAPlayerLeavesTheScreenAsItWas() {
        GameActivity game = game();
        int views = decor(game).getChildCount();
        Loading loading = Loading.getInstance();
        // show() returns the same Loading, so timeout can be chained onto it. After idling, the
        // decor view's child count must be the same as before.
        loading.show().timeout(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views, decor(game).getChildCount());
        loading.hide();
        assertTrue(loading.observe());
        assertEquals("Loading", loading.i18n("Loading"));
    }
}
