package whisper.city;

import android.os.AsyncTask;

/**
 * Runs the owner's fetchAndCache off the UI thread, with listener onLoadStart and onLoadFinish around it.
 */
class LoadTask extends AsyncTask {

	private WeatherLoader owner;

	LoadTask(WeatherLoader loader) {
		owner = loader;
	}

	/**
	 * The result is always null.
	 */
	protected String fetch() {
		owner.fetchAndCache(owner.cityEntry);
		return null;
	}

	@Override
	protected Object doInBackground(Object[] arg) {
		return fetch();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		owner.listener.onLoadFinish();
		// be sure to release instance variable
		owner.parser = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.listener.onLoadStart();
	}
}
