/*
 * Fills the child rows of an expandable list with ocean forecasts, keyed by the "code" entry of
 * each group map. The data comes from an OceanRepository created in the constructor, which gets
 * this adapter as its refresh callback. loadInitialData asks the repository for the first group's
 * forecasts, and when it reports back, onRefresh redraws the list. Until a group has forecasts,
 * getChildrenCount reports one row and getChildView hides every field in it, so the group shows a
 * blank placeholder.
 */
package whisper.forcast.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import whisper.activity.R;
import whisper.config2.ImageCache;
import whisper.data.OceanForecast;
import whisper.data.OceanRepository;
import whisper.data.RefreshCallback;
import whisper.data.WeatherData;
import whisper.ui.MenuExpandableAdapter;

public final class OceanWeatherAdapter extends MenuExpandableAdapter implements RefreshCallback {
    /**
     * Hold the most recently formatted visibility and wave lines; getChildView rewrites both each
     * time it binds a row with data.
     */
    private String visibilityText;
    private String waveText;

    private OceanRepository dataSource;

    public OceanWeatherAdapter(Context context, List groupData, List childData) {
        super(context, groupData, childData);

        this.dataSource = new OceanRepository(context);
        // Registering this adapter as the callback is what lets completed repository loads reach
        // onRefresh and the list.
        this.dataSource.setRefreshCallback(this);
    }

    @Override
    public final void onRefresh() {
        super.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public final void loadInitialData() {
        if (this.dataSource.size() == 0) {
            Map groupItem;
            groupItem = (Map) super.getGroups().get(0);
            this.dataSource.requestOcean((String) groupItem.get("code"));
        }
    }

    @Override
    public final View getChildView(int groupIndex, int childIndex, boolean isLast, View convertView, ViewGroup parent) {
        // Reuses convertView when the list passes one back and inflates the layout only for a
        // fresh row. Every field below is then set or hidden, so nothing carries over from the
        // row's earlier contents.
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ocean_weather, null);
        }

        @SuppressWarnings("unchecked")
        Map<String, String> group = (Map<String, String>) super.getGroups().get(groupIndex);
        String cityCode = group.get("code");
        List<OceanForecast> oceans = this.dataSource.getOceans(cityCode);
        // With no forecasts for the code, ocean stays null and the row is drawn blank;
        // getChildrenCount reports a single row in that case, so childIndex is 0.
        OceanForecast ocean = oceans == null ? null : oceans.get(childIndex);

