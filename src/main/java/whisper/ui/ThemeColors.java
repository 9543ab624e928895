/*
 * Holds the app's fixed colors and parses "r,g,b" strings into colors.
 */
package whisper.ui;

import android.graphics.Color;

public final class ThemeColors
{
	public final static int GRAY_BACKGROUND = Color.rgb(225, 224, 222);
	public final static int BLUE_GRAY = Color.rgb(156, 178, 206);
	public final static int ORANGE = Color.rgb(254, 163, 0);
	
	public final static int parseColor(String str)
	{
		// For example, "254,163,0" gives ORANGE; a wrong part count returns 0, and a non-numeric
		// part throws NumberFormatException.
		String[] array = str.split("\\,");
		if(array.length == 3)
			return Color.rgb(Integer.parseInt(array[0]), Integer.parseInt(array[1]), Integer.parseInt(array[2]));
		else
			return 0;
	}
	
	
}
