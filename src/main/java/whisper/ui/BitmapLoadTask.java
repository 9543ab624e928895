package whisper.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.a.a;

/**
 * Loads a Bitmap in the background for a {@link ScalableImageView}.
 *
 */
final class BitmapLoadTask extends AsyncTask
{
	private String url;
	private ScalableImageView imageView;
	private Bitmap bitmap;
	
	BitmapLoadTask(ScalableImageView imageView, String url)
	{
		this.imageView = imageView;
		this.url = url;
	}
	
	protected final Object doInBackground(Object[] p)
	{
		// Runs off the UI thread. The result is kept in a field because onPostExecute, on the UI
		// thread, reads it.
		bitmap = a.downloadBitmap(url);
		
		return null;
	}
	
	protected final void onPostExecute(Object result)
	{
		// result is always null, because doInBackground returns null.
		super.onPostExecute(result);		 
		
		// Only non-null bitmaps are cached. A null result still clears the view, and
		// onLoadFinished still fires.
		if(bitmap != null)
			imageView.bitmapCache.put(url, bitmap);
		imageView.setImageBitmap(bitmap);
		 
		if(imageView.imageListener != null)
			imageView.imageListener.onLoadFinished();
	}
		 
	protected final void onPreExecute()
	{
		super.onPreExecute();
		
		 // Runs on the UI thread before the background load starts.
		 if(imageView.imageListener != null)
			 imageView.imageListener.onLoadStarted();
	}
	 
}
