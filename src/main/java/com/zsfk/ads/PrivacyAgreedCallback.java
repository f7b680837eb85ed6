/*
 * Runnable that, when run, hands its wrapped runnable to GameSdk.runCallback instead of running it
 * directly.
 */
package com.zsfk.ads;

import com.game.BallBlast.GameSdk;

public class PrivacyAgreedCallback implements Runnable {
    private final Runnable runnable;

    public PrivacyAgreedCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        GameSdk.runCallback(runnable);
    }
}
