/*
 * Builds a tab screen from a product's JSON. Each sub-item whose action resolves to an activity
 * class becomes a tab whose content is that activity, launched with the sub-item's name and JSON
 * as extras. The sub-item name serves as the tab tag and as the id recorded in activityIds, so on
 * pause the inherited destroyInactiveActivities tears down every tab except the one showing. After
 * all tabs are added, their views are restyled. Results delivered to this group are forwarded by
 * reflection to the current child.
 */
package whisper.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import whisper.config.MenuItem;
import whisper.ui.AnimationTabHost;
import whisper.ui.TitleBar;

public class ActivitySubGroup extends ActivityGroupEx
{
	/**
	 * Created only when there is no parent; otherwise null, which is why onResume touches it only
	 * in that case.
	 */
	private TitleBar    titleBar;
	private AnimationTabHost tabHost;
	private TabWidget   tabWidget;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// If no child is current, a is null; the resulting NullPointerException is caught and
		// printed below.
		Activity a = getLocalActivityManager().getCurrentActivity();
		try
		{
			// getMethod finds only public methods, so the call reaches only children that declare
			// onActivityResult public. Otherwise NoSuchMethodException is caught below.
			Method m = a.getClass().getMethod("onActivityResult", new Class[] { Integer.TYPE, Integer.TYPE, Intent.class });
			if (m != null)
			{
				m.invoke(a, new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data });
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Must be requested before setContentView. Inside a tab host the parent owns the title.
		if (getParent() == null)
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.subgroup);

		// 通过TabHost和TabWidget组合实现标签页。
		tabHost = (AnimationTabHost)this.findViewById(R.id.subgroup_tabhost);
		// Passing the group's LocalActivityManager lets tabs take an Intent as content, which is
		// what gives each tab its own child activity.
		tabHost.setup(this.getLocalActivityManager());
		tabHost.setPadding(0, 0, 0, 0);

		tabWidget = tabHost.getTabWidget();
		tabWidget.setStripEnabled(false);

		// 顶部的TitleBar。
		if (getParent() == null)
		{
			titleBar = new TitleBar(this);
			titleBar.setLeftLabel("返回");
		}
		
		String productJsonData = this.getIntent().getStringExtra("ProductJsonData");
		// The sub-items drive the tabs. Items whose action resolves to no class get neither a tab
		// nor an entry in activityIds.
		MenuItem product = MenuItem.fromJson(android.support.v4.a.a.parseJson(productJsonData));
		List subItems = product.getSubItems();
		Iterator iter = subItems.iterator();
		while (iter.hasNext())
		{
			MenuItem menuItem = (MenuItem)iter.next();

			// 查找到目标类之后构造Intent。
			String action = menuItem.getAction();			
			Class targetActivityClass = ActivityResolver.getActivityClass(action);
			if (targetActivityClass != null)
			{
				Intent intent = new Intent().setClass(this, targetActivityClass);
				intent.putExtra("ProductName", menuItem.getName());
				intent.putExtra("ProductJsonData", menuItem.getJson().toString());
				
				// 放入一个活动列表。
				activityIds.add(menuItem.getName());
				
				// 设置一个标签页。
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(menuItem.getName());
				// TabHost uses the tab tag as the child's activity id. That is why the same name
				// is added to activityIds and can be matched against getCurrentId.
				tabSpec.setIndicator(menuItem.getName());
				tabSpec.setContent(intent);
				tabHost.addTab(tabSpec);
			}			
		}
		
		// 更改tabwidget样式，包括textsize, height等等。 
		int tabNum = tabWidget.getChildCount();		
		
		// Styling runs after every tab is added, so tabNum covers them all.
		Resources res = this.getResources();
		if (res != null)
		{
			// 读取高度。
			int tabHeight = (int)res.getDimension(R.dimen.ActivitySubGroup_height);
			// 读取文字字体大小。
			float textsize = res.getDimension(R.dimen.ActivitySubGroup_textsize);					

			for (int i = 0; i < tabNum; i++)
			{ 
				View tabView = tabWidget.getChildTabViewAt(i);
				// The title TextView inside the default tab indicator layout; the casts below rely
				// on that layout's TextView and RelativeLayout params.
				TextView tv = (TextView)tabView.findViewById(android.R.id.title);

				// 设置字体大小。
				tv.setTextSize(textsize);

				// 设置不同状态下的字体颜色。
				tv.setTextColor(android.support.v4.a.a.getColors(tabView, R.drawable.subgroup_color_selector));
				
				// 更改字体居中设定，TabHost默认字体居下。
				RelativeLayout.LayoutParams tvRlp = (RelativeLayout.LayoutParams)tv.getLayoutParams();
				// Passing 0 clears the bottom alignment, so CENTER_IN_PARENT can take effect.
				tvRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				tvRlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

				// 更改标签高度。
				tabView.getLayoutParams().height = tabHeight;

				// 给标签指定背景Drawable。
				if (tabView instanceof RelativeLayout)
				{
					((RelativeLayout)tabView).setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_widget_background));			
				}
			}

			// Animation is switched on only in the branch where the tab views were styled.
			tabHost.enableAnimation();
		}
	}

	@Override
    protected void onPause()
	{
		// Children not on screen are destroyed before the group pauses, which keeps only the
		// current tab alive.
		destroyInactiveActivities();
		
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (getParent() == null)
		{
			titleBar.reset();
			titleBar.setLeftLabel("返回");
		}
	}
}
