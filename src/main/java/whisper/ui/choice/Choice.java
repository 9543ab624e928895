/*
 * Holds one selectable option: a name, a selected flag, and an icon loaded through ImageCache only
 * when a non-empty file name is given. Otherwise the icon stays null.
 */
package whisper.ui.choice;

import android.graphics.Bitmap;

import whisper.config2.ImageCache;

public final class Choice
{
	private String name;
	private boolean selected;
	
	private Bitmap icon;
	
	public Choice(String name, String iconFile)
	{
		this.name = name;
		
		if (iconFile != null && !iconFile.isEmpty())
		{
			this.icon = ImageCache.getScaledBitmap(iconFile);
		}
	}
	
	public final String getName()
    {
    	return name;
    }

	public final void setSelected(boolean selected)
    {
    	this.selected = selected;
    }
	
	public final boolean isSelected()
    {
    	return selected;
    }
	
	public final Bitmap getIcon()
    {
    	return icon;
    }
}
