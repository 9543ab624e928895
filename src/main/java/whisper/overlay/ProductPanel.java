/*
 * A container with a background drawable that holds one ProductListView. It lays the list out
 * across its full width and the top 90% of its height, for example 900 of 1000 pixels.
 */
package whisper.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

import whisper.activity.R;

public final class ProductPanel extends ViewGroup {

    private ProductListView productView;

    public ProductPanel(Context context) {
        super(context);
        productView = new ProductListView(context);
        addView(productView);
        setBackgroundResource(R.drawable.whisper_bg);
    }


    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {

        final int w = this.getWidth();
        final int h = this.getHeight();

        productView.layout(0, 0, w, (int) (h * 0.9));
    }
}
