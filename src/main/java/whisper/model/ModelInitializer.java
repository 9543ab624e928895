package whisper.model;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sets the model's screen values from the device display; runs once at start.
 */
public final class ModelInitializer {
	public static void initialize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		ScreenScale.setScreenSize(metrics.widthPixels, metrics.heightPixels);
	}
}
