/*
 * Runnable that applies one of four numbered ProbNotice steps to the notice it was built with, so
 * that one step can be handed around as a task and run later.
 */
package com.zsfk.ads;

import com.game.BallBlast.ProbNotice;

public class NoticeAction implements Runnable {
    private final ProbNotice notice;
    private final int action;

    public NoticeAction(ProbNotice notice, int action) {
        this.notice = notice;
        this.action = action;
    }

    @Override
    public void run() {
        // Callers must use exactly these codes, because any value outside 0 to 3 falls through and
        // does nothing.
        switch (action) {
            case 0:
                ProbNotice.hideScrollView(notice);
                break;
            case 1:
                ProbNotice.detachContainer(notice);
                break;
            case 2:
                ProbNotice.attachContainer(notice);
                break;
            case 3:
                ProbNotice.hideInfoBox(notice);
                break;
        }
    }
}
