/*
 * Lists bulletin categories and opens the first file of the tapped category, downloading it first
 * when no local copy exists. A DecisionFileTask started in onCreate loads the bulletin store, and
 * showFileList fills the list from it. Downloads run on a plain thread behind a progress dialog,
 * with DecisionFileHandler attached to this screen. The title bar is the one owned by
 * startActivity, reset on every resume.
 */
package whisper.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import whisper.config2.ServiceRegistry;
import whisper.config2.VersionConfig;
import whisper.data.BulletinStore;
import whisper.ui.ListItemAdapter;
import whisper.ui.LoadingView;
import whisper.ui.TitleBar;

public class DecisionFileActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private TitleBar titleBar;
	ListView listView;
	/**
	 * Holds the loaded bulletins and maps remote file names to local copies.
	 */
	BulletinStore decisionFileManager;
	private DecisionFileTask loadTask;
	/**
	 * Service endpoint read once at creation.
	 */
	String basePath;
	LoadingView loadingView;
	ProgressDialog progressDialog;
	Handler handler = new DecisionFileHandler(this);

	// Fills the list with one entry per bulletin type, marking new ones.
	static void showFileList(DecisionFileActivity activity) {
		String[] names;
		// An empty store yields a single placeholder entry instead of the category names.
		if (activity.decisionFileManager.size() > 0) {
			names = BulletinStore.bulletinTypes;
		} else {
			names = new String[] { "" };
		}
		List items = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			// The lite version stops after the first category.
			if (VersionConfig.getInstance().isLiteVersion() && i == 1)
				break;
			Map item = new HashMap();
			item.put("item", name);
			item.put("icon", R.drawable.icon_file);
			// The placeholder case skips the change check, since it has no matching bulletin key.
			if (names.length > 1
					&& activity.decisionFileManager.hasChanged(BulletinStore.bulletinKeys[i]))
				item.put("icon_extra", R.drawable.icon_new);
			items.add(item);
		}
		ListItemAdapter listAdapter = new ListItemAdapter(activity, items);
		listAdapter.setDefaultBackground();
		activity.listView.setAdapter(listAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.decisionFileManager = new BulletinStore(this);
		this.setContentView(R.layout.decision_file);
		this.loadingView = new LoadingView(this);
		this.addContentView(this.loadingView, this.loadingView.getLayoutParams());
		this.listView = (ListView) this.findViewById(R.id.decision_file_list);
		this.listView.setCacheColorHint(0);
		// Uses the title bar owned by startActivity, so this screen must be hosted after that one
		// exists.
		this.titleBar = startActivity.titleBar;
		this.listView.setOnItemClickListener(this);
		this.basePath = ServiceRegistry.getSoapUrl();
		this.loadTask = new DecisionFileTask(this);
		// Loading starts as soon as the screen is created; the list stays unfilled until
		// showFileList runs.
		this.loadTask.execute(new String[0]);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// List positions follow the order of bulletinKeys, because showFileList builds one row per
		// type in that same order.
		String type = BulletinStore.bulletinKeys[position];
		List list = this.decisionFileManager.getBulletins(type);
		if ((null == list) || (list.isEmpty()))
			return;
		com.umeng.fb.util.FeedbackAttachment attachment = (com.umeng.fb.util.FeedbackAttachment) list.get(0);
		if (null == attachment)
			return;
		String remoteName = attachment.getOldName();
		// A non-null result means a local copy exists and is opened directly.
		String localName = this.decisionFileManager.translate(remoteName);
		if (null != localName) {
			android.support.v4.a.a.viewFile(this, localName);
		} else {
			String msg = String.format("", remoteName);
			// The dialog is cancelable, and the download thread is handed the attachment and its
			// type.
			this.progressDialog = ProgressDialog.show(this, "", msg, true, true);
			DecisionFileDownloadRunnable task = new DecisionFileDownloadRunnable(this, attachment, type);
			Thread thread = new Thread(task);
			thread.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume() {
		// The shared title bar is reset and retitled each time this screen comes to the front.
		this.titleBar.reset();
		String rightLabel = "";
		this.titleBar.setTitle(rightLabel);
		super.onResume();
		com.umeng.a.a.b(this);
	}
}
