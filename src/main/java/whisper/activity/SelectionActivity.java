/*
 * Lists checkable choice groups built from the ProduceConfig sections and pre-checks each group
 * from an int mask in the launching intent, keyed by the group title. Pressing the title bar's
 * left button writes each group's current mask back under its title into that same intent and
 * returns it as the OK result.
 */
package whisper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

import java.util.Iterator;
import java.util.List;

import whisper.config2.ProduceConfig;
import whisper.data.CategoryItem;
import whisper.data.Section;
import whisper.ui.CheckableGroupLayout;
import whisper.ui.ThemeColors;
import whisper.ui.TitleBar;
import whisper.ui.choice.Choice;
import whisper.ui.choice.ChoiceGroup;

public class SelectionActivity extends Activity implements View.OnClickListener {
	private CheckableGroupLayout list;
	private TitleBar titleBar;

	private void loadItems() {
		ProduceConfig config = new ProduceConfig(this);
		List<Section> groups = config.getProduceGroups();
		for (Section sec : groups) {
			ChoiceGroup grp = new ChoiceGroup(sec.getTitle());
			// A section's visibility sets whether its group starts expanded.
			grp.setExpanded(sec.isVisible());
			List<CategoryItem> items = sec.getItems();
			for (int itemIdx = 0; itemIdx < items.size(); itemIdx++) {
				CategoryItem item = items.get(itemIdx);
				Choice choice = new Choice(item.getName(), item.getIcon());
				grp.addChoice(choice);
			}
			list.addGroup(grp);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the left title text returns; any other click is ignored.
		if (v == titleBar.getLeftText()) {
			// each group's selection goes back under the group's title
			Intent intent = getIntent();
			Iterator it = list.getGroups().iterator();
			while (it.hasNext()) {
				ChoiceGroup group = (ChoiceGroup) it.next();
				int selected = group.getSelectionMask();
				intent.putExtra(group.getTitle(), selected);
			}
			// The incoming intent is returned with the masks added.
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.list = new CheckableGroupLayout(this);
		ScrollView sv = new ScrollView(this);
		sv.setBackgroundColor(ThemeColors.GRAY_BACKGROUND);
		sv.addView(list);
		// It must come before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(sv);
		loadItems();
		Intent intent = getIntent();
		List groups = list.getGroups();
		// List index i is the group's position in getGroups; a title missing from the intent gives
		// mask 0.
		for (int i = 0; i < groups.size(); i++) {
			String title = ((ChoiceGroup) groups.get(i)).getTitle();
			int mask = intent.getIntExtra(title, 0);
			this.list.setItemChecked(i, mask);
		}
		// Created after setContentView; the left button routes its clicks to onClick.
		this.titleBar = new TitleBar(this);
		this.titleBar.setLeftButton("返回", this);
	}
}
