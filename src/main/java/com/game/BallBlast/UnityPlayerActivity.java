/*
 * Hosts a UnityPlayer as the whole window content and relays lifecycle, focus, configuration,
 * memory and input events to it. Background music is paused, resumed and ended alongside the
 * player, and starts only once the attached splash screen reports it has hidden. Start and stop
 * methods on the player are found by reflection in onCreate and called from onStart and onStop
 * when present. The back key is routed to a double-press exit that shows a toast on the first
 * press and finishes the activity on a second press within two seconds.
 */
package com.game.BallBlast;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.mi.MiActivity;
import com.gamers.xyxjyg.mi.StringFog;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class UnityPlayerActivity extends MiActivity implements SplashScreen.SplashListener, IUnityPlayerLifecycleEvents {
    /**
     * Hook for changing the command line handed to the player; here it returns its argument
     * unchanged.
     */
    public String updateUnityCommandLineArguments(String cmdLine) {   return cmdLine;   }

    public UnityPlayer mUnityPlayer;

    /**
     * Elapsed-realtime timestamp of the last back press that did not exit; zero until the first
     * press.
     */
    private long exitTime = 0L;


    /**
     * Both stay null when no declared method of UnityPlayer matches, and onStart and onStop then
     * skip the call.
     */
    private Method startMethod;
    private Method stopMethod;

    // Returns true when called a second time within two seconds
    private boolean doubleClickExit(Activity context)
    {
        // With exitTime 0, a press at 10000 ms gives a gap of 10000 > 2000, so 10000 is stored and
        // false is returned; a press at 11500 ms gives 1500, so it returns true. A press 2000 ms
        // or more later starts a new window.
        if (SystemClock.elapsedRealtime() - exitTime > 2000) {
            exitTime = SystemClock.elapsedRealtime();
            return false;
        }
        return true;
    }

    // Setup activity layout
    @Override public void onCreate (Bundle savedInstanceState)
    {
        // A window feature has to be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        // The intent extra is read, passed through the hook and written back before the player is
        // created.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra(StringFog.decrypt(new byte[]{}, new byte[]{})));
        getIntent().putExtra(StringFog.decrypt(new byte[]{}, new byte[]{}), cmdLine);

        // The activity serves both as the context and as the lifecycle listener that receives the
        // unload and quit callbacks.
        mUnityPlayer = new UnityPlayer(this,this);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The splash calls onSplashHide on this activity when it goes away.
        SplashScreen sc = SplashScreen.attach(this);
        sc.setSplashListener(this);

        // Look up the player's start and stop methods by name
        Method[] methods = UnityPlayer.class
                .getDeclaredMethods();
        for (Method method : methods) {
            if (method.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                startMethod = method;
            } else if (method.getName().equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                stopMethod = method;
            }
            // Stops scanning as soon as both methods have been found.
            if (startMethod != null && stopMethod != null) {
                break;
            }
        }

    }

    // When Unity player unloaded move task to background
    @Override public void onUnityPlayerUnloaded() {
        // The task moves to the background rather than being finished.
        moveTaskToBack(true);
    }

    @Override public void onUnityPlayerQuitted() {
    }

    public void AD_QuitGame() {
        try {
            // Posted to the UI thread so finish and the toast run there even when this is called
            // from another thread. Any error is swallowed.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (doubleClickExit(UnityPlayerActivity.this)) {
                        UnityPlayerActivity.this.finish();
                    } else {
                        CharSequence s = StringFog.decrypt(new byte[]{}, new byte[]{});
                        Toast.makeText(UnityPlayerActivity.this, s,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    // Quit Unity
    @Override public void onDestroy ()
    {
        // Music and player are shut down before the superclass finishes destruction.
        BackgroundMusic.getInstance(this).end();
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override public void onPause()
    {
        super.onPause();
        BackgroundMusic.getInstance(this).pauseBackgroundMusic();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override public void onResume()
    {
        super.onResume();
        BackgroundMusic.getInstance(this).resumeBackgroundMusic();
        mUnityPlayer.resume();
    }

    // This ensures the layout will be correct.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to the player without normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            {return mUnityPlayer.injectEvent(event);}

        // Back key down or repeat triggers the exit check and returns false instead of
        // dispatching. Back key up falls through to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            AD_QuitGame();
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override public void onStart ()
    {
        super.onStart();
        if (startMethod != null) {
            try {
                // Reflective failures, including a mismatched signature, are ignored.
                startMethod.invoke(mUnityPlayer);
            } catch (Throwable e) {
            }
        }
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back keys go to the superclass; every other key goes to the player.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public void onBackPressed() {

        AD_QuitGame();
    }

    @Override public void onStop ()
    {
        super.onStop();
        if (stopMethod != null) {
            try {
                stopMethod.invoke(mUnityPlayer);
            } catch (Throwable ignored) {}
        }
    }

    @Override public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only the critical running level is forwarded; other trim levels reach the superclass
        // alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onNewIntent(Intent intent)
    {
        // Keep the most recent intent available through getIntent()
        setIntent(intent);
    }

    /**
     * The action check does not change the outcome: both branches end in the superclass call.
     */
    @Override public void startActivity(Intent intent) {
        if (intent.getAction() != null) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});
        } else {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            StringFog.decrypt(new byte[]{}, new byte[]{});
        }
        super.startActivity(intent);
    }

    @Override public void onSplashHide() {
        // Background music starts only when the splash is gone.
        BackgroundMusic.getInstance(this).play();
    }
}
