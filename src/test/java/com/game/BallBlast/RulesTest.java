/*
 * Tests of LimitCount's per-key counting and timing, of its pass() check, and of the order in
 * which DescendingLongComparator sorts AdItem values. The timing test moves Robolectric's clock by
 * exact milliseconds to hit the edge of the wait.
 */
package com.game.BallBlast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wc.ads.DescendingLongComparator;
import com.zsfk.ads.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The app's package is instrumented so that its clock is Robolectric's, which the tests move.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.game.BallBlast")
public class RulesTest {

    @Test
    public void countIsTrueOnEveryNthCallPerKey() {
        // With a second argument of 3, calls 3, 6 and so on for a key return true, and each key
        // keeps its own count.
        LimitCount limit = new LimitCount(0, 3, 0);
        for (int round = 0; round < 2; round++) {
            assertFalse(limit.count("a"));
            assertFalse(limit.count("a"));
            assertTrue(limit.count("a"));
        }
        assertFalse(limit.count("b"));
    }

    @Test
    public void limitIsTrueOnceTheTimeHasPassedSinceTheLastTrue() {
        // The first call only starts the wait. 999 ms later the call is still false, at 1000 ms it
        // is true, and that true starts the wait over.
        LimitCount limit = new LimitCount(1000, 1, 0);
        assertFalse(limit.limit("a"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(999));
        assertFalse(limit.limit("a"));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        assertTrue(limit.limit("a"));
        assertFalse(limit.limit("a"));
    }

    @Test
    public void passStaysClosedWithoutTheBuildTime() {
        // pass() must stay false even after the game activity has been built.
        Robolectric.buildActivity(GameActivity.class).setup();
        assertFalse(new LimitCount(0, 1, 0).pass());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void comparatorPutsTheLargestFirst() {
        // The values are a Long of 3, the text "10" and the non-numeric text "x". The sorted order
        // of 10, 3, then "x" shows that text is parsed and that a non-number ranks lowest.
        AdItem three = new AdItem(3L), ten = new AdItem("10"), word = new AdItem("x");
        List<AdItem> items = new ArrayList<>(Arrays.asList(three, word, ten));
        DescendingLongComparator comparator = new DescendingLongComparator();
        items.sort(comparator);
        assertEquals(Arrays.asList(ten, three, word), items);
        // A null item compares as equal to ten rather than throwing.
        assertEquals(0, comparator.compare(null, ten));
    }
}
