/*
 * Main screen. It builds one tab per product from the addins config, each tab hosting a child
 * activity, and starts app-wide helpers. onCreate passes the asset manager to AssetBackedModule
 * and ImageCache before tabs load their icons, starts the location tracker, binds the alarm
 * service and runs network, update and device-info checks. onDestroy stops the tracker, cancels a
 * notification through the static serviceManager and unbinds. The first back press only shows a
 * hint, and the tab strip scrolls to keep the selected tab in view.
 */
package whisper.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

import com.hc.update.UpdateChecker;
import whisper.config.IconPaths;
import whisper.config.MenuItem;
import whisper.config2.AddinsConfig;
import whisper.config2.AssetBackedModule;
import whisper.config2.ImageCache;
import whisper.config2.ServiceRegistry;
import whisper.config2.VersionConfig;
import whisper.model.ScreenScale;
import whisper.service.AlarmBinder;
import whisper.service.DeviceInfoReporter;
import whisper.service.LocationTracker;
import whisper.ui.AnimationTabHost;
import whisper.ui.TitleBar;
import whisper.util.SunUtil;

@SuppressWarnings("static-access")
public class startActivity extends ActivityGroupEx implements
		OnTabChangeListener {
	private AnimationTabHost tabHost; // 选项卡主机
	private HorizontalScrollView tabScroller;
	private TabWidget tabWidget;
	public static TitleBar titleBar;
	private ServiceConnection alarmConnection;
	public static AlarmBinder serviceManager;

	/**
	 * Starts at 0, so the first back press always takes the hint branch.
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			final long time = System.currentTimeMillis();
			// Example: a press at t shows the hint and is consumed. A second ACTION_DOWN at t+1000
			// falls through to the default handling. One at t+3000 shows the hint again and resets
			// the clock.
			if (time - lastBackPressTime > 2500L) {
				Toast.makeText(this, "再按一次返回键，退出程序。",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = time;
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of a tab's getParent().startActivityForResult come here; the current tab's
		// activity gets them, as ActivitySubGroup hands them on.
		Activity child = getLocalActivityManager().getCurrentActivity();
		// getMethod finds only public methods, while Activity declares onActivityResult as
		// protected. A child that does not override it as public therefore throws
		// NoSuchMethodException, which is printed and ignored, as is a null current activity.
		try {
			child.getClass().getMethod("onActivityResult", Integer.TYPE, Integer.TYPE, Intent.class)
					.invoke(child, requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom-title feature has to be requested before setContentView, or
		// requestWindowFeature throws.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.main);

		// 获取TabHost控件对象
		this.tabHost = (AnimationTabHost) findViewById(R.id.tabhost);
		titleBar = new TitleBar(this);

		// 设置tabHost选项卡容器
		this.tabHost.setup(this.getLocalActivityManager());
		this.tabHost.setBackgroundColor(Color.WHITE);
		this.tabHost.setPadding(0, 0, 0, 0);

		// 向选项卡中加入N个选项卡页
		this.tabWidget = this.tabHost.getTabWidget();

		// Set before any tab is built, because createTabView loads icons through
		// ImageCache.getScaledBitmap.
		AssetManager assets = this.getAssets();
		AssetBackedModule.setAssetManager(assets);
		ImageCache.setAssets(assets);

		LocationTracker locationTracker = LocationTracker.getInstance();
		locationTracker.setContext(this.getApplicationContext());
		locationTracker.start();

		AddinsConfig productList = (AddinsConfig) ServiceRegistry
				.getService(IconPaths.addinsConfigClassName);

		productList.loadProducts(this.getAssets());

		List<MenuItem> products = productList.getPlainProducts();
		for (MenuItem product : products) {
			// A product whose action resolves to no class gets neither a tab nor an activityIds
			// entry, so the two stay in the same order.
			Class<?> c = ActivityResolver.getActivityClass(product.getAction());
			if (c != null) {
				Intent intent = new Intent().setClass(this, c); // 设置要启动的子Activity
				intent.putExtra("ProductName", product.getName());
				intent.putExtra("ProductJsonData", product.getJson().toString());
				activityIds.add(product.getName());
				TabSpec spec = this.tabHost.newTabSpec(product.getName())
						.setIndicator(createTabView(product)).setContent(intent);
				this.tabHost.addTab(spec);
			}
		}

		int tabCount = tabWidget.getChildCount();
		// Each tab is at least a fifth of the screen width, e.g. 96 px on a 480 px screen, so more
		// than five tabs overflow into tabScroller.
		for (int i = 0; i < tabCount; i++) {
			View v = tabWidget.getChildTabViewAt(i);
			v
					.setMinimumWidth(ScreenScale.getScreenWidth()
							/ 5);
			v.setBackgroundResource(R.drawable.selector_tab_background);
		}

		tabScroller = (HorizontalScrollView) findViewById(R.id.tabs_scroller);
		this.tabHost.setOnTabChangedListener(this);

		this.tabHost.setCurrentTab(0);
		this.tabHost.enableAnimation();

		alarmConnection = new WhisperServiceConnection();

		// bindService rejects fully implicit intents on newer Android, so the action intent is
		// limited to this app's package.
		Intent bindIntent = new Intent("whisper.service.AlarmService").setPackage(getPackageName());
		bindService(bindIntent, alarmConnection, Context.BIND_AUTO_CREATE);

		SunUtil.checkNetworkWithDialog(this, true);

		// The update check runs only on Tuesday, Thursday or Saturday by the device's local
		// calendar.
		int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		if (week == Calendar.TUESDAY || week == Calendar.THURSDAY
				|| week == Calendar.SATURDAY) {
			UpdateChecker checker = new UpdateChecker(this, VersionConfig
					.getInstance().getUpdateUrl());
			checker.startCheck(true);
		}

		DeviceInfoReporter deviceInfoReporter = new DeviceInfoReporter(this);
		// Runs on its own thread so onCreate does not wait for it.
		new Thread(deviceInfoReporter).start();

		int year = Calendar.getInstance().get(Calendar.YEAR);
		// A year before 2012 is taken as a wrong device clock. The dialog only warns.
		if (year < 2012) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("系统时间设置错误！")
					.setPositiveButton("确定", new NoOpClickListener()).show();
		}

		com.umeng.a.a.c(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationTracker.getInstance().stop();
		ServiceRegistry.refreshAll();

		// Needs the static serviceManager to be non-null here. Notification 80 is cancelled before
		// the binding is released.
		serviceManager.getPoller().cancelNotification(80);
		unbindService(alarmConnection);
	}

	@Override
	public void onLowMemory() {
		ImageCache.clearCache();
		destroyInactiveActivities();
		super.onLowMemory();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		ActivityManager activityManager = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) gives the front task. When its top activity belongs to another
		// package the user has left the app, so inactive tab activities are destroyed.
		ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
		if (!this.getPackageName().equals(topActivity.getPackageName())) {
			destroyInactiveActivities();
		}

		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Inflates tab_item_view with the product name and an icon loaded, scaled, from
	 * IconPaths.appIconDir plus the product's image name.
	 */
	private View createTabView(MenuItem product) {
		String tabName = product.getName();
		String tabIconPath = IconPaths.appIconDir + product.getImage();

		View tabView = LayoutInflater.from(this).inflate(
				R.layout.tab_item_view, null);
		ImageView image = (ImageView) tabView.findViewById(R.id.imageview);

		Bitmap bitmap = ImageCache.getScaledBitmap(tabIconPath);
		image.setImageBitmap(bitmap);
		TextView text = (TextView) tabView.findViewById(R.id.textview);
		text.setText(tabName);
		return tabView;
	}

	@Override
	public void onTabChanged(String tabId) {
		final int tabIndex = tabHost.getCurrentTab();
		// Scrolls so the tab before the selected one sits at the left edge, at a fifth of the
		// scroller width per tab. On a 480 px scroller, tab 3 scrolls to (3-1)*96 = 192. Tab 0
		// leaves the position as it is.
		if (tabIndex > 0) {
			int scrollWidth = tabScroller.getWidth()
					/ 5;
			tabScroller.smoothScrollTo((tabIndex - 1) * scrollWidth, 0);
		}
	}
}
