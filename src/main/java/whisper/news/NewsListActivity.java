package whisper.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import whisper.activity.R;
import whisper.alarm.LoadListener;
import whisper.ui.LoadingView;
import whisper.ui.NewsListAdapter;
import whisper.ui.TitleBar;

public class NewsListActivity extends Activity implements
		AdapterView.OnItemClickListener, LoadListener {
	private TitleBar titleBar;
	private LoadingView loadingView;
	private NewsItemList itemList;
	private ListView listView;

	@Override
	public void onLoadStarted() {
	}

	@Override
	public void onLoadFinished() {
		loadingView.setVisibility(View.INVISIBLE);
		List<NewsItem> items = itemList.getItems();
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (NewsItem item : items) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("item_title", item.getTitle());
			map.put("item_description", item.getDescription());
			data.add(map);
		}

		NewsListAdapter adapter = new NewsListAdapter(this, data);
		adapter.setDefaultBackground();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.news_list);
		loadingView = new LoadingView(this);
		addContentView(loadingView, loadingView.getLayoutParams());
		listView = (ListView) findViewById(R.id.news_list);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(this);

		itemList = new NewsItemList(this);
		new NewsFetchTask(itemList).execute();
		titleBar = new TitleBar(this);
		titleBar.setLeftLabel("");
		titleBar.setTitle("");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		NewsItem item = itemList.getItems().get(position);
		String url = item.getUrl();
		if (!url.isEmpty()) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleBar.reset();
		if (getParent() == null) {
			titleBar.setLeftLabel("");
			titleBar.setTitle("");
		}
	}

}
