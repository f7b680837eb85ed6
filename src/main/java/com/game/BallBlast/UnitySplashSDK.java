/*
 * Process-wide singleton that lays a full-screen splash image and a spinner over the player view
 * of a UnityPlayerActivity, then removes them. onCreate shows the image, adds the spinner below
 * the screen centre and schedules a main-thread task. After three seconds that task runs the
 * caller's callback and then hides both views. The overlay state lives in public fields shared
 * across calls, and the null checks on them keep show and hide from running twice. Resources come
 * from UnityPlayer.currentActivity, so that must be set first.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.gamers.xyxjyg.mi.StringFog;
import com.unity3d.player.UnityPlayer;

public class UnitySplashSDK {

    public interface ICreateCallback {
        void created();
    }
    public static UnitySplashSDK mInstance;

    /**
     * Lazily created; the lock is taken only while the instance is still null.
     */
    public static UnitySplashSDK getInstance() {
        if (mInstance == null) {
            synchronized (UnitySplashSDK.class) {
                if (mInstance == null) {
                    mInstance = new UnitySplashSDK();
                }
            }
        }
        return mInstance;
    }

    public ImageView bgView = null;
    public ProgressBar progressBar;
    public UnityPlayer mUnityPlayer = null;
    public ICreateCallback callback;

    /**
     * Rounds to the nearest pixel: at density 2.75, 40 dp gives 110 + 0.5 = 110.5, which becomes
     * 110 px.
     */
    private int dpToPx(int dp) {
        float density = UnityPlayer.currentActivity.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }

    public void SetProgressBar(Activity activity) {
        // No spinner is added unless the splash image is showing.
        if (null == bgView) {
            return;
        }
        StringFog.decrypt(new byte[]{}, new byte[]{});
        StringFog.decrypt(new byte[]{}, new byte[]{});
        activity.getLocalClassName();
        progressBar =  new ProgressBar(UnityPlayer.currentActivity, null,
                android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(false);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(dpToPx(40), dpToPx(40));
        frameParams.gravity = android.view.Gravity.CENTER;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int orientation = activity.getResources().getConfiguration().orientation;
        // With centre gravity, a negative bottom margin pushes the spinner down. At density 2.75
        // it drops by 550 px in portrait and 330 px in landscape.
        int marginY = -dpToPx(200);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            marginY = -dpToPx(120);
        }
        frameParams.bottomMargin = marginY;

        progressBar.setLayoutParams(frameParams);
        mUnityPlayer.addView(progressBar);
        // Raised above the splash image that was added before it.
        mUnityPlayer.bringChildToFront(progressBar);

    }

    public void onCreate(final Activity activity, final ICreateCallback cb) {
        // The cast throws when the activity is not a UnityPlayerActivity.
        mUnityPlayer = ((UnityPlayerActivity) activity).mUnityPlayer;

        // The splash must exist first, because SetProgressBar returns early while bgView is null.
        onShowSplash();

        SetProgressBar(activity);

        this.callback = cb;
        Handler handler = new Handler(Looper.getMainLooper());
        // Hide the splash after three seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Callback errors are swallowed so the splash is still hidden.
                    if (cb != null) {
                        cb.created();
                    }
                }catch (Exception ex) {
                }
                onHideSplash();

            }
        }, 3000);


    }



    public void onHideSplash() {
        try {
            // Returns at once when the splash was never shown or is already hidden.
            if (bgView == null) {
                return;
            }
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});
            // The views are removed on the UI thread. Clearing the fields afterwards lets
            // onShowSplash show the splash again.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    bgView.setVisibility(View.GONE);
                    mUnityPlayer.removeView(bgView);
                    bgView = null;

                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        mUnityPlayer.removeView(progressBar);
                        progressBar = null;
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void onShowSplash() {

        // Keeps a second overlay from being stacked.
        if (null != bgView) {
            return;
        }

        try {
            int resId = UnityPlayer.currentActivity.getResources().getIdentifier(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}), UnityPlayer.currentActivity.getPackageName());
            // getIdentifier returns 0 when no resource matches, so no splash appears and no
            // spinner either.
            if (0 == resId) {
                return;
            }

            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});

            bgView = new ImageView(UnityPlayer.currentActivity);
            bgView.setBackgroundColor(Color.parseColor(StringFog.decrypt(new byte[]{}, new byte[]{})));
            bgView.setImageResource(resId);
            // Fills the view while keeping the image's aspect ratio, cropping whatever overflows.
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mUnityPlayer.addView(bgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mUnityPlayer.bringChildToFront(bgView);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
