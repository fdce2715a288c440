package net.lorritix.sdk.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationUtils {

	/** A short fade that marks a tap. */
	public static void vAnimationClick(View v) {
		AlphaAnimation animation = new AlphaAnimation(0.5f, 1f);
		animation.setDuration(200);
		v.startAnimation(animation);
	}
}
