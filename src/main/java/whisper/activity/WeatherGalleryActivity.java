/*
 * Shows weather pictures from a URL in the intent's product JSON config. onCreate reads that
 * config and an optional station title map, then starts NewlyPicsTask; showPictures turns the
 * loaded items into image paths and captions. With a title map, the station button lists its keys,
 * and picking one retitles the screen and reloads from that key's URL. The time button lists the
 * picture captions instead.
 */
package whisper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import whisper.config.MenuItem;
import whisper.model.PicInfo;
import whisper.ui.TitleBar;
import whisper.ui.gallery.GalleryActivity;

public class WeatherGalleryActivity extends GalleryActivity {
	
	String[] titles;
	
	List items;
	
	MenuItem config;
	
	private TitleBar titleBar;
	
	private HashMap titleMap;
	
	private boolean showingTitleMap;
	
	private String title, subtitle;
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH时mm分");
	
	// Fills the gallery with the loaded pictures and selects the newest dated one
	static void showPictures(WeatherGalleryActivity activity) {
		int selection = 0;
		int size = activity.items.size();
		if (size > 0) {
			String[] imagePaths = new String[size];
			activity.titles = new String[size];
			for (int i = 0; i < size; i++) {
				PicInfo info = (PicInfo) activity.items.get(i);
				imagePaths[i] = info.getUrl();
				String text = info.getDate() == null ? info.getUrl()
						: activity.dateFormat.format(info.getDate());
				activity.titles[i] = text;
			}
			// A missing cacheSeconds passes 0; a non-numeric value throws.
			String cacheSeconds = activity.config.getAttribute("cacheSeconds");
			activity.setImages(imagePaths,
					cacheSeconds != null ? Integer.parseInt(cacheSeconds) : 0);
			activity.setPopupTitles(activity.titles);
			int last = activity.items.size() - 1;
			// Only the first item's date decides: an undated first item hides the previous/next
			// buttons and keeps index 0; otherwise the last item is selected, e.g. 5 items select
			// index 4.
			if (((PicInfo) activity.items.get(0)).getDate() == null) {
				activity.getPreviousButton().setVisibility(View.GONE);
				activity.getNextButton().setVisibility(View.GONE);
			} else {
				selection = last;
			}
			activity.getGallery().setSelection(selection);
		}
	}
	
	private void resetTitle() {
		String label = title;
		if (subtitle != null) {
			label = String.format("%s->%s", title, subtitle);
		}
		titleBar.setTitle(label);
	}

	@Override
	public void onClick(View v) {
		if (titleMap != null) {
			if (v == getStationButton()) {
				// showingTitleMap tells onItemClick that popup positions refer to these keys.
				String[] titles = new String[titleMap.keySet().size()];
				titleMap.keySet().toArray(titles);
				setPopupTitles(titles);
				showPopup();
				showingTitleMap = true;
				return;
			} else if (v == getTimeButton()){
				// titles stays null until showPictures runs with at least one item, so the time
				// button does nothing before then.
				if (titles != null) {
					setPopupTitles(titles);
					showPopup();
					showingTitleMap = false;
				}
				return;
			}
		}
		super.onClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this precedes
		// super.onCreate.
		if (getParent() == null) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (getParent() == null) {
			title = intent.getStringExtra("title");
			subtitle = intent.getStringExtra("Subtitle");
			titleBar = new TitleBar(this);
			// TitleMap is name:url pairs joined by '|'; an entry that does not split into exactly
			// two parts is skipped, e.g. "A:u1|B" keeps only A.
			String mapping = intent.getStringExtra("TitleMap");
			if (mapping != null) {
				titleMap = new LinkedHashMap();
				for (String entry : mapping.split("\\|")) {
					String[] pair = entry.split("\\:");
					if (pair.length == 2) {
						titleMap.put(pair[0], pair[1]);
					}
				}
			}
		} else {
			// Inside a parent, the title bar of startActivity is reused.
			titleBar = startActivity.titleBar;
		}
		items = new ArrayList();
		config = MenuItem.fromJson(android.support.v4.a.a.parseJson(
				getIntent().getStringExtra("ProductJsonData")));
		String url = config.getAttribute("request");
		String count = config.getAttribute("maxCacheImageCount");
		if (count != null) {
			setCurrentPosition(Integer.parseInt(count));
		}
		new NewlyPicsTask(this).execute(url);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (titleMap != null && showingTitleMap) {
			// position indexes the keys in the same insertion order the popup was built from.
			title = (String) titleMap.keySet().toArray()[position]; 
			resetTitle();
			String url = (String) titleMap.get(title);
			new NewlyPicsTask(this).execute(url);
			getPopupWindow().dismiss();
		} else {
			super.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		super.onItemSelected(parent, view, position, id);
		PicInfo info = (PicInfo) items.get(position);
		String text;
		if (info.getDate() != null) {
			text = dateFormat.format(info.getDate());
		} else {
			text = info.getUrl();
		}
		getInfoText().setText(text);
	}
	
	@Override
	protected void onResume() {
		// The title bar may be shared with a parent, so it is reset and filled again on every
		// resume.
		titleBar.reset();
		if (getParent() == null) {
			resetTitle();
			titleBar.setLeftButton("返回", null);
		}
		super.onResume();
	}
	
}
