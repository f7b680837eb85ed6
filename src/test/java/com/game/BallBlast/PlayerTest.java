package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private ActivityController<GameActivity> controller;
    private BackgroundMusic music;

    @Before
    public void startGame() {
        // Every media source reports a length of 1000 ms and no preparation delay, so
        // ShadowMediaPlayer can prepare whatever source the app gives it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        // The music is ended before each test, so playback started by the game's startup does not
        // carry into the checks.
        music = BackgroundMusic.getInstance(controller.get());
        music.end();
    }

    @Test
    public void splashEndPlaysTheGameTrackInsteadOfAnother() {
        music.playBackgroundMusic("bgm.ogg", true);
        // Three seconds let the splash end and the change of track that follows it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the game's own track is a hidden name here, so no asset is found and nothing plays
        assertFalse(music.isBackgroundMusicPlaying());
    }

    @Test
    public void lifecycleReachesThePlayerAndTheMusic() {
        music.playBackgroundMusic("bgm.ogg", true);
        // Pause must reach both the player view and the music, and resume must restart the track
        // that pause stopped.
        controller.pause();
        assertTrue(GameTest.logged("Unity", "pause"));
        assertTrue(music.isPaused());
        controller.resume();
        assertTrue(GameTest.logged("Unity", "resume"));
        assertTrue(music.isBackgroundMusicPlaying());

        GameActivity game = controller.get();
        // Only the critical trim level may reach lowMemory. UI_HIDDEN must not.
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertFalse(GameTest.logged("Unity", "lowMemory"));
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(GameTest.logged("Unity", "lowMemory"));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        Intent intent = new Intent("next");
        // A new intent must replace the one the activity returns from getIntent.
        controller.newIntent(intent);
        assertEquals(intent, game.getIntent());
        // Unloading the player must move the task to the back rather than finish the activity.
        game.onUnityPlayerUnloaded();
        assertTrue(shadowOf(game).isTaskMovedToBack());

        // Destroy reaches UnityPlayer.destroy, which calls back onUnityPlayerQuitted, and the
        // music must be stopped by then.
        controller.pause().stop().destroy();
        assertTrue(GameTest.logged("Unity", "destroy"));
        assertFalse(music.isBackgroundMusicPlaying());
    }

    @Test
    public void musicApiOnAnAssetAndOnAMissingOne() {
        music.playBackgroundMusic("bgm.ogg", false);
        assertTrue(music.isBackgroundMusicPlaying());
        music.setBackgroundVolume(0.2f);
        assertEquals(0.2f, music.getBackgroundVolume(), 0f);
        music.pauseBackgroundMusic();
        assertFalse(music.isBackgroundMusicPlaying());
        music.rewindBackgroundMusic();
        assertTrue(music.isBackgroundMusicPlaying());
        music.stopBackgroundMusic();
        assertFalse(music.isBackgroundMusicPlaying());
        // end() also resets the volume to 0, not only the playback.
        music.end();
        assertEquals(0f, music.getBackgroundVolume(), 0f);

        // A name that has no asset leaves nothing playing and throws nothing.
        music.playBackgroundMusic("missing.ogg", true);
        assertFalse(music.isBackgroundMusicPlaying());
    }
}
