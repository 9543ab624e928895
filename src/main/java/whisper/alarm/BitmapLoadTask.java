/*
 * Downloads one image over HTTP on a worker thread and hands it to the TileView stored in target.
 * The caller must set target before execution, because both failure handling and delivery cast it
 * to TileView. A FileNotFoundException marks the tile dirty, other I/O or URL failures reset it,
 * and a decode that runs out of memory just yields no bitmap.
 */
package whisper.alarm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class BitmapLoadTask extends AsyncTask {

    /**
     * Is cast to TileView wherever it is used.
     */
    public Object target;
    private String url;

	public BitmapLoadTask(String url) {
		this.url = url;
	}
	
    private Bitmap downloadBitmap() {
        Bitmap bitmap = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection)u.openConnection();
            if (connection != null) {
                connection.setDoInput(true);
                // Only connecting is bounded, to 2000 ms; no read timeout is set here.
                connection.setConnectTimeout(2000);
                connection.connect();
                in = connection.getInputStream();
                if (in != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 1 decodes at full resolution.
                    options.inSampleSize = 1;
                    try {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    } catch (OutOfMemoryError e) {
                        // no bitmap when memory runs out; the stream is still closed
                    }
                    in.close();
                }
            }
        } catch (FileNotFoundException fileNotFoundException) {
            TileView.markDirty((TileView) target);
        } catch (MalformedURLException malformedURLException) {
            malformedURLException.printStackTrace();
            reportFailure();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            reportFailure();
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on every path, including the
                // failure paths.
                connection.disconnect();
            }
        }
        return bitmap;
    }

    private void reportFailure() {
        TileView.reset((TileView) target);
    }
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return downloadBitmap();
	}

	@Override
	protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // Nothing is delivered when the download failed or no target was set.
        if (bitmap != null && target != null) {
            TileView view = (TileView) target;
            view.setTileBitmap(view, bitmap);
        }
    }
}
