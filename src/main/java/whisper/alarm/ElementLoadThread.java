/*
 * Worker thread that loads one RadarElementView's bitmap off the UI thread and then notifies the
 * UI. With both a handler and options, it sends message 1 carrying the options; otherwise it asks
 * the parent view to redraw through postInvalidate, which may be called from a background thread.
 */
package whisper.alarm;

import android.os.Message;

final class ElementLoadThread extends Thread {

    private RadarElementView element;
	private DisplayOptions options;

	public ElementLoadThread(RadarElementView view) {
		element = view;
		options = null;
	}

	public ElementLoadThread(RadarElementView view, DisplayOptions displayOptions) {
		element = view;
		options = displayOptions;
	}

	@Override
	public final void run() {
		element.loadBitmap();
		if (element.handler != null && options != null) {
            Message msg = element.handler.obtainMessage(1);
            msg.obj = options;
            element.handler.sendMessage(msg);
		} else {
			element.parentView.postInvalidate();
		}
	}
	
}
