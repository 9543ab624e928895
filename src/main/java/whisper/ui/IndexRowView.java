package whisper.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import whisper.activity.R;
import whisper.data.WeatherIcon;

/**
 *
 * Renders an index item
 *
 */
public class IndexRowView extends LinearLayout
{
	public IndexRowView(Context context, AttributeSet attr)
	{
		super(context, attr);
		initView();
	}

	public IndexRowView(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		setOrientation(android.widget.LinearLayout.VERTICAL);
		setPadding(6, 0, 6, 0);
		setBackgroundColor(Color.WHITE);
	}

	//show the given index as a single row
	public final void setIndex(WeatherIcon index)
	{
		removeAllViews();
		if (index != null)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View row = inflater.inflate(R.layout.index_view_row, null);
			((ImageView) row.findViewById(R.id.index_image)).setImageBitmap(index.getIcon());
			((TextView) row.findViewById(R.id.index_mean)).setText(String.format("%s状态：%s", index.getTitle(), index.getSubtitle()));
			TextView txtGrade = (TextView) row.findViewById(R.id.index_grade);
			String textGrade = String.format("%s等级:", index.getTitle());
			((RatingBar)row.findViewById(R.id.index_ratingbar)).setRating(Float.parseFloat(index.getGrade()));
			txtGrade.setText(textGrade);
			((TextView) row.findViewById(R.id.index_description)).setText(String.format("建议：%s", index.getDescription()));
			((TextView) row.findViewById(R.id.index_release)).setText("广东省气象台");

			addView(row);
		}
	}

}
