/*
 * Loads one column of observation data for a city and draws it into the activity's table, reusing
 * row lists kept in the activity's column cache. load checks the cache on the UI thread and either
 * draws at once or starts the task. doInBackground queries the server and fills the cache, and
 * onPostExecute hides the loading view and draws. Each row is built from the activity's column
 * map, so a row's cells follow that map's order.
 */
package whisper.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config2.ServiceRegistry;
import whisper.util.RequestParams;
import whisper.ui.ThemeColors;

final class RainStatisticsLoadTask extends AsyncTask {

    private List rows;
    private RainStatisticsActivity activity;

    RainStatisticsLoadTask(RainStatisticsActivity activity) {
        this.activity = activity;
    }

    /**
     * Call this at most once per task instance, because an AsyncTask can be executed only once.
     * The cache key joins city and column exactly as doInBackground does, so a list stored there
     * is found here.
     */
    public final void load(String targetColumn, String cityName) {
        // May have cache of column. We save time if we already have column in cache
        // 考虑目标列是否在缓存表中，如果在缓存表中直接显示内存中的数据，否则重新加载数据
        String cacheKey = cityName + targetColumn;
        rows = (List)activity.columnCache.get(cacheKey);
        // An earlier load cancelled for this one never hides its loading view; a miss shows it again
        activity.loadingView.setVisibility(View.INVISIBLE);
        // Column existed, use it
        if (rows != null)
            renderRows();
        else
            execute(new String[] {
                targetColumn, cityName
            });
    }

    private void renderRows() {
        activity.refreshHeader();
        // Rows stay null when the server gave no reply or no order array. In that case one
        // placeholder row with the message in its first cell is drawn.
        if (this.rows == null) {
            TableRow tr = activity.createRow(new String[]{
                "\u6682\u65E0\u6570\u636E", ""
            });
            tr.setBackgroundColor(Color.WHITE);
            activity.tableLayout.addView(tr);
        } else {
            if (activity.date != null) {
                // Prints the day of month, then the hour and minute padded to two digits, each
                // followed by a fixed label. For day 5 at 9:07 the numbers read 5, 09, 07.
                String timeServer = String.format("%d\u65E5%02d\u65F6%02d\u5206", new Object[] {
                    Integer.valueOf(activity.date.getDate()), Integer.valueOf(activity.date.getHours()), Integer.valueOf(activity.date.getMinutes())
                });
                TextView timeServerLabel = (TextView)activity.findViewById(R.id.bar_time);
                timeServerLabel.setText(timeServer);
                timeServerLabel.setTextColor(Color.WHITE);
            }
            // An empty cached list draws no rows and no placeholder.
            int i = 0;
            do {
                if (i >= this.rows.size()) {
                    return;
                }

                String data[] = new String[((RainRow)this.rows.get(i)).values.values().size()];
                ((RainRow)this.rows.get(i)).values.values().toArray(data);
                TableRow row = activity.createRow(data);
                // Odd rows get the gray background and even rows white.
                row.setBackgroundColor(i % 2 != 0 ? ThemeColors.GRAY_BACKGROUND : Color.WHITE);
                // The same layout animation is rebuilt and set before each row is added, in normal
                // order with a 0.3 delay per child.
                Animation rowAnim = AnimationUtils.loadAnimation(activity, R.anim.row_anim);
                LayoutAnimationController rowAnimController = new LayoutAnimationController(rowAnim);
                rowAnimController.setOrder(LayoutAnimationController.ORDER_NORMAL);
                rowAnimController.setDelay(0.3f);
                activity.tableLayout.setLayoutAnimation(rowAnimController);
                activity.tableLayout.addView(row);
                i++;
            } while (true);
        }
    }

    protected final Object doInBackground(Object p[]) {
        String p0[] = (String[]) p;
        String targetColumn = p0[0];
        String cityNumber = p0[1];
        
        // Find cache
        String key = cityNumber + targetColumn;
        this.rows = (List)this.activity.columnCache.get(key);
        if (this.rows == null) {
            RequestParams params = new RequestParams();
            params.addString("fun", "GetObtData");
            params.addString("element", targetColumn);
            params.addString("city", cityNumber);
            
            JSONObject rain = android.support.v4.a.a.b(ServiceRegistry.getSoapUrl(), params);
            if (rain != null) {
                String time = rain.optString("time");
                activity.date = null;
                // An empty time leaves date null, so renderRows leaves the time label as it was.
                if (!time.isEmpty())
                    activity.date = android.support.v4.a.a.parseTime(time);
                JSONArray r = android.support.v4.a.a.optArray(rain.optJSONObject("Orders"), "ObtOrder");
                if (r != null) {
                    this.rows = new ArrayList(r.length());
                    // Null array entries are skipped. A field missing from an order becomes an
                    // empty string through optString.
                    for (int j = 0; j < r.length(); j++) {
                        JSONObject row = r.optJSONObject(j);
                        if (row != null) {
                            RainRow rowObj = new RainRow();
                            Iterator i = activity.columns.entrySet().iterator();
                            while (i.hasNext()) {
                                Map.Entry col = (Map.Entry)i.next();
                                rowObj.values.put(col.getKey(), row.optString((String)col.getValue()));
                            }
                            this.rows.add(rowObj);
                        }
                    }
                    // Save column to cache
                    activity.columnCache.put(key, rows);
                }
            }
        }
        // The result is unused, because rows and date are handed over through fields. Nothing is
        // cached when the reply or its array is missing, so the next load asks the server again.
        return null;
    }

    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        activity.loadingView.setVisibility(View.INVISIBLE);
        renderRows();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.setVisibility(View.VISIBLE);
    }

}
