/*
 * Success-or-failure callback with the same two methods as MiAdCallback, kept as its own type.
 */
package com.game.BallBlast;

public interface MyAdCallback {
    void onSuccess();

    void onFailed();
}
