/*
 * Shows a list of videos once VideoLoadTask fills the repository, then opens a tapped entry in an
 * external player. onCreate builds the list and a loading overlay, then starts the task with this
 * activity as the repository's listener. onLoadFinished hides the overlay and turns each VideoItem
 * into a row map for VideoListAdapter. onItemClick reads the same repository list by position, so
 * the row order must match the list order.
 */
package whisper.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import whisper.activity.R;
import whisper.activity.startActivity;
import whisper.alarm.LoadListener;
import whisper.ui.LoadingView;
import whisper.ui.TitleBar;
import whisper.ui.VideoListAdapter;

public class VideoListActivity extends Activity implements
		AdapterView.OnItemClickListener, LoadListener {

	private LoadingView mLoadingView;
	private ListView mListView;
	private TitleBar titleBar;

	private VideoRepository videoRepository;

	@Override
	public void onLoadFinished() {

		mLoadingView.setVisibility(View.INVISIBLE);
		// 查询视频列表数据
		List<VideoItem> query = videoRepository.getVideos();
		List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
		for (VideoItem video : query) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("item", video.getTitle());

			map.put("item_time", video.getTime());
			map.put("item_duration", video.getDuration());

			// Every row gets the same placeholder drawable under the key icon.
			map.put("icon", R.drawable.image_loading);
			listItem.add(map);
		}
		VideoListAdapter listAdapter = new VideoListAdapter(VideoListActivity.this, 
				listItem);
		listAdapter.setHighlight();
		mListView.setAdapter(listAdapter);

	}

	@Override
	public void onLoadStarted() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_list);

		mLoadingView = new LoadingView(this);
		addContentView(mLoadingView, mLoadingView.getLayoutParams());

		mListView = (ListView) findViewById(R.id.video_list);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setOnItemClickListener(this);

		// The title bar comes from a static field of startActivity, so it must already be set
		// before onResume calls reset on it.
		titleBar = startActivity.titleBar;
		videoRepository = new VideoRepository(this);
		// The task runs in the background, so the list stays empty until onLoadFinished runs after
		// it.
		new VideoLoadTask(videoRepository).execute();
	}

	/*
	 * ListView的 监听器方法
	 * @position 被选中项的位置
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<VideoItem> query = videoRepository.getVideos();
		// position indexes the repository list directly, which works because onLoadFinished builds
		// rows in list order.
		VideoItem video = query.get(position);
		String url = video.getUrl();

		Uri videoUri = Uri.parse(url);
		// 启动视频播放
		Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);
		intent.setType("video/*");
		intent.setDataAndType(videoUri, "video/*");
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		titleBar.reset();

	}

}
