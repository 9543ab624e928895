package whisper.news;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

final class NewsFetchTask extends AsyncTask {
	private NewsItemList owner;

	NewsFetchTask(NewsItemList owner) {
		this.owner = owner;
	}

	private String fetchNews() {
		HttpClient client;
		HttpResponse response;
		BufferedReader reader = null;
		client = new DefaultHttpClient();
		StringBuilder builder = new StringBuilder();
		HttpGet request = new HttpGet("");
		try {
			response = client.execute(request);
			reader = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent()));
			String line = reader.readLine();
			while (line != null) {
				builder.append(line);
				line = reader.readLine();
			}
			String json = builder.toString();
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				NewsItem item = new NewsItem();
				item.setTitle(obj.optString("title"));
				item.setDescription(obj.optString("description"));
				item.setUrl(obj.optString("url"));
				owner.getItems().add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchNews();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		owner.listener.onLoadFinished();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
