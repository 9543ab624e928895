package whisper.city;

/**
 * onStart and onFinish run on the UI thread. onLoaded may arrive on the loading thread.
 */
public interface LoadListener {
	void onLoaded(CityEntry city);
	void onStart();
	void onFinish();
}
