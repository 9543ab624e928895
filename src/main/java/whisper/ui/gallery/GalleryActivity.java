/*
 * Screen that shows an ImageGallery with a bottom menu bar and a list popup. onCreate wires the
 * views and routes every child of the menu wrapper to onClick, which steps, toggles auto-play or
 * opens the popup. setImages must come after onCreate, since it hands a new ImageAdapter to the
 * gallery found there. Selecting an item updates the info text and may free bitmaps far from it,
 * and pausing does the same.
 */
package whisper.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import whisper.activity.R;
import whisper.ui.GroupBar;

public class GalleryActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private TextView infoText;
	private ImageAdapter adapter;
	private ImageView startButton;
	private ImageButton timeButton, stationButton;
	private ImageGallery gallery;
	private RelativeLayout bottomPanel;
	private RelativeLayout menuPanel;/* menubar上的菜单容器 */
	private GroupBar groupBar;
	private PopupWindow popupWindow;/* 列表选择菜单 */
	private ViewGroup menusWrapper;
	/**
	 * Changed only through setCurrentPosition; while it is 0, onItemSelected never recycles
	 * bitmaps.
	 */
	private int currentPosition = 0;

	public final RelativeLayout getBottomPanel() {
		return bottomPanel;
	}

	public final void setCurrentPosition(int position) {
		this.currentPosition = position;
	}

	private List popupItems;
	private SimpleAdapter popupAdapter;

	/**
	 * Builds the popup, its list and its adapter on the first call only; every call then replaces
	 * the rows with the given titles in order. Each row is a map under the key "title", the key
	 * the adapter binds to item_title. Row order matters: onItemClick selects the gallery item
	 * with the same index.
	 */
	public final void setPopupTitles(String[] titles) {
		if (popupItems == null) {
			popupItems = new ArrayList();
			popupAdapter = new SimpleAdapter(this, popupItems,
					R.layout.simple_list_item,
					new String[] { "title" },
					new int[] { R.id.item_title });
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View thumbSettingView = mLayoutInflater.inflate(
					R.layout.gallery_list_popview, null);
			popupWindow = new PopupWindow(thumbSettingView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			ListView listView = (ListView) thumbSettingView
					.findViewById(R.id.gallery_pop_list);
			listView.setAdapter(popupAdapter);
			listView.setCacheColorHint(0);
			listView.setItemsCanFocus(false);
			listView.setOnItemClickListener(this);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.lifeitembackground));
		}
		popupItems.clear();
		for (int i = 0; i < titles.length; i++) {
			String t = titles[i];
			Map<String, String> item = new HashMap<String, String>();
			item.put("title", t);
			popupItems.add(item);
		}
		popupAdapter.notifyDataSetChanged();
	}

	public final void setImages(String[] fileNames, int cachePolicy) {
		adapter = new ImageAdapter(this, fileNames);
		// Only whether this is above zero matters: BitmapLoadTask uses the disk cache only then.
		adapter.setPreloadRange(cachePolicy);
		gallery.setAdapter(adapter);
	}

	public final RelativeLayout getMenuPanel() {
		return menuPanel;
	}

	public final GroupBar getGroupBar() {
		return groupBar;
	}

	public final PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public final ImageButton getTimeButton() {
		return timeButton;
	}

	public final ImageButton getStationButton() {
		return stationButton;
	}

	public final ImageGallery getGallery() {
		return gallery;
	}

	public final TextView getInfoText() {
		return infoText;
	}

	public final View getPreviousButton() {
		return findViewById(R.id.menu_back);
	}

	public final View getNextButton() {
		return findViewById(R.id.menu_forward);
	}

	/**
	 * Does nothing until setPopupTitles has created the popup.
	 */
	public final void showPopup() {
		if (popupWindow != null) {
			popupWindow.update();
			popupWindow.showAtLocation(gallery, Gravity.BOTTOM
					| Gravity.RIGHT, 5, 180);
			popupWindow.showAsDropDown(infoText);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_back:
			gallery.showPrevious();
			break;
		case R.id.menu_forward:
			gallery.showNext();
			break;
		// The icon shows the action the next press will take: pause while playing, start while
		// stopped.
		case R.id.menu_start:
			if (gallery.isAutoPlaying()) {
				gallery.stopAutoPlay();
				startButton.setBackgroundResource(R.drawable.play_menu_start);
			} else {
				gallery.startAutoPlay();
				startButton.setBackgroundResource(R.drawable.play_menu_pause);
			}
			break;
		case R.id.menu_time:
			showPopup();
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_main_public);

		groupBar = (GroupBar) this.findViewById(R.id.gallery_groupBar);
		bottomPanel = (RelativeLayout) this
				.findViewById(R.id.gallery_bottom_panel);
		menuPanel = (RelativeLayout) this.findViewById(R.id.relativelayout_menu);
		infoText = (TextView) this.findViewById(R.id.gallery_info);
		gallery = (ImageGallery) this.findViewById(R.id.image_galleryview_gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setOnItemSelectedListener(this);
		menusWrapper = (ViewGroup) this.findViewById(R.id.menus_wrapper);
		startButton = (ImageView) this.findViewById(R.id.menu_start);
		timeButton = (ImageButton) this.findViewById(R.id.menu_time);
		stationButton = (ImageButton) this.findViewById(R.id.menu_station);
		// The station button stays hidden but still gets the click listener below; onClick ignores
		// its id.
		stationButton.setVisibility(View.GONE);
		// Every child of the wrapper reports to onClick, so a new menu button only needs a case
		// there.
		for (int i = 0; i < menusWrapper.getChildCount(); i++)
			menusWrapper.getChildAt(i).setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		gallery.setSelection(position);
		popupWindow.dismiss();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {

		infoText.setText(position + "");
		// Recycling waits until more bitmaps are loaded than currentPosition. For example, with
		// currentPosition 3 and five loaded, selecting item 6 frees every loaded bitmap except
		// items 5 to 7. This uses adapter, so setImages must have run.
		if (currentPosition > 0 && adapter.countLoaded() > currentPosition) {
			adapter.recycleFarBitmaps(position);
		}

	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	protected void onPause() {
		// Keeps only the selected item and its two neighbours in memory while paused; adapter is
		// null if setImages never ran.
		if (adapter != null)
			adapter.recycleFarBitmaps(gallery.getSelectedItemPosition());
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Auto-play's timer would go on posting to the gallery of a closed screen.
		if (gallery.isAutoPlaying())
			gallery.stopAutoPlay();
		super.onDestroy();
	}

}
