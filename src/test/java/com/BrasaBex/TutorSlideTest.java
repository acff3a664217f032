/*
 * Walks TutorSlide's five slides with synthetic horizontal swipes, then presses the start button.
 * After each swipe it checks the shown slide, the highlighted dot and the flipper's in-animation.
 * fling dispatches the touch events straight to the activity, and assertSlide reads the
 * ViewFlipper and the five dots.
 */
package com.BrasaBex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorSlideTest {

    private TutorSlide tutor;

    /** A finger drawn across the slides, from fromX to toX, in 100 ms. */
    private void fling(float fromX, float toX) {
        // All three events share one down time and span 100 ms over 300 px. The middle move gives
        // the gesture a sample between down and up.
        long t = SystemClock.uptimeMillis();
        tutor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        tutor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        tutor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    private void assertSlide(int slide) {
        assertEquals(slide, ((ViewFlipper) tutor.findViewById(R.id.viewFlipper1)).getDisplayedChild());
        int[] dots = {R.id.imageDat1, R.id.imageDat2, R.id.imageDat3, R.id.imageDat4, R.id.imageDat5};
        for (int i = 0; i < 5; i++) {
            ImageView dot = tutor.findViewById(dots[i]);
            // Only the current slide's dot uses cicle_b; every other dot uses cicle_l.
            assertEquals(i == slide ? R.drawable.cicle_b : R.drawable.cicle_l, shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void flingsMoveSlidesAndDotsWithinBoundsThenButtonOpensEditor() {
        tutor = Robolectric.buildActivity(TutorSlide.class).setup().visible().get();
        ViewFlipper flipper = tutor.findViewById(R.id.viewFlipper1);
        assertEquals(5, flipper.getChildCount());
        assertSlide(0);
        // A left-to-right swipe on the first slide leaves it there.
        fling(100, 400);
        assertSlide(0);
        for (int slide = 1; slide <= 4; slide++) {
            // Each right-to-left swipe moves forward one slide.
            fling(400, 100);
            assertSlide(slide);
        }
        // After moving forward, the flipper holds animFlipInBackward as its in-animation; after
        // moving back, it holds animFlipInForward.
        assertSame(tutor.animFlipInBackward, flipper.getInAnimation());
        // A forward swipe on the last slide does nothing.
        fling(400, 100);
        assertSlide(4);
        for (int slide = 3; slide >= 0; slide--) {
            fling(100, 400);
            assertSlide(slide);
        }
        assertSame(tutor.animFlipInForward, flipper.getInAnimation());

        // The start button is the third child of the flipper's parent. Clicking it opens the
        // editor and finishes the tutorial.
        Button start = (Button) ((LinearLayout) flipper.getParent()).getChildAt(2);
        start.performClick();
        assertEquals(EditImageActivity.class.getName(), shadowOf(tutor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutor.isFinishing());
    }
}
