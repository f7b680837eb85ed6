/*
 * Application subclass that hands SDK setup to GameSdk.initialization at process start, with an
 * AppInitRunnable built from itself. initHelper is a static entry that runs Helper.hA on a given
 * application.
 */
package com.game.BallBlast;

import android.app.Application;
import android.content.Context;

import com.math.test.Helper;
import com.zsfk.ads.AppInitRunnable;

public class GameApp extends Application {

    // 初始化helper
    private void runHelperInit() {
        Helper.hA(this);
    }

    // 用于判断是否跳过隐私协议弹窗
    // 返回true, 则表示跳过隐私弹窗
    // 返回false, 则表示不跳过隐私弹窗, 正常显示隐私弹窗
    public boolean isPrivacySkipConfig() {

        // Fixed to true, so per the comment above the privacy popup is skipped.
        return true;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        GameSdk.initialization(this, new AppInitRunnable(this));

    }

    public static void initHelper(GameApp application) {
        application.runHelperInit();
    }


}
