/*
 * Keeps static scale factors relative to a 480x800 layout plus the raw screen width. Until
 * setScreenSize runs, both scales are 1 and the width is 0.
 */
package whisper.model;

public final class ScreenScale {
	private static float scaleX = 1;
	private static float scaleY = 1;
	private static int screenWidth;

	public static int getScreenWidth() {
		return screenWidth;
	}

	static void setScreenSize(int width, int height) {
		// Example: 720x1280 gives scaleX 1.5 and scaleY 1.6.
		scaleX = width / 480f;
		scaleY = height / 800f;

		screenWidth = width;
	}

	public static float getScaleX() {
		return scaleX;
	}

	public static float getScaleY() {
		return scaleY;
	}

}
