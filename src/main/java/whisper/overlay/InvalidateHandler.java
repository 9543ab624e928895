/*
 * Redraws the AnimationView's parent on the looper of the thread that built the view, taking
 * frame-ready posts from the loader and player threads.
 */
package whisper.overlay;

import android.os.Handler;
import android.os.Message;

final class InvalidateHandler extends Handler {
    private AnimationView view;

    InvalidateHandler(AnimationView view) {
        super();
        this.view = view;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.view.parentView.invalidate();
                break;
        }
    }
}
