/*
 * Builds a two-level menu from a JSON settings object and starts the activity named by a tapped
 * item. The settings come from an asset file named by the menu item's "setting" attribute, or from
 * its inline "settingJson" when that is absent. Each group becomes a map for the adapter, and each
 * item both a display map in childList and its raw JSON in childJsonList, two parallel lists
 * indexed by group then child. A child click resolves the item's "action" to a class and sends it
 * the item JSON and names. Group clicks are handled here so that at most one group stays open.
 */
package whisper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config.MenuItem;
import whisper.forcast.ui.OceanWeatherAdapter;
import whisper.ui.MenuExpandableAdapter;
import whisper.ui.TitleBar;

public class ListGroupActivity extends Activity implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {
	private TitleBar titleBar;
	private ExpandableListView listView;
	private MenuExpandableAdapter adapter;
	/**
	 * One map per group, holding "g_text" plus the group's non-empty attributes.
	 */
	private List groupList;
	/**
	 * Per group, a list of maps with "c_text1" and "action", read by the adapter and by
	 * onChildClick.
	 */
	private List childList;
	/**
	 * Per group, the raw item JSON in the same order as childList, sent on to the started screen.
	 */
	private List childJsonList;
	/**
	 * Read from the settings; when true a child click also passes the "TitleMap" extra.
	 */
	private boolean passNameRequest;

	public ListGroupActivity() {
		this.groupList = new ArrayList();
		this.childList = new ArrayList();
		this.childJsonList = new ArrayList();
		this.passNameRequest = false;
	}

	@Override
	public boolean onChildClick(ExpandableListView listView, View view,
			int groupPosition, int childPosition, long id) {
		// With no items loaded there is nothing to look up, so the click is ignored.
		if (this.childList.size() != 0) {
			Map childMap = (Map) ((List) this.childList.get(groupPosition))
					.get(childPosition);
			String className = (String) childMap.get("action");
			if (null != className) {
				// Items whose action does not resolve to a class do nothing.
				Class activityClass = ActivityResolver.getActivityClass(className);
				if (null != activityClass) {
					JSONObject json = (JSONObject) ((List) this.childJsonList
							.get(groupPosition)).get(childPosition);
					// a tab child starts it through its parent; alone, it starts it itself
					Context context = null != this.getParent() ? this.getParent() : this;
					Intent intent = new Intent(context, activityClass);
					intent.putExtra(
							"ProductJsonData",
							json.toString());
					intent.putExtra("title", this.adapter.getGroup(groupPosition).toString());
					// the map screens read their title as "ProductName"
					intent.putExtra("ProductName", this.adapter.getGroup(groupPosition).toString());
					intent.putExtra("Subtitle", this.adapter.getChild(groupPosition, childPosition).toString());

					if (this.passNameRequest) {
						// "group:request" pairs of all groups, separated by '|'
						StringBuilder stringBuilder = new StringBuilder();
						int groupCount = this.adapter.getGroupCount();

						for (int i = 0; i < groupCount; ++i) {
							if (0 != i)
								stringBuilder.append("|");
							stringBuilder.append(this.adapter.getGroup(i).toString());
							stringBuilder.append(":");
							// Takes the child at the same position in every group, so groups "A"
							// and "B" with requests "x" and "y" give "A:x|B:y".
							json = (JSONObject) ((List) this.childJsonList
									.get(i)).get(childPosition);
							JSONObject attributes = json.optJSONObject("attribute");
							String str = attributes.optString("request");
							stringBuilder.append(str);
						}
						intent.putExtra("TitleMap",
								stringBuilder.toString());
					}
					context.startActivity(intent);
				}
			}
		}
		// Returning false leaves the list's default click handling in place.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null == this.getParent())
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.list_group);
		if (null == this.getParent()) {
			this.titleBar = new TitleBar(this);
		} else {
			this.titleBar = startActivity.titleBar;
		}

