/*
 * A grid overlay that shows one product at a time. setIndex turns a bit mask into a product
 * position, and getIndexString sends the matching PRODUCT_NAMES entry. getSelectedColorTable
 * returns that product's legend from a ColorTable.
 */
package whisper.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import whisper.alarm.RadarElementView;
import whisper.ui.LegendPainter;

public final class GridProductView extends RadarElementView {

    private ColorTable dataTable;
    private int selectedIndex = -1;

    public GridProductView(Context context) {
        super(context);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setIndex(1);

        dataTable = new ColorTable(this.getContext());
    }

    @Override
    public final void setIndex(int index) {
        super.setIndex(index);

        // Picks the lowest set bit among the first six. 1 selects GDREF and 12 (binary 1100)
        // selects rain03h. A mask with none of these bits, such as 64, gives -1.
        for (int i = 0; i < ColorTable.PRODUCT_NAMES.length; i++) {
            final boolean ret = (((index >> i) & 1) == 1);
            if (ret) {
                this.selectedIndex = i;
                return;
            }
        }

        selectedIndex = -1;
    }

    @Override
    protected final String getDataType() {
        return "element";
    }

    @Override
    public final String getLabel() {
        return "网格产品";
    }

    @Override
    protected final String getIndexString() {
        // GDREF, temp , qpf, qpe, rain03h, rain24h

        String ret;

        if (selectedIndex >= 0 && ColorTable.PRODUCT_NAMES.length >= selectedIndex) {
            ret = ColorTable.PRODUCT_NAMES[selectedIndex];

        } else {
            ret = null;
        }

        return ret;
    }

    @Override
    protected final void recycleBitmap() {
    }

    @Override
    protected final BitmapFactory.Options getDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        return options;
    }

    public final LegendPainter getSelectedColorTable() {
        // Null when no bit matched, or when the asset gave no table for that product.
        return (selectedIndex >= 0) ? dataTable.getColorTable(selectedIndex) : null;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
