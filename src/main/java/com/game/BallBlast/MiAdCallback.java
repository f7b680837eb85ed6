/*
 * Callback that MiAdManager.displayRewardVideoAd calls once, either for a shown ad or for a failed
 * one.
 */
package com.game.BallBlast;

public interface MiAdCallback {
    void onSuccess();

    void onFailed();
}
