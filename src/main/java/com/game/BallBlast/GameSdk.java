/*
 * Static bridge between the game and the ad manager. GameApp calls initialization from
 * Application.onCreate, before any activity reaches activityOnCreate. initialization stores two
 * callbacks on StartActivity, fills the ad library's Constans placement fields and then calls
 * initApp. activityOnCreate shows the floating privacy view, initialises the manager with the
 * activity, and shows the splash ad.
 */
package com.game.BallBlast;

import android.app.Application;

import com.android.mi.MiAdManager;
import com.android.mi.StartActivity;
import com.game.privacy.PrivacyManager;
import com.gamers.xyxjyg.mi.StringFog;
import com.zsfk.ads.PrivacyAgreedCallback;

public class GameSdk {

    public static void initialization(Application application, Runnable runnable) {

        // The runnable given by the caller is wrapped in PrivacyAgreedCallback and stored on
        // StartActivity.
        StartActivity.sUserAgreedPrivacyCallback = new PrivacyAgreedCallback(runnable);

        // Returns false until the device clock passes the fixed epoch-millisecond constant, and
        // true after that.
        StartActivity.onlineStartTimeCallback = () -> { // 上线时间判断  0点
            // 在线
            return System.currentTimeMillis() > 1756051200000L;

        };


        // These fields are filled before initApp is called, so the library reads the new values.
        com.android.mi.Constans.SPLASH_POSITION_ID = Constans.SPLASH_POSITION_ID;
        com.android.mi.Constans.DEFAULT_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.SUPPLY_BANNER_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.DEFAULT_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.SUPPLY_INTERSTIAL_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});
        com.android.mi.Constans.DEFAULT_RewardVideo_POSITION_ID = StringFog.decrypt(new byte[]{}, new byte[]{});

        MiAdManager.getInstance().initApp(application,
                Constans.AppId,
                Constans.AppKey,
                StringFog.decrypt(new byte[]{}, new byte[]{}),
                StringFog.decrypt(new byte[]{}, new byte[]{}));


    }

    private static void executeRunnable(Runnable runnable) {
        runnable.run();
    }

    /**
     * Runs the runnable at once on the caller's thread.
     */
    public static void runCallback(Runnable runnable) {
        executeRunnable(runnable);
    }

    public static void exit(GameActivity gameActivity) {
        MiAdManager.getInstance().exit(gameActivity);
    }

    public static void showRewardAd(GameActivity gameActivity, MyAdCallback adCallback) {
        // Adapter that forwards success and failure unchanged to the game's MyAdCallback.
        MiAdManager.getInstance().displayRewardVideoAd(gameActivity, new MiAdCallback() {
            @Override
            public void onSuccess() {
                adCallback.onSuccess();
            }

            @Override
            public void onFailed() {
                adCallback.onFailed();
            }
        });

    }

    public static void showInterstitial() {
        MiAdManager.getInstance().showInsert();
    }

    public static void activityOnCreate(GameActivity gameActivity) {
        // 显示开屏页面

        PrivacyManager.getInstance().showFloatPrivacy(gameActivity);

        MiAdManager.getInstance().init(gameActivity, 80, 75);

        MiAdManager.getInstance().showAdSplash(gameActivity);

    }

}
