/*
 * Shows a full-window overlay on the Unity activity's decor view, with a centered spinner and a
 * text line looked up through i18n, and pauses the UnityPlayer while the overlay is up. One shared
 * instance finds the activity's UnityPlayer by reflection when it is built. show() builds the
 * overlay on the UI thread and arms a 5-second auto-hide. hide() cancels that timer and removes
 * the overlay, optionally resuming the player. observe() adds a second trigger: the first child
 * view added to the decor view hides the overlay.
 */
package com.game.BallBlast;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gamers.xyxjyg.mi.StringFog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Objects;

public class Loading {
    /**
     * Bound to the main looper so delayTask runs on the UI thread, which hideLoadingView needs
     * because it touches views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Auto-hide task that also resumes the player; timeout() and hide() remove it before
     * re-posting or hiding, so at most one copy is pending.
     */
    private final Runnable delayTask = new Runnable() {
        @Override
        public void run() {
            hideLoadingView(true);
        }
    };
    @SuppressLint("StaticFieldLeak")
    private static Loading instance;
    private static final Object LOCKER = new Object();
    /**
     * Non-null exactly while an overlay exists: createLoadingView sets it and hideLoadingView
     * clears it, and show() reads it to choose between rebuilding and a fresh build.
     */
    private FrameLayout loadingView;
    /**
     * Stays null when the reflective lookup in the constructor fails, and show() then does
     * nothing.
     */
    private UnityPlayer mUnityPlayer;

    public Loading() {
        // Walks up the activity's class hierarchy to the class whose name matches the decrypted
        // name; if none matches, clazz ends as null, getDeclaredField throws NullPointerException,
        // the catch below absorbs it and mUnityPlayer stays null.
        Class<?> clazz = UnityPlayer.currentActivity.getClass();
        try {
            while (clazz != null) {
                if (clazz.getName().equals(StringFog.decrypt(
                        new byte[]{
                        }, new byte[]{
                        }))) {
                    break;
                }
                clazz = clazz.getSuperclass();
            }
            Field field = clazz.getDeclaredField(StringFog.decrypt(new byte[]{
            }, new byte[]{
            }));
            // setAccessible lets a non-public field be read.
            field.setAccessible(true);
            mUnityPlayer = (UnityPlayer) field.get(UnityPlayer.currentActivity);
        } catch (NoSuchFieldException | IllegalAccessException | NullPointerException e) {
        }
    }

    private void createLoadingView() {
        // The player stays paused until hideLoadingView runs with resume set to true.
        mUnityPlayer.pause();
        loadingView = new FrameLayout(UnityPlayer.currentActivity);
        loadingView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        loadingView.setBackgroundColor(
                UnityPlayer.currentActivity.getResources().getColor(
                        android.R.color.transparent)
        );
        ProgressBar progressBar = new ProgressBar(UnityPlayer.currentActivity,
                null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        // getIdentifier returns 0 when no drawable has that name, and the platform's default
        // spinner is then kept.
        int resID = UnityPlayer.currentActivity.getResources().getIdentifier(
                StringFog.decrypt(new byte[]{
                }, new byte[]{
                }), StringFog.decrypt(new byte[]{
                }, new byte[]{
                }), UnityPlayer.currentActivity.getPackageName());
        if (resID > 0) {
            progressBar.setIndeterminateDrawable(
                    UnityPlayer.currentActivity.getResources().getDrawable(
                            resID));
        }
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        progressParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(progressParams);
        loadingView.addView(progressBar);
        TextView loadingInfoText = new TextView(UnityPlayer.currentActivity);
        UnityPlayer.currentActivity.getResources().getConfiguration();
        loadingInfoText.setText(i18n(StringFog.decrypt(
                new byte[]{
                }, new byte[]{
                })));
        loadingInfoText.setTextColor(UnityPlayer.currentActivity.getResources().getColor(
                android.R.color.white));
        loadingInfoText.setTextSize(18);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.gravity = Gravity.CENTER;
        // The 80-pixel top margin pushes the centered text below the centered spinner.
        textParams.setMargins(0, 80, 0, 0);
        loadingInfoText.setLayoutParams(textParams);
        loadingView.addView(loadingInfoText);
        // Being clickable makes the overlay consume touches, so they do not reach the game view
        // beneath it.
        loadingView.setClickable(true);
        decorView().addView(loadingView);
        loadingView.setVisibility(View.VISIBLE);
    }

    private ViewGroup decorView() {
        return (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
    }

    /**
     * Lazily creates the one instance; the constructor reads UnityPlayer.currentActivity, so the
     * first call must come after that activity exists.
     */
    public static Loading getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (LOCKER) {
                if (Objects.isNull(instance)) {
                    instance = new Loading();
                }
            }
        }
        return instance;
    }

