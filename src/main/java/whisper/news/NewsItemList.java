package whisper.news;

import java.util.ArrayList;
import java.util.List;

import whisper.alarm.LoadListener;

public final class NewsItemList {
	List<NewsItem> items = new ArrayList<NewsItem>();
	LoadListener listener;

	public NewsItemList(LoadListener listener) {
		this.listener = listener;
	}

	public List<NewsItem> getItems() {
		return items;
	}
}
