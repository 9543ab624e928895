package common.ui.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the current one in the middle, its neighbours above and below. Dragging
 * up or down turns it an item at a time; a cyclic wheel goes round past its ends.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	// Width of an item when the adapter gives no length.
	private static final int DEFAULT_LENGTH = 4;

	private PickerAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private List<OnPickerChangedListener> listeners = new ArrayList<OnPickerChangedListener>();

	private Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float dragOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		itemPaint.setTextSize(size);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(size);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setFakeBoldText(true);
		currentPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * Starts again at the first item.
	 */
	public void setAdapter(PickerAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. A change is
	 * passed to the changing listeners.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
			for (OnPickerChangedListener listener : listeners) {
				listener.onChanged(currentItem);
			}
		}
	}

	public String getItemText(int index) {
		return adapter == null ? null : adapter.getText(index);
	}

	public String getItem(int index) {
		return getItemText(index);
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
	}

	public void setCyclic() {
		cyclic = true;
	}

	public void addChangingListener(OnPickerChangedListener listener) {
		listeners.add(listener);
	}

	private float itemHeight() {
		return itemPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? -1 : adapter.getMaxTextLength();
		float width = currentPaint.measureText("字") * (length > 0 ? length : DEFAULT_LENGTH);
		if (label != null) {
			width += currentPaint.measureText(label) * 2;
		}
		int w = resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int h = resolveSize((int) (itemHeight() * VISIBLE_ITEMS), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
		float centreY = getHeight() / 2f;
		float x = getWidth() / 2f;
		float textOffset = -(currentPaint.ascent() + currentPaint.descent()) / 2;
		canvas.drawLine(0, centreY - itemHeight / 2, getWidth(), centreY - itemHeight / 2, itemPaint);
		canvas.drawLine(0, centreY + itemHeight / 2, getWidth(), centreY + itemHeight / 2, itemPaint);
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		int count = adapter.getCount();
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = (index % count + count) % count;
			}
			String text = adapter.getText(index);
			if (text != null) {
				float y = centreY + i * itemHeight + dragOffset + textOffset;
				canvas.drawText(text, x, y, i == 0 ? currentPaint : itemPaint);
			}
		}
		if (label != null) {
			float textWidth = currentPaint.measureText(getItemText(currentItem) + "");
			canvas.drawText(label, x + textWidth / 2 + currentPaint.measureText(label) / 2 + 4,
					centreY + textOffset, currentPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
			// Dragging down by an item shows the one before.
			while (itemHeight > 0 && Math.abs(dragOffset) >= itemHeight) {
				int step = dragOffset > 0 ? -1 : 1;
				int before = currentItem;
				setCurrentItem(currentItem + step);
				dragOffset += step * itemHeight;
				if (before == currentItem) {
					dragOffset = 0;
				}
			}
			invalidate();
			break;
		default:
			dragOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
