/*
 * An Animation.AnimationListener with empty callbacks, usable wherever a listener is required but
 * no start, repeat or end handling is needed.
 */
package whisper.anim;

import android.view.animation.Animation;

public final class NoOpAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationEnd(Animation animation) {
        // No operation.
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // No operation.
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // No operation.
    }

}
