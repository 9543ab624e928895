/*
 * Builds the context menu for the alarm list. When the activity's alarmStore is empty, the menu is
 * closed with no items. Otherwise the long-pressed row's title becomes the menu header and a
 * single delete item with id 0 is added.
 */
package whisper.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * 预警接收列表上下文监听
 * 
 */
final class AlarmContextMenuListener implements View.OnCreateContextMenuListener {
	private AlarmNotificationActivity activity;

	AlarmContextMenuListener(AlarmNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// 注册预警信息列表上下文菜单
		if (activity.alarmStore.getCount() == 0) {
			menu.close();
		} else {
			// 设置当前预警的标题为菜单头
			AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
			// The rows are checkbox_list_item, whose text is bound to item_titlename.
			TextView alarmTitle = (TextView) adapterMenuInfo.targetView.findViewById(R.id.item_titlename);
			// The header reuses the row's visible title text, so the menu names the alarm the
			// delete item acts on.
			menu.setHeaderTitle(alarmTitle.getText());
			// 注册删除预警菜单
			menu.add(0, 0, 0, "删除");
		}
	}

}
