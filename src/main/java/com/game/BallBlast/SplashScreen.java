/*
 * Reports the start and end of the splash to a registered SplashListener by watching when a view
 * held inside the activity's UnityPlayer is attached to or detached from its window. attach()
 * reaches that view by reflection, through a field of the activity's superclass and then a field
 * of the player. If a field lookup or access fails, or the view is null, it signals show at once
 * and hide 3 seconds later on the main looper. The callbacks go to whatever listener the shared
 * instance holds at the moment they fire.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.gamers.xyxjyg.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

public class SplashScreen {
    private static SplashScreen instance;
    private static final Object LOCKER = new Object();

    private SplashListener splashListener;

    public static SplashScreen attach(Activity activity) {
        try {
            // Only the activity's direct superclass is searched for this field.
            Field playerField = activity.getClass().getSuperclass().getDeclaredField(
                    StringFog.decrypt(new byte[]{}, new byte[]{})
            );
            playerField.setAccessible(true);
            UnityPlayer player = (UnityPlayer) playerField.get(activity);

            Field viewField = player.getClass().getDeclaredField(StringFog.decrypt(new byte[]{}, new byte[]{}));
            viewField.setAccessible(true);
            View view = (View) viewField.get(player);
            if (view == null) {
                // A null view is routed into the same fallback as a failed lookup.
                throw new IllegalAccessException(); // trigger catch{}
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    SplashScreen.onShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    SplashScreen.onHide();
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException unused) {
            // Fallback path: show now, then hide after 3000 ms on the main thread.
            onShow();
            (new Handler(UnityPlayer.currentActivity.getMainLooper())).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashScreen.onHide();
                }
            }, 3000L);
        }
        return getInstance();
    }

    public static SplashScreen getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new SplashScreen();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is read when the event fires, so one set after attach() still receives later
     * events.
     */
    private static void onHide() {
        SplashListener listener = getInstance().splashListener;
        if (listener != null) {
            listener.onSplashHide();
        }
    }

    private static void onShow() {
        SplashListener listener = getInstance().splashListener;
        if (listener != null) {
            listener.onSplashShow();
        }
    }

    public void setSplashListener(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    public interface SplashListener {
        void onSplashHide();

        /**
         * A default no-op, so implementers only need to handle the hide event.
         */
        default void onSplashShow() {
        }
    }
}
