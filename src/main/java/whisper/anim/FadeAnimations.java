package whisper.anim;

import android.view.animation.AlphaAnimation;

public final class FadeAnimations {

    /**
     * Fade in animation.
     */
    public static AlphaAnimation fadeInAnimation = null;

    /**
     * Initialize the fade in animation.
     */
    static {
        // One shared instance, a 200 ms fade from transparent to opaque, so changes affect every
        // user.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(200);

        // A fade out animation is built here but not kept.
        new AlphaAnimation(1.0f, 0.0f).setDuration(500);
    }

}
