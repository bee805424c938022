/*
 * Slides a view or list item back to its resting position from an offset, as an entry effect. Each
 * method builds its own one-shot AnimatorSet that animates translation from a fixed pixel offset
 * to 0 and starts it at once, so the methods share no state. Calling a method again on the same
 * view starts a further animator on the same property.
 */
package com.draranor.elitefood.Utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class AnimationUtil {

	/**
	 * Positive translationY is below the resting spot, so swipeDown true starts the item 400 px
	 * lower and it rises into place. False starts it 400 px higher.
	 */
	public static void animateY(RecyclerView.ViewHolder holder, boolean swipeDown) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(holder.itemView, "translationY", swipeDown ? 400 : -400, 0);
		animatorTransY.setDuration(1000);
		animatorSet.playTogether(animatorTransY);
		animatorSet.start();
	}

	/**
	 * Same idea as animateY, with a smaller 50 px offset and a 200 ms duration for a quick nudge
	 * of an image.
	 */
	public static void animateYImage(ImageView holder, boolean swipeDown){
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(holder, "translationY", swipeDown ? 50 : -50, 0);
		animatorTransY.setDuration(200);
		animatorSet.playTogether(animatorTransY);
		animatorSet.start();
	}

	public static void animateX(RecyclerView.ViewHolder holder, boolean swipeX) {
		AnimatorSet animatorSet = new AnimatorSet();
		// swipeX true starts the item 600 px to the left, so it slides in rightward. False starts
		// it 600 px to the right.
		ObjectAnimator animatorTransX = ObjectAnimator.ofFloat(holder.itemView, "translationX", swipeX ? -600 : 600, 0);
		animatorTransX.setDuration(1000);
		animatorSet.playTogether(animatorTransX);
		animatorSet.start();
	}

	public static void animateYList(View holder, boolean swipeDown) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(holder, "translationY", swipeDown ? 400 : -400, 0);
		animatorTransY.setDuration(1000);
		animatorSet.playTogether(animatorTransY);
		animatorSet.start();
	}

	public static void animateXList(View holder, boolean swipeX) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animatorTransX = ObjectAnimator.ofFloat(holder, "translationX", swipeX ? -400 : 400, 0);
		animatorTransX.setDuration(1000);
		animatorSet.playTogether(animatorTransX);
		animatorSet.start();
	}

	/**
	 * Both animators run together from +400 on each axis, so the item glides in diagonally from
	 * the lower right over 1000 ms.
	 */
	public static void animateBoth(RecyclerView.ViewHolder holder) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(holder.itemView, "translationY",  400, 0);
		animatorTransY.setDuration(1000);

		ObjectAnimator animatorTransX = ObjectAnimator.ofFloat(holder.itemView, "translationX", 400, 0);
		animatorTransX.setDuration(1000);
		
		animatorSet.playTogether(animatorTransY, animatorTransX);
		animatorSet.start();
	}

}
