// Stand-in for the ad SDK's manager: no network and no ad views. An ad counts as shown only while
// StartActivity.onlineStartTimeCallback says the game is online; each call logs what it did.
package com.android.mi;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.game.BallBlast.MiAdCallback;

public class MiAdManager {
    private static final String TAG = "MiSdk";
    private static MiAdManager instance;

    private Application application;

    public static MiAdManager getInstance() {
        if (instance == null) {
            instance = new MiAdManager();
        }
        return instance;
    }

    private boolean online() {
        return application != null && StartActivity.onlineStartTimeCallback != null
                && StartActivity.onlineStartTimeCallback.getAsBoolean();
    }

    public void initApp(Application application, String appId, String appKey, String channel, String extra) {
        this.application = application;
        Log.i(TAG, "initApp appId=" + appId + " appKey=" + appKey);
    }

    public void init(Activity activity, int first, int second) {
        Log.i(TAG, "init " + activity.getLocalClassName() + " " + first + " " + second);
    }

    public void showAdSplash(Activity activity) {
        Log.i(TAG, "splash ad " + (online() ? "shown" : "skipped"));
    }

    public void displayRewardVideoAd(Activity activity, MiAdCallback callback) {
        if (online()) {
            Log.i(TAG, "reward ad shown");
            callback.onSuccess();
        } else {
            Log.i(TAG, "reward ad failed");
            callback.onFailed();
        }
    }

    public void showInsert() {
        Log.i(TAG, "insert ad " + (online() ? "shown" : "skipped"));
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
        activity.finish();
    }
}