        if (ocean != null) {
            TextView weatherText = (TextView) view.findViewById(R.id.ocean_weather);
            weatherText.setText(ocean.getDayWeatherText());
            weatherText.setVisibility(View.VISIBLE);

            TextView dateText = (TextView) view.findViewById(R.id.ocean_data);
            Date date = this.dataSource.getUpdateTime();
            long time = date.getTime();
            // Shifts the update time by (hour − 24) hours to reach this forecast's day: hour 24
            // keeps the update day and hour 48 moves to the next day. The original time is written
            // back right after formatting, so the Date from getUpdateTime ends unchanged.
            date.setTime(time + 60 * 60 * 1000 * (ocean.getHour() - 24));
            // Date.getYear counts from 1900 and getMonth from 0, which is why the two offsets are
            // added.
            String dateString = String.format("%d年%02d月%02d日", date.getYear() + 1900, date.getMonth() + 1, date.getDate());
            date.setTime(time);
            dateText.setText(dateString);
            dateText.setVisibility(View.VISIBLE);

            TextView waveText = (TextView) view.findViewById(R.id.ocean_wave);
            int minWave = ocean.getMinWave();
            int maxWave = ocean.getMaxWave();
            // Equal bounds print one value, so 2 and 2 give "浪高：2米", while 1 and 3 give the range
            // "浪高：1-3米".
            if (minWave == maxWave) {
                this.waveText = String.format("浪高：%d米", minWave);
            } else {
                this.waveText = String.format("浪高：%d-%d米", minWave, maxWave);
            }
            waveText.setText(this.waveText);
            waveText.setVisibility(View.VISIBLE);

            TextView visibilityText = (TextView) view.findViewById(R.id.ocean_visibility);
            int minVis = ocean.getMinVis();
            int maxVis = ocean.getMaxVis();
            if (minVis == maxVis) {
                // %02d pads to two digits, so a visibility of 5 reads 05km and a range of 5 to 12
                // reads 05-12km.
                this.visibilityText = String.format("能见度：%02dkm", minVis);
            } else {
                this.visibilityText = String.format("能见度：%02d-%02dkm", minVis, maxVis);
            }
            visibilityText.setText(this.visibilityText);
            visibilityText.setVisibility(View.VISIBLE);

            TextView windText = (TextView) view.findViewById(R.id.ocean_wind);
            windText.setText(ocean.getDayWindText());
            windText.setVisibility(View.VISIBLE);

            TextView gustText = (TextView) view.findViewById(R.id.ocean_gust);
            gustText.setText(ocean.getGustText());
            gustText.setVisibility(View.VISIBLE);

            ImageView weatherIcon = (ImageView) view.findViewById(R.id.ocean_weather_icon);
            String iconName = WeatherData.dayIconName(ocean.getDayWeatherRaw(), true);
            Bitmap icon = ImageCache.getIcon(iconName);
            weatherIcon.setImageBitmap(icon);
            
            ((ImageView) view.findViewById(R.id.iv_ocean_line_bg)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_ocean_gust_bg)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_ocean_visibility_bg)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_ocean_wave_bg)).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.iv_ocean_wind_bg)).setVisibility(View.VISIBLE);
        } else {
            // Hides every text and background and clears the icon bitmap, so a reused row shows
            // nothing from its earlier data.
            TextView weatherText = (TextView) view.findViewById(R.id.ocean_weather);
            weatherText.setVisibility(View.INVISIBLE);

            TextView dateText = (TextView) view.findViewById(R.id.ocean_data);
            dateText.setVisibility(View.INVISIBLE);

            TextView waveText = (TextView) view.findViewById(R.id.ocean_wave);
            waveText.setVisibility(View.INVISIBLE);

            TextView visibilityText = (TextView) view.findViewById(R.id.ocean_visibility);
            visibilityText.setVisibility(View.INVISIBLE);

            TextView windText = (TextView) view.findViewById(R.id.ocean_wind);
            windText.setVisibility(View.INVISIBLE);

            TextView gustText = (TextView) view.findViewById(R.id.ocean_gust);
            gustText.setVisibility(View.INVISIBLE);

            ImageView weatherIcon = (ImageView) view.findViewById(R.id.ocean_weather_icon);
            weatherIcon.setImageBitmap(null);
            
            ((ImageView) view.findViewById(R.id.iv_ocean_line_bg)).setVisibility(View.INVISIBLE);
            ((ImageView) view.findViewById(R.id.iv_ocean_gust_bg)).setVisibility(View.INVISIBLE);
            ((ImageView) view.findViewById(R.id.iv_ocean_visibility_bg)).setVisibility(View.INVISIBLE);
            ((ImageView) view.findViewById(R.id.iv_ocean_wave_bg)).setVisibility(View.INVISIBLE);
            ((ImageView) view.findViewById(R.id.iv_ocean_wind_bg)).setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public final int getChildrenCount(int groupIndex) {
        @SuppressWarnings("unchecked")
        Map<String, String> group = (Map<String, String>) super.getGroups().get(groupIndex);
        String cityCode = group.get("code");
        List<OceanForecast> oceans = this.dataSource.getOceans(cityCode);
        int count;
        if (oceans == null) {
            count = 1;
        } else {
            count = oceans.size();
        }
        return count;
    }

}
