/*
 * Runs a five-page swipeable tutorial in a ViewFlipper, with a row of five dot indicators. A
 * horizontal fling of more than 50 pixels moves one page forward or back, and idDat tracks the
 * current page within 0 to 4 so the matching dot is highlighted. Pressing the view bound to
 * onClick opens EditImageActivity and closes the tutorial.
 */
package com.BrasaBex;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class TutorSlide extends AppCompatActivity {

    private ViewFlipper flipper;
    Animation animFlipInForward, animFlipOutForward, animFlipInBackward, animFlipOutBackward;

    /**
     * One dot per page, in page order. idDat is the index of the highlighted dot.
     */
    ImageView[] DatArray = new ImageView[5];
    int idDat = 0;

    GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(@NonNull MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
            float x1 = e1.getX(), x2 = e2.getX();
            // Only horizontal distance counts. A fling from x 300 to x 200 gives 100, over 50, so
            // it moves forward. The method returns true either way, consuming the fling.
            if (x1 - x2 > 50) {
                SwipeLeft();

            } else if (x2 - x1 > 50) {
                SwipeRight();
            }

            return true;
        }
    };
    /**
     * Feeds touch events to the fling listener above. It is created when the activity object is
     * built, before onCreate.
     */
    GestureDetector gestureDetector = new GestureDetector(getBaseContext(), simpleOnGestureListener);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_slide);

        Objects.requireNonNull(getSupportActionBar()).hide();

        flipper = findViewById(R.id.viewFlipper1);

        animFlipInForward = AnimationUtils.loadAnimation(this, R.anim.flipin);
        animFlipOutForward = AnimationUtils.loadAnimation(this, R.anim.flipout);
        animFlipInBackward = AnimationUtils.loadAnimation(this, R.anim.flipin_reverse);
        animFlipOutBackward = AnimationUtils.loadAnimation(this, R.anim.flipout_reverse);

        setArray();
    }
    /**
     * Order must match the pages in the flipper, since idDat indexes both.
     */
    private void setArray(){
        DatArray[0] = findViewById(R.id.imageDat1);
        DatArray[1] = findViewById(R.id.imageDat2);
        DatArray[2] = findViewById(R.id.imageDat3);
        DatArray[3] = findViewById(R.id.imageDat4);
        DatArray[4] = findViewById(R.id.imageDat5);
    }
    private void SwipeLeft(){
        // Stops at the last page rather than letting the flipper wrap around to the first.
        if(idDat!=4){
            flipper.setInAnimation(animFlipInBackward);
            flipper.setOutAnimation(animFlipOutBackward);
            flipper.showNext();
            // The old dot gets cicle_l and the new one cicle_b, so exactly one dot shows as
            // current.
            DatArray[idDat].setImageResource(R.drawable.cicle_l);
            DatArray[idDat+1].setImageResource(R.drawable.cicle_b);
            idDat++;
        }
    }
    private void SwipeRight(){
        // Stops at the first page, mirroring SwipeLeft.
        if(idDat!=0){
            flipper.setInAnimation(animFlipInForward);
            flipper.setOutAnimation(animFlipOutForward);
            flipper.showPrevious();
            DatArray[idDat].setImageResource(R.drawable.cicle_l);
            DatArray[idDat-1].setImageResource(R.drawable.cicle_b);
            idDat--;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        // Only touches that reach the activity itself get here.
        return gestureDetector.onTouchEvent(touchEvent);
    }

    /**
     * finish removes the tutorial from the back stack, so Back does not return to it.
     */
    public void onClick(View view) {
        startActivity(new Intent(TutorSlide.this,EditImageActivity.class));
        finish();
    }
}
