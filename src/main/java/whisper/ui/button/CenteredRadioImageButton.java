/*
 * A radio button that hides its standard check mark and instead draws the image from its
 * android:button attribute centered in the view, shrinking it to fit if it is too large.
 */
package whisper.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import whisper.activity.ButtonStyleable;

public class CenteredRadioImageButton
  extends RadioButton
{
  private Drawable drawable;

  public CenteredRadioImageButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    // The image is the android:button attribute, index 0 of ButtonStyleable.buttonAttrs.
    TypedArray a = context.obtainStyledAttributes(attrs, ButtonStyleable.buttonAttrs, 0, 0);
    drawable = a.getDrawable(0);
    
    // A transparent drawable replaces the real button drawable, so only the copy drawn in onDraw
    // is visible.
    setButtonDrawable(android.R.color.transparent);  
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    if (drawable != null)
    {
      // Copying the view's state lets a selector image follow the checked and pressed states.
      drawable.setState(getDrawableState());
      int dHeight = drawable.getIntrinsicHeight();
      int dWidth = drawable.getIntrinsicWidth();
      int vWidth = getWidth();
      int vHeight = getHeight();
      float factor;

      if (dWidth > vWidth || dHeight > vHeight)
      {
        // Example: an 80x40 image in a 40x40 view gives factor min(0.5, 1.0) = 0.5, so it is drawn
        // 40x20 at left 0, top 10. Smaller images are never enlarged.
        factor = Math.min(((float)vWidth) / dWidth, ((float)vHeight) / dHeight);
      }
      else
      {
        factor = 1.0f;
      }

      // 缩放后居中绘制
      int left = (int) (0.5f + ((vWidth - dWidth * factor) * 0.5f));
      int top = (int) (0.5f + ((vHeight - dHeight * factor) * 0.5f));
      int right = (int) (left + dWidth * factor);
      int bottom = (int) (top + dHeight * factor);

      drawable.setBounds(left, top, right, bottom);
      drawable.draw(canvas);
    }
  }
}
