/*
 * Stacks sections vertically on a background image, with each addSection call appending a white
 * title TextView followed by a list view. Subclasses fill the returned list and use getListViews
 * to map a list back to its section index. getListViews returns the internal list itself, so its
 * order is the order of addSection calls.
 */
package whisper.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import whisper.activity.R;

/**
 * Manages a set of ListViews divided into sections.
 *
 */
public class GroupListLayout extends LinearLayout
{
	/**
	 * Section titles in insertion order, parallel to listViews.
	 */
	private List titleViews = new ArrayList();
	private List listViews = new ArrayList();
	/**
	 * Shared by every title and list, so all sections get the same margins.
	 */
	private LinearLayout.LayoutParams titleParams;
	private LinearLayout.LayoutParams listParams;
	
	public GroupListLayout(Context context)
	{
		super(context);
		
		setBackgroundResource(R.drawable.whisper_bg);
		setOrientation(VERTICAL);
		// Leaves 30 pixels below the last section.
		setPadding(0, 0, 0, 30);
		
		listParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 	
		listParams.setMargins(20, 0, 20, 0);
		titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Titles get 30 pixels of space above so each new section stands apart from the list
		// before it.
		titleParams.setMargins(25, 30, 20, 8);
	}
	
	/**
	 * Adds the title first and the list second, so each title sits directly above its list;
	 * returns the list for the caller to fill.
	 */
	public final ListView addSection(String section)
	{
		
		//创建节标题
		TextView tv = new TextView(getContext());		
		tv.setText(section);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18f);
		tv.setLayoutParams(titleParams);
		addView(tv);
		titleViews.add(tv);
		
		CornerListView list = new CornerListView(getContext());
		list.setBackgroundResource(R.drawable.shape_bg_listview);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setVerticalScrollBarEnabled(false);
		list.setLayoutParams(listParams);
		addView(list);
		// The index here is the section index that callers such as CheckableGroupLayout use.
		listViews.add(list);
		
		return list;
	}
	
	public final List getListViews()
	{
		return listViews;
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
