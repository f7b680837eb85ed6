// Stand-in for the game's helper library: it keeps the app context and hands ad results to the game.
package com.math.test;

import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class Helper {
    private static Context context;

    public static void hA(Context appContext) {
        context = appContext;
        Log.i("Helper", "hA " + context.getClass().getName());
    }

    public static void setADCallback(int result) {
        UnityPlayer.UnitySendMessage("Helper", "ADCallback", String.valueOf(result));
    }
}
