package whisper.alarm;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows an overlay that refreshChildren hid once message 1 arrives with its DisplayOptions.
 * Indexes outside the overlay range are ignored, and showWhenLoaded false leaves the view hidden.
 */
final class VisibilityHandler extends Handler {
	private MapLayout owner;

	VisibilityHandler(MapLayout v) {
		super();
		owner = v;
	}

	@Override
	public final void handleMessage(Message msg) {

		int count = owner.getChildCount();
		switch (msg.what) {
        case 1:
            DisplayOptions options = (DisplayOptions) msg.obj;
            int index = options.childIndex;
            if (index >= 2 && index < count) {
                View view = owner.getChildAt(index);
                if (view != null) {
                    if (options.showWhenLoaded) {
                        view.setVisibility(View.VISIBLE);
                        owner.invalidate();
                    }
                }
            }
            break;
        }
	}
	
}