		Intent intent = this.getIntent();
		String jsonOutput = intent.getStringExtra("ProductJsonData");
		MenuItem menuItem = MenuItem.fromJson(android.support.v4.a.a
				.parseJson(jsonOutput));
		// An asset file named by "setting" takes precedence over inline "settingJson".
		String setting = menuItem.getAttribute("setting");
		JSONObject settingJson;
		if (null != setting) {
			settingJson = android.support.v4.a.a.readAssetJson(this, setting);
		} else {
			setting = menuItem.getAttribute("settingJson");
			settingJson = android.support.v4.a.a.parseJson(setting);
		}

		if (null != settingJson) {
			this.passNameRequest = settingJson.optBoolean("passNameRequest");
			JSONArray groups = settingJson.optJSONArray("group");
			if (null != groups) {
				for (int i = 0; i < groups.length(); ++i) {
					JSONObject group = groups.optJSONObject(i);
					if (null != group) {
						// The map is added before it is filled, so an unnamed group still gets a
						// row.
						Map groupMap = new HashMap();
						this.groupList.add(groupMap);
						String name = group.optString("name");
						groupMap.put("g_text", name);
						Iterator iterator = group.keys();

						// copy every non-empty attribute of the group
						while (true) {
							if (!iterator.hasNext())
								break;
							Object key = iterator.next();
							if (key instanceof String) {
								String value = group.optString((String) key);
								// Empty values are skipped, so only attributes with content reach
								// the adapter.
								if (!value.isEmpty())
									groupMap.put(key, value);
							}
						}

						JSONArray items = group.optJSONArray("item");
						if (null != items) {
							List itemList = new ArrayList();
							List jsonList = new ArrayList();

							for (int j = 0; j < items.length(); ++j) {
								JSONObject item = items.optJSONObject(j);
								if (null != item) {
									// JSON and display map are appended together, keeping both
									// child lists index-aligned.
									jsonList.add(item);
									Map itemMap = new HashMap();
									itemList.add(itemMap);
									name = item.optString("name");
									itemMap.put("c_text1", name);
									name = item.optString("action");
									itemMap.put("action", name);
								}
							}
							this.childList.add(itemList);
							this.childJsonList.add(jsonList);
						}
					}
				}
			}
		}

		String adapterName;
		if (null != settingJson) {
			adapterName = settingJson.optString("adapter");
		} else {
			adapterName = null;
		}
		// "OceanList", in any letter case, selects the ocean weather adapter; anything else, or no
		// settings, uses the plain menu adapter.
		if ((null != adapterName) && (adapterName.equalsIgnoreCase("OceanList"))) {
			this.adapter = new OceanWeatherAdapter(this, this.groupList, this.childList);
		} else {
			this.adapter = new MenuExpandableAdapter(this, this.groupList, this.childList);
		}
		listView = (ExpandableListView) this.findViewById(R.id.list);
		listView.setAdapter(this.adapter);
		listView.setGroupIndicator(null);
		listView.setOnChildClickListener(this);
		listView.setOnGroupClickListener(this);
		// Without "expanded" only the first group opens.
		boolean expandAll = null != settingJson && settingJson.optBoolean("expanded");
		if (expandAll) {
			int groupCount = this.adapter.getGroupCount();
			for (int k = 0; k < groupCount; ++k)
				listView.expandGroup(k);
		} else {
			listView.expandGroup(0);
		}
	}

	// keeps at most one group expanded
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		int groupCount;
		// Collapses the first open group found; clicking that same group leaves it closed, acting
		// as a toggle.
		int expandedIndex = -1;
		groupCount = this.adapter.getGroupCount();

		for (int i = 0; i < groupCount; ++i) {
			if (listView.isGroupExpanded(i)) {
				listView.collapseGroup(i);
				expandedIndex = i;
				break;
			}
		}

		// Any other group opens, so at most one stays expanded.
		if (expandedIndex != groupPosition)
			listView.expandGroup(groupPosition);
		// Returning true stops the list from also toggling the group itself.
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ocean adapter reloads its data every time the screen returns.
		if (this.adapter instanceof OceanWeatherAdapter)
			((OceanWeatherAdapter)this.adapter).loadInitialData();
		this.titleBar.reset();
		if (null == this.getParent()) {
			String leftLabel = "";
			this.titleBar.setLeftLabel(leftLabel);
		}
	}
}
