/*
 * Plays one background track at a time from the app's top-level assets through a single Android
 * MediaPlayer, shared as a lazily created singleton. playBackgroundMusic keeps the player when the
 * same path is asked again, and otherwise releases it and builds a new one with
 * createMediaPlayerFromAssets. Pause, resume, rewind and stop then act on that player and keep
 * mIsPaused in step. Volume is held as a left/right pair, so it outlives player rebuilds and is
 * applied to each new player. end releases the player and resets every field through initData.
 */
package com.game.BallBlast;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import com.gamers.xyxjyg.mi.StringFog;

public class BackgroundMusic {
    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * Created on the first getInstance call; the context given to later calls is not used.
     */
    private static BackgroundMusic backgroundMusic = null;
    private Context mContext;
    /**
     * Null until a track loads, and again after a failed load or after end.
     */
    private MediaPlayer mBackgroundMediaPlayer;

    //音量范围从0.0到1.0
    private float mLeftVolume;
    private float mRightVolume;
    /**
     * Path the current player was built for; playBackgroundMusic compares against it to decide
     * whether the player can be reused.
     */
    private String mCurrentPath;
    /**
     * Set by pause and stop; resume and rewind act only while it is true.
     */
    private boolean mIsPaused = true;
    //是否有背景音乐
    private boolean mHasBGM = true;

    private BackgroundMusic(Context context) {
        mContext = context;
        initData();
    }

    /**
     * Returns a prepared player already set to the stored volume, or null if any step throws or
     * the path is not an entry of the assets root. list("") shows only top-level names, so a path
     * such as "music/a.mp3" never matches.
     */
    private MediaPlayer createMediaPlayerFromAssets(String path) {
        MediaPlayer mediaPlayer = null;
        boolean isAssetFile = false;

        try {

            String[] pathArray = mContext.getAssets().list("");

            for (String file : pathArray) {
                if (file.equals(path)) {
                    isAssetFile = true;
                    break;
                }
            }
            // Checking the listing first returns null quietly instead of letting openFd throw for
            // a missing asset.
            if (!isAssetFile) return null;

            AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(path);
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            // The descriptor can be closed once setDataSource has taken its offset and length
            // range.
            assetFileDescriptor.close();
            mediaPlayer.prepare();
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
            return mediaPlayer;

        } catch (Exception e) {
            StringFog.decrypt(new byte[]{}, new byte[]{});
            e.getMessage();
            // A player that was created but failed later is released, so the method returns null
            // rather than a broken player.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        return mediaPlayer;
    }


    /**
     * Get backgroundmusic singleton.
     *
     * @return backgroundmusic singeton
     *
     */

    public static BackgroundMusic getInstance(Context context) {

        // The first caller's context is kept for the life of the process.
        if (backgroundMusic == null) {
            backgroundMusic = new BackgroundMusic(context);
        }

        return backgroundMusic;
    }

    private void initData() {
        // init instance variables.
        mLeftVolume = 0.5f;
        mRightVolume = 0.5f;
        mBackgroundMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = StringFog.decrypt(new byte[]{}, new byte[]{});
        mHasBGM = true;
    }

    private static boolean isViewVisible(View view) {
        return view.getParent() != null;
    }

    /**
     * Release comes first, and initData then nulls the player and sets both volumes back to 0.5,
     * so the next play builds a fresh player.
     */
    public void end() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
        }
        initData();
    }

    /**
     * Get the volume of background musics.
     *
     * @return background volume value that is between 0.0 and 1.0
     */
    public float getBackgroundVolume() {
        // Returns the mean of the two channels, but 0.0 whenever no player exists, even after
        // setBackgroundVolume(0.8) has stored 0.8.
        if (mBackgroundMediaPlayer != null) {
            return (mLeftVolume + mRightVolume) / 2;
        }
        return 0.0f;
    }

    /**
     * Indicate whether any background music can be played or not.
     *
     * @return <code>true</code> if background music is playing, otherwise return <code>false</code>.
     */
    public boolean isBackgroundMusicPlaying() {
        return mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public void pauseBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }

    public void play() {
        playBackgroundMusic(StringFog.decrypt(new byte[]{}, new byte[]{}), true);
    }

    /**
     * Play background music.
     *
     * @param path The name of the background music file in the apk assets.
     */
    public void playBackgroundMusic(String path, boolean isLoop) {
        //음악을 재생하다
        if (path == null) {
            // A null path replays the track that was last loaded.
            path = mCurrentPath;
        }

        // Three cases: the same path with a live player reuses it; a different path releases and
        // rebuilds; no player builds one. For example, playing "a" twice keeps one player and
        // restarts it from 0.
        if (mCurrentPath != null && mBackgroundMediaPlayer != null) {
            if (!mCurrentPath.equals(path)) {//這個音樂和上個不一樣。

                mBackgroundMediaPlayer.release();
                mBackgroundMediaPlayer = createMediaPlayerFromAssets(path);
                mCurrentPath = path;
            }
        } else {
            //切换音乐啦
            mBackgroundMediaPlayer = createMediaPlayerFromAssets(path);
            mCurrentPath = path;
        }

        if (mBackgroundMediaPlayer == null) {
            // A failed load is recorded in mHasBGM, and nothing is started.
            mHasBGM = false;
            StringFog.decrypt(new byte[]{}, new byte[]{});
        } else {
            // A freshly built player is already prepared. stop moves it to the stopped state,
            // where prepare is allowed again, and seekTo(0) then restarts the track from the
            // beginning.
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer.setLooping(isLoop);

            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                // A failed prepare or start is swallowed, and mIsPaused keeps its earlier value.
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }

        }

    }

    public void resumeBackgroundMusic() {

        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }

    /**
     * Restart the paused background music from the beginning.
     */
    public void rewindBackgroundMusic() {

        // Acts only while paused. It uses the same stop, prepare and seek(0) sequence as
        // playBackgroundMusic, so the track starts over instead of continuing.
        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.stop();
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        }
    }

    /**
     * Set the volume of background musics.
     *
     * @param volume background volume value that is between 0.0 and 1.0
     */
    public void setBackgroundVolume(float volume) {
        // One value sets both channels. It is stored even with no player, so the next player built
        // gets it.
        mRightVolume = mLeftVolume = volume;
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
    }

    /**
     * Stop playing background music.
     */
    public void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            // Marking the player paused after stop is what lets rewindBackgroundMusic restart it
            // later.
            mIsPaused = true;
        }
    }


}
