/*
 * Loads one gallery image off the UI thread and hands it to the adapter on the UI thread.
 * doInBackground fills the bitmap field, consulting the cache directory first only when the
 * adapter's preloadRange is above zero. onPostExecute then stores the bitmap in adapter.bitmaps
 * and shows it in the waiting view.
 */
package whisper.ui.gallery;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

final class BitmapLoadTask extends AsyncTask {

	private static final String CACHE_DIR = "/sdcard/whisper/cache/";

	private ImageAdapter adapter;
	private int position;
	/**
	 * Carries the result from the background step to onPostExecute; the task's return value is
	 * always null.
	 */
	private Bitmap bitmap;

	BitmapLoadTask(ImageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String path = adapter.paths[position];
		String hashtag = android.support.v4.a.a.md5Hex(path);
		File file = new File(CACHE_DIR);
				if (!file.exists()) 
					file.mkdirs();
		
		if (adapter.preloadRange > 0) {
			bitmap = android.support.v4.a.a.readBitmap(CACHE_DIR, hashtag);
		}

		if (bitmap == null) {
			bitmap = android.support.v4.a.a.downloadBitmap(path);

			if (bitmap != null && adapter.preloadRange > 0) {
				android.support.v4.a.a.writeBitmap(bitmap, CACHE_DIR, hashtag);
			}
		}

		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		ViewHolder holder = (ViewHolder) adapter.loadingTasks.get(position);
		if (holder != null) {
			adapter.bitmaps[position] = bitmap;
			ZoomImageView iv = holder.view;
			if (iv != null && bitmap != null) {
				iv.setImageBitmap(bitmap);
			}
			adapter.loadingTasks.remove(position);
		}
	}

}
