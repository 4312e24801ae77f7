/*
 * Checks that setScrollingEnabled(false) keeps a LockableScrollView from scrolling on a drag while
 * the whole gesture, up to ACTION_UP, still reaches the child, and that turning scrolling back on
 * lets the same drag scroll it.
 */
package com.rennorix.lunch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Locking the scroll view. */
@RunWith(RobolectricTestRunner.class)
public class LockableScrollViewTest {

    @Test
    public void lockedViewLeavesDragsToItsChild() {
        LockableScrollView scroll = new LockableScrollView(RuntimeEnvironment.getApplication());
        View child = new View(scroll.getContext());
        List<Integer> childActions = new ArrayList<>();
        child.setOnTouchListener((v, event) -> childActions.add(event.getAction()));
        // A 1000-pixel child inside a 100 by 100 view leaves room to scroll; measure and layout
        // give the views real sizes, without which there would be nothing to scroll.
        child.setMinimumHeight(1000);
        scroll.addView(child);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);

        scroll.setScrollingEnabled(false);
        drag(scroll);
        assertEquals(0, scroll.getScrollY());
        // The child seeing the final ACTION_UP shows the locked view did not take over the
        // gesture.
        assertEquals(MotionEvent.ACTION_UP, (int) childActions.get(childActions.size() - 1));

        scroll.setScrollingEnabled(true);
        drag(scroll);
        assertTrue(scroll.getScrollY() > 0);
    }

    static void drag(View view) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The finger moves up: y is 90, 50, 10, then 10 for the up event, as Math.min caps the
            // step at 2, an 80-pixel drag 10 ms per step.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, actions[i], 50, 90 - Math.min(i, 2) * 40, 0));
        }
    }
}
