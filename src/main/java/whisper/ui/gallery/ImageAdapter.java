/*
 * Adapter that feeds ZoomImageView items to the gallery, one per path. bitmaps holds decoded
 * images by position, and loadingTasks marks positions with a load in flight. BitmapLoadTask reads
 * paths and preloadRange, and fills both structures when it finishes. getView shows the stored
 * bitmap or the placeholder and requests the item and its two neighbours.
 */
package whisper.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.HashMap;

import whisper.activity.R;

/**
 * keeps loaded images in memory and loads the shown image and its neighbours
 * in the background.
 */
public final class ImageAdapter extends BaseAdapter {
	private Context context;
	String[] paths;
	Bitmap[] bitmaps;
	/**
	 * Maps a position to a ViewHolder. An entry exists from requestLoad until the task finishes,
	 * so a position is never loaded twice at once.
	 */
	HashMap loadingTasks;
	private Bitmap placeholder;
	int preloadRange = 0;

	public ImageAdapter(Context context, String[] paths) {
		this.context = context;
		this.paths = paths;
		this.bitmaps = new Bitmap[paths.length];
		this.loadingTasks = new HashMap();
		placeholder = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.loading);
	}

	private void requestLoad(int position, ZoomImageView iv) {
		// Neighbours are requested with a null view. When getView later reaches that position, the
		// existing holder receives the real view so the finished task can display into it.
		ViewHolder holder = (ViewHolder) loadingTasks.get(position);
		if (holder == null) {
			holder = (new ViewHolder());
			holder.view = iv;
			BitmapLoadTask task = new BitmapLoadTask(this, position);
			task.execute(new String[0]);
			loadingTasks.put(position, holder);
		} else {
			if (holder.view == null) {
				holder.view = iv;
			}
		}
	}

	public final int countLoaded() {
		int counter = 0;
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null) {
				counter++;
			}
		}
		return counter;
	}

	public final void setPreloadRange(int range) {
		this.preloadRange = range;
	}

	public final void recycleFarBitmaps(int position) {
		// Keeps position-1 to position+1 and recycles the rest; for example, position 4 keeps 3, 4
		// and 5. Nulled slots make getView load them again.
		int nextIndex = position + 1;
		int prevIndex = position - 1;

		for (int i = 0; i < bitmaps.length; i++) {
			if (prevIndex > i || i > nextIndex) {
				Bitmap tempBitmap = bitmaps[i];
				bitmaps[i] = null;
				if (tempBitmap != null) {
					tempBitmap.recycle();
				}
			}
		}
	}

	@Override
	public final int getCount() {
		// Same length as paths, so there is one item per path whether it is loaded or not.
		return this.bitmaps.length;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ZoomImageView iv;

		if (convertView == null) {
			iv = new ZoomImageView(context);
			iv.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			iv = (ZoomImageView) convertView;

		}
		Bitmap bmp = bitmaps[position];
		if (bmp != null) {
			iv.setImageBitmap(bmp);
		} else {
			iv.setImageBitmap(placeholder);
		}

		boolean dynamic = paths != null;
		if (dynamic) {
			if (bmp == null) {
				requestLoad(position, iv);
			}
			//load next image dynamically
			int nextIndex = position + 1;
			if (nextIndex < bitmaps.length) {
				bmp = bitmaps[nextIndex];
				if (bmp == null) {
					requestLoad(nextIndex, null);
				}
			}
			//load previous image dynamically
			int prevIndex = position - 1;
			if (prevIndex >= 0) {
				bmp = bitmaps[prevIndex];
				if (bmp == null) {
					requestLoad(prevIndex, null);
				}
			}
		}

		return iv;
	}
}
