/*
 * Loads the newest pictures for one element off the UI thread and rebuilds the activity's shared
 * items list from the JSON. It then asks the activity to show them. doInBackground passes the SOAP
 * URL from ServiceRegistry and the request params to a.b and parses the PicList result. It always
 * returns null. onPostExecute runs afterwards on the UI thread, so the activity redraws whether or
 * not the list changed.
 */
package whisper.activity;

import android.os.AsyncTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config2.ServiceRegistry;
import whisper.model.PicInfo;
import whisper.util.RequestParams;

final class NewlyPicsTask extends AsyncTask<String, Void, String> {
	private WeatherGalleryActivity activity;

	NewlyPicsTask(WeatherGalleryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only element[0] is read, so an empty argument list throws ArrayIndexOutOfBoundsException. A
	 * null result, a missing PicList or a missing NewlyPic array leaves the old items untouched.
	 */
	private String loadNewlyPics(String... element) {
		RequestParams params = new RequestParams();
		params.addString("fun", "GetNewlyPics");
		params.addString("element", element[0]);
		JSONObject newlyPicsResult = android.support.v4.a.a.b(
				ServiceRegistry.getSoapUrl(), params);
		if (newlyPicsResult != null) {
			JSONObject newlyPicsJson = newlyPicsResult.optJSONObject("PicList");
			if (newlyPicsJson != null) {
				JSONArray newlyPicArray = android.support.v4.a.a
						.optArray(newlyPicsJson, "NewlyPic");
				if (newlyPicArray != null) {
					activity.items.clear();
					try {
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						boolean hasDate = false;

						for (int i = 0; i < newlyPicArray.length(); i++) {
							JSONObject jsonObject = newlyPicArray
									.optJSONObject(i);
							if (jsonObject != null) {

								PicInfo picInfo = new PicInfo();
								picInfo.setUrl(jsonObject.optString("url"));

								picInfo.setName(jsonObject.optString("name"));

								String datetime = jsonObject
										.optString("datetime");
								// optString gives an empty string for a missing key, so an entry
								// without a datetime keeps a null date.
								if (!datetime.isEmpty()) {
									hasDate = true;
									picInfo
											.setDate(dateFormat
													.parse(datetime));
								}

								activity.items.add(picInfo);
							}
						}

						// Sorts ascending by date through PicInfo.compareTo, only when at least
						// one entry had a datetime.
						if (hasDate) {
							Collections.sort(activity.items);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
		}
		return null;
	}

	@Override
	protected String doInBackground(String... types) {
		return loadNewlyPics(types);
	}

	@Override
	protected void onPostExecute(String newlyPics) {
		// The activity shows whatever items holds at this point, which may be the previous list.
		WeatherGalleryActivity.showPictures(activity);

		super.onPostExecute(newlyPics);
	}

}
