package whisper.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import whisper.activity.R;
import whisper.data.WarningInfo;

/**
 * Renders a warning view item
 */
public class AlarmView extends LinearLayout
{
	public AlarmView(Context context)
	{
		super(context);
		initView();
	}

	public AlarmView(Context context, AttributeSet attr)
	{
		super(context, attr);
		initView();
	}

	private void initView()
	{
		setOrientation(android.widget.LinearLayout.VERTICAL);
		setPadding(6, 0, 6, 0);
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Inflates one row for the warning; a null warning adds nothing. The prevention text is made
	 * visible only when its HTML is non-null; otherwise it keeps the layout's visibility.
	 */
	private void addAlarmRow(WarningInfo warning)
	{
		if (warning != null)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View row = inflater.inflate(R.layout.alarm_view_row, null);
			((ImageView)row.findViewById(R.id.alarm_icon)).setImageBitmap(warning.getIcon());
			((TextView)row.findViewById(R.id.alarm_name)).setText(warning.getDisplayName());
			String prevent = warning.getPreventHtml();
			if (prevent != null)
			{
				TextView txtPrevent = (TextView)row.findViewById(R.id.alarm_prevent);
				txtPrevent.setVisibility(View.VISIBLE);
				txtPrevent.setText(Html.fromHtml(prevent));
			}

			((TextView)row.findViewById(R.id.alarm_release)).setText("广东省气象台");
			((TextView)row.findViewById(R.id.alarm_time)).setText(warning.getTimeText());

			addView(row);
		}

	}

	/**
	 * A null or empty list leaves the current rows untouched. Otherwise all rows are replaced,
	 * with a divider between consecutive items and none before the first. Elements must be
	 * WarningInfo, or the loop throws ClassCastException.
	 */
	public final void setAlarms(List alarms)
	{
		if (alarms == null || alarms.size() == 0)
			return;
		boolean firstItem = true;
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (WarningInfo alarm : (List<WarningInfo>) alarms)
		{
			if (firstItem)
				firstItem = false;
			else
				addView(inflater.inflate(R.layout.row_divider_line, null));
			addAlarmRow(alarm);
		}

	}


	/**
	 * Replaces all rows; a null alarm leaves the view empty.
	 */
	public final void setAlarm(WarningInfo alarm)
	{
		removeAllViews();
		addAlarmRow(alarm);
	}
}
