/*
 * Click listener that passes each click to ProbNotice.onIconClick, together with the notice it
 * holds and the view that was clicked.
 */
package com.zsfk.ads;

import android.view.View;

import com.game.BallBlast.ProbNotice;

public class IconClickListener implements View.OnClickListener {
    private final ProbNotice notice;

    public IconClickListener(ProbNotice notice) {
        this.notice = notice;
    }

    @Override
    public void onClick(View v) {
        ProbNotice.onIconClick(notice, v);
    }
}
