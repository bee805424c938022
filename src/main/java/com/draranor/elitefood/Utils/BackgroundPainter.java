package com.draranor.elitefood.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Random;

/**
 * Cross-fades a view's background between two colors in a loop that ends once the view has left
 * its window.
 */
public class BackgroundPainter {
    private final Random random = new Random();

    private static final int MIN = 800;
    private static final int MAX = 1500;

    /**
     * nextInt's bound is exclusive, so the +1 makes max reachable. 800..1500 gives 701 possible
     * values.
     */
    private int randInt(int min, int max) {
        return random.nextInt((max - min) + 1) + min;
    }

    public void animate(@NonNull final View background, @ColorInt final int startColor,
                        @ColorInt final int endColor) {
        // ArgbEvaluator blends each channel separately, so the in-between frames are real color
        // mixes and not raw integer steps.
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        // Each leg gets a new random duration of 800 to 1500 ms.
        valueAnimator.setDuration(randInt(MIN, MAX));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                background.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });

        // Swap the colors when finished so the background keeps cycling, for as long as the view
        // is on a screen
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ViewCompat.isAttachedToWindow(background)) {
                    animate(background, endColor, startColor);
                }
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }
}
