/*
 * Runnable that, when run, calls GameApp.initHelper with the application it was built with.
 */
package com.zsfk.ads;

import com.game.BallBlast.GameApp;

public class AppInitRunnable implements Runnable {
    private final GameApp application;

    public AppInitRunnable(GameApp application) {
        this.application = application;
    }

    @Override
    public void run() {
        GameApp.initHelper(application);
    }
}
