/*
 * Holds one index entry shown with a forecast: title, subtitle, rating, description and path, plus
 * an icon key and name. getIcon turns the key into an image path and reloads the bitmap only when
 * that path changes from the one last loaded.
 */
package whisper.data;

import android.graphics.Bitmap;

import java.io.Serializable;

import whisper.config.IconPaths;
import whisper.config2.ImageCache;

public final class WeatherIcon implements Serializable {

	private String title;
	private String path;
	private String subtitle;
	private String rating;
	private String description;
	
	private String iconKey;
	private String iconName;
	private String loadedPath;
	
	private Bitmap bitmap;
	
	public final Bitmap getIcon(){
		// A key "uv" gives indexImageIconDir + "uv.png". A key never set gives a path ending in
		// "null.png".
		String newPath = IconPaths.indexImageIconDir+iconKey+".png";
		if (!newPath.equals(loadedPath)){
			loadedPath = newPath;
			bitmap = ImageCache.getScaledBitmap(newPath);
		}
		return bitmap;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getTitle() {
		return title;
	}
	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}
	public final void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}
	
	public final String getIconName() {
		return iconName;
	}
	
	public final String getIconKey(){
		return iconKey;
	}
	public final void setPath(String path) {
		this.path = path;
	}
	public final String getPath() {
		return path;
	}
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public final String getSubtitle() {
		return subtitle;
	}
	public final void setRating(String rating) {
		this.rating = rating;
	}
	/**
	 * Returns what setRating stored.
	 */
	public final String getGrade() {
		return rating;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	public final String getDescription() {
		return description;
	}

	public static void reset(){
		// no static properties to reset
	}
}