    /**
     * Can be called any number of times, since it returns early when no overlay exists; removal
     * from the decor view and the optional resume happen only when a player was found, but the
     * field is cleared either way.
     */
    private synchronized void hideLoadingView(boolean resume) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (mUnityPlayer != null) {
            if (resume) {
                mUnityPlayer.resume();
            }
            decorView().removeView(loadingView);
        }
        loadingView = null;
    }

    public void hide() {
        hide(true);
    }

    /**
     * Builds a resource name from a prefix plus the key, lowercased and with its spaces replaced,
     * so "Please Wait" is first turned into "please wait"; when no string has that name, the key
     * itself is returned.
     */
    public String i18n(String key) {
        Resources resources = UnityPlayer.currentActivity.getResources();
        int resId = resources.getIdentifier(StringFog.decrypt(
                new byte[]{
                }, new byte[]{
                }) + key.toLowerCase().replace(" ", StringFog.decrypt(
                new byte[]{
                }, new byte[]{
                })), StringFog.decrypt(new byte[]{
        }, new byte[]{
        }), UnityPlayer.currentActivity.getPackageName());
        if (resId > 0) {
            return resources.getString(resId);
        }
        return key;
    }

    /**
     * Returns false only when there is no decor view; the new listener replaces any hierarchy
     * listener already set there.
     */
    public boolean observe() {
        ViewGroup rootView = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
        if (rootView == null) {
            return false;
        }
        rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                StringFog.decrypt(
                        new byte[]{
                        }, new byte[]{
                        });
                StringBuilder trace = new StringBuilder();
                trace.append(StringFog.decrypt(new byte[]{
                        }, new byte[]{
                        }))
                        .append(child.getClass());
                // Unregistering first makes only the first added child trigger the hide; any child
                // counts, including the overlay that createLoadingView adds.
                rootView.setOnHierarchyChangeListener(null);
                hide(true);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                StringFog.decrypt(
                        new byte[]{
                        }, new byte[]{
                        });
                StringBuilder trace = new StringBuilder();
                trace.append(StringFog.decrypt(new byte[]{
                        }, new byte[]{
                        }))
                        .append(child.getClass());
            }
        });
        return true;
    }

    /**
     * Returns this so that timeout() can be chained. With no player it is a no-op. If an overlay
     * already exists, it is rebuilt without resuming the player, and the pending timer is left as
     * it is.
     */
    public Loading show() {
        if (mUnityPlayer == null) {
            return this;
        }
        if (loadingView != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingView(false);
                    createLoadingView();
                }
            });
            return this;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createLoadingView();
            }
        });
        // The default is 5000 ms; a chained timeout(n) call replaces it.
        timeout(5000);
        return this;
    }

    /**
     * The delay is in milliseconds and replaces any pending auto-hide.
     */
    public Loading timeout(int timeout) {
        handler.removeCallbacks(delayTask);
        handler.postDelayed(delayTask, timeout);
        return this;
    }

    public void hide(boolean resume) {
        // Cancelling first stops the timer from firing again after this explicit hide.
        handler.removeCallbacks(delayTask);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingView(resume);
            }
        });
    }
}
