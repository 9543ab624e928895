package whisper.city;

/**
 * onLoadStart and onLoadFinish run on the UI thread. onLoaded may arrive on the loading thread.
 */
public interface LoadListener {
	void onLoaded(CityEntry city);
	void onLoadStart();
	void onLoadFinish();
}
