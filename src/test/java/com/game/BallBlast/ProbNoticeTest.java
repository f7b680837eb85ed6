/*
 * Robolectric tests of the floating notice on the game screen: tapping its icon, dragging the icon
 * to an edge, and removing the notice. The setup relies on the info box being the container's
 * first child and the icon its second, so a change to that order breaks every test. Main-looper
 * time is advanced after each step so that posted work runs.
 */
package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProbNoticeTest {
    private GameActivity game;
    private ViewGroup container;
    private View infoBox;
    private View icon;

    // The game screen shows the notice; its container is the decor view's last child.
    @Before
    public void showGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Idling runs the posted attach, without which the container would not yet be on the decor
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        container = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        infoBox = container.getChildAt(0);
        icon = container.getChildAt(1);
    }

    private static void idle() {
        // 300 ms of looper time is enough for posted steps to run and for the info box's fade to
        // reach its end value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private int drag(int fromX, int toX) {
        // Every event stays on the icon's top margin and shares one timestamp, so only the
        // horizontal move counts. The returned left margin is where the icon settled after
        // release.
        int y = ((FrameLayout.LayoutParams) icon.getLayoutParams()).topMargin;
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, y, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, y, 0));
        return ((FrameLayout.LayoutParams) icon.getLayoutParams()).leftMargin;
    }

    @Test
    public void tapOpensAndClosesTheInfoBox() {
        icon.performClick();
        idle();
        assertEquals(View.VISIBLE, infoBox.getVisibility());
        assertEquals(1f, infoBox.getAlpha(), 0f);
        icon.performClick();
        idle();
        assertEquals(View.GONE, infoBox.getVisibility());
    }

    @Test
    public void dragLetsGoAtTheNearerEdge() {
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        // Dropped three quarters of the way across, the icon is nearer the right edge: with a
        // width of 320 and an icon 40 wide, the drop at 240 ends at a left margin of 280.
        assertEquals(width - icon.getWidth(), drag(10, width * 3 / 4));
        // Dragged from near the right edge to a third of the way across, the icon is nearer the
        // left edge, so its margin snaps to 0.
        assertEquals(0, drag(width - 10, width / 3));
    }

    @Test
    public void hideDetachesTheNotice() {
        ProbNotice notice = new ProbNotice(game, "info");
        notice.show();
        notice.show("more info"); // before the first attach has run
        idle();
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // After both shows and the idle, the decor view's last child is this notice's container,
        // and hide must then take it off its parent.
        View shown = decor.getChildAt(decor.getChildCount() - 1);
        notice.hide();
        idle();
        assertNull(shown.getParent());
    }
}
