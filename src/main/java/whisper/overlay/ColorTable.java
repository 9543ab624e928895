/*
 * Builds one LegendPainter per grid product from the colors/GridDataColor.json asset, stored at
 * the same positions as PRODUCT_NAMES, so a product's legend is looked up by that product's
 * position.
 */
package whisper.overlay;

import android.content.Context;
import android.support.v4.a.a;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.ui.LegendPainter;
import whisper.ui.ThemeColors;

public final class ColorTable {
    public static final String[] PRODUCT_NAMES = new String[]{"GDREF", "temp", "rain03h",
            "rain24h", "QPE", "QPF"};

    private LegendPainter[] colorTables;
    private Context context;

    public ColorTable(Context context) {

        colorTables = new LegendPainter[PRODUCT_NAMES.length];
        this.context = context;

        this.loadColorTables();
    }

    private void loadColorTables() {
        JSONObject jObject = a.readAssetJson(context, "colors/GridDataColor.json");

        if (null != jObject) {
            // Key i here fills colorTables[i]. A missing key, a missing colors array or an
            // unreadable asset leaves that entry null.
            final String[] text = new String[]{"radar", "temp", "rain", "rain24", "qpe", "qpf"};
            for (int i = 0; i < text.length; i++) {
                String name = text[i];

                // rain24 has no table of its own and shares the LegendPainter built for the entry
                // before it (rain), so rain03h and rain24h show the same legend.
                if (name.equals("rain24")) {
                    colorTables[i] = colorTables[i - 1];
                    continue;
                }

                JSONObject product = jObject.optJSONObject(name);
                if (product != null) {
                    JSONArray colors = product.optJSONArray("colors");
                    if (colors != null) {
                        final int length = colors.length();

                        String[] values = new String[length];
                        int[] legends = new int[length];

                        for (int j = 0; j < length; j++) {
                            JSONObject color = colors.optJSONObject(j);
                            // A null entry leaves its value null and its colour 0.
                            if (color != null) {
                                values[j] = color.optString("value");
                                legends[j] = ThemeColors.parseColor(color.optString("color"));
                            }
                        }

                        colorTables[i] = new LegendPainter(values, legends);
                    }
                }
            }
        }
    }

    /**
     * index must be 0 to 5, or the array access throws.
     */
    public final LegendPainter getColorTable(int index) {
        return colorTables[index];
    }
}
