/*
 * Loads bitmaps from the app's assets and memoizes them in three static maps: weather icons by
 * name, photos by name, and screen-scaled images by full path. setAssets must be called before any
 * getter, because loadAsset opens files through that AssetManager. A failed load returns null and
 * is not cached, so the next call tries again; clearCache empties all three maps.
 */
package whisper.config2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import whisper.config.IconPaths;
import whisper.model.ScreenScale;

public final class ImageCache {
	/**
	 * Hashtable rejects null keys, so a null name throws NullPointerException.
	 */
	private static Map iconCache = new Hashtable();
	private static Map photoCache = new Hashtable();
	private static Map scaledCache = new Hashtable();
	private static AssetManager assets;

	public static Bitmap getPhoto(String name) {
		Bitmap bitmap = (Bitmap) photoCache.get(name);

		if (null == bitmap) {
			bitmap = loadAsset(IconPaths.resourceIconDir + name);
			if (null != bitmap) photoCache.put(name, bitmap);
		}
		
		return bitmap;
	}

	public static void clearCache() {
		iconCache.clear();
		photoCache.clear();
		scaledCache.clear();
	}

	public static void setAssets(AssetManager mgr) {
		assets = mgr;
	}

	public static Bitmap getIcon(String name) {
		Bitmap bitmap = (Bitmap) iconCache.get(name);

		if (null == bitmap) {
			bitmap = loadAsset(IconPaths.weatherIconDir + name);
			if (null != bitmap) iconCache.put(name, bitmap);
		}

		return bitmap;
	}

	public static Bitmap getScaledBitmap(String pathName) {
		Bitmap bitmap = (Bitmap) scaledCache.get(pathName);

		if (null == bitmap) {
			bitmap = loadAsset(pathName);
			if (null == bitmap) return null;

			float ratio = ScreenScale.getScaleX();
			// Scales only when the X ratio exceeds 1 by more than 0.1: a ratio of 1.5 turns a
			// 40x20 bitmap into 60x30. Ratios up to 1.1, including those below 1, keep the
			// original size.
			if (ratio - 1 > 0.1) {
				int width = (int)(ratio * bitmap.getWidth());
				int height = (int)(ratio * bitmap.getHeight());

				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			}

			scaledCache.put(pathName, bitmap);
		}

		return bitmap;
	}

	private static Bitmap loadAsset(String pathName) {
		Bitmap result = null;

		InputStream is;
		try {
			is = assets.open(pathName);
			result = BitmapFactory.decodeStream(is);
			// An IOException is printed, and the method returns whatever was decoded, which is
			// null when open failed.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
