/*
 * Lists the stored alarm messages from the application's AlarmStore and lets the user delete one
 * through a context menu. An empty store shows a single placeholder row. Each row map carries
 * "text" and a "visibility" of GONE, which ItemViewBinder binds to the row's checkbox. Opening the
 * screen cancels notifications with ids 100 to 104. Two static counters hand out rotating
 * notification ids, 100 to 104 for alarms and 200 to 210 for reminders.
 */
package whisper.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import whisper.service.AlarmInfo;
import whisper.service.AlarmStore;
import whisper.ui.ThemeColors;
import whisper.ui.TitleBar;

public class AlarmNotificationActivity extends Activity	

{
	private ListView listView;
	AlarmStore alarmStore;

	private static int alarmNotificationId = 100;

	/**
	 * Returns the current id, then advances and wraps. Successive calls give 100, 101, 102, 103,
	 * 104, then 100 again, because the counter reaches 105 and is reset.
	 */
	public static int nextAlarmNotificationId()
	{
		int result = alarmNotificationId;
		alarmNotificationId = alarmNotificationId + 1;
		if (alarmNotificationId > 104)
			alarmNotificationId = 100;

		return result;
	}

	private static int reminderNotificationId = 200;

	/**
	 * Same rotation over 200 to 210 inclusive, giving eleven ids before the counter wraps from 211
	 * back to 200.
	 */
	public static int nextReminderNotificationId()
	{
		int result = reminderNotificationId;
		reminderNotificationId = reminderNotificationId + 1;
		if (reminderNotificationId > 210)
			reminderNotificationId = 200;

		return result;
	}

	private List items;

	private SimpleAdapter adapter;

	/**
	 * GONE is stored so the bound checkbox stays hidden on every row, including the placeholder.
	 */
	private void addEntry(String s)
	{
		Map item = new HashMap();
		item.put("text", s);
		item.put("visibility", Integer.valueOf(LinearLayout.GONE));
		items.add(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// For SimpleAdapter the item id is the row position. The same index is used for items and
		// for the store, so the two lists must stay in the same order.
		int index = (int)menuInfo.id;
		
		// 同时要移除Items对应对象。
		items.remove(index);

		// 移除内部预警信息存储。
		this.alarmStore.removeAlarm(index);

		// When the last alarm goes, the placeholder row is added so the list is never empty.
		if (alarmStore.getCount() == 0)
		{
			addEntry("没有预警信息");
		}
		// Told after the placeholder row is in, so the list's next layout sees the final count.
		adapter.notifyDataSetChanged();

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.alarm_notification);

		findViewById(R.id.alarm_info).setBackgroundColor(ThemeColors.GRAY_BACKGROUND);
		this.listView = (ListView)findViewById(R.id.alarm_list);
		this.listView.setCacheColorHint(ThemeColors.GRAY_BACKGROUND);
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("预警信息");
		titleBar.setLeftLabel("返回");

		// The store belongs to the application, so a removal here is seen by every other user of
		// it.
		this.alarmStore = ((WhisperApp)getApplication()).getAlarmStore();
		List alarmInfoList = this.alarmStore.getAlarms();

		items = new ArrayList();
		// Each stored alarm becomes one row, in store order; this is the order
		// onContextItemSelected relies on.
		if (alarmInfoList.size() != 0)
		{
			Iterator iter = alarmInfoList.iterator();
			while (iter.hasNext())
			{
				AlarmInfo alarmInfo = (AlarmInfo)iter.next();
				addEntry(alarmInfo.getInfo());
			}
		}
		else
		{
			addEntry("没有预警信息");
		}
		
		adapter = new SimpleAdapter(
			this,
			items,
			R.layout.checkbox_list_item,
			new String[] { "text", "visibility" },
			new int[] { R.id.item_titlename, R.id.item_checkbox }
		);			

		adapter.setViewBinder(new ItemViewBinder());

		this.listView.setAdapter(adapter);
		this.listView.setOnCreateContextMenuListener(new AlarmContextMenuListener(this));

		// 取消所有预警通知。
		NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Covers exactly the range nextAlarmNotificationId hands out. Reminder ids 200 to 210 are
		// left in place.
		for (int i = 100; i <= 104; i++)
		{
			manager.cancel(i);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Called after super.onPause, mirroring b(this) in onResume.
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		com.umeng.a.a.b(this);
	}
}
