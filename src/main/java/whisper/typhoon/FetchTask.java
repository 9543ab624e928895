/*
 * Runnable that loads forecasts for the centers whose bits are set in fcid and stores each one in
 * the model's slot for its center. It raises the model's loading flag and brackets the work with
 * listener callbacks. It sends the model's storm ids joined by commas and parses each returned
 * entry into a Forecast filtered to those ids. When the model had no storm ids yet, a successful
 * load seeds ids and names from the default forecast and selects the storms updated today.
 */
package whisper.typhoon;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.util.RequestParams;

// 抓取任务
final class FetchTask implements Runnable
{
    private TyphoonModel model; // 绑定的模型
    private int fcid;

    public FetchTask(TyphoonModel model, int fcid)
    {
        this.model = model;
        this.fcid = fcid;
    }

    @Override
    public final void run()
    {
        model.loading = true;
        if (model.listener != null)
        {
            model.listener.onLoadStart();
        }

        RequestParams params = new RequestParams();
        params.addString("fun", "GetTpInfo");
        params.addString("time", "");
        // fcid is a bit mask over Forecast center indices, as built in TyphoonModel.setMode.
        params.addInt("fcid", fcid);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < model.stormIds.size(); i++)
        {
            String value = (String) model.stormIds.get(i);
            if (i > 0)
            {
                sb.append(",");
            }
            sb.append(value);
        }
        // With no storm ids, as on the first load, tsid is sent as an empty string.
        params.addString("tsid", sb.toString());

        boolean success = false;
        JSONObject json = android.support.v4.a.a.b(model.url, params);
        if (json != null)
        {
            JSONArray arr = android.support.v4.a.a.optArray(json, "TpInfo");
            if (arr != null)
            {
                for (int i = 0; i < arr.length(); i++)
                {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj == null)
                    {
                        continue;
                    }
                    Forecast forecast = new Forecast();
                    // Filtering by the model's own id list lines each forecast's typhoon list up
                    // with stormIds, position by position.
                    forecast.setFilter(model.stormIds);
                    forecast.parse(obj);
                    // An unknown center code maps to index 0, so it overwrites that slot.
                    int index = Forecast.indexOfCode(forecast.getFcid());
                    model.forecasts.set(index, forecast);
                }
                // Success only needs the TpInfo array to exist, even when it is empty.
                success = true;
            }
        }

        if (success)
        {
            // Seeding happens only once, while the id list is still empty; the first load has no
            // filter, so every typhoon of the default forecast is taken.
            if (model.stormIds.isEmpty())
            {
                Forecast forecast = model.getDefaultForecast();
                if (forecast != null)
                {
                    Date now = new Date();
                    List typhoons = forecast.getTyphoons();
                    for (int i = 0; i < typhoons.size(); i++)
                    {
                        Typhoon typhoon = (Typhoon) typhoons.get(i);
                        model.stormIds.add(typhoon.getStormId());
                        model.stormNames.add(typhoon.getName());
                        // 今天更新过的台风默认选中
                        Date lastTime = typhoon.getUpdatedTime();
                        // Compares only month and day, not year.
                        if (lastTime != null && lastTime.getMonth() == now.getMonth() && lastTime.getDate() == now.getDate())
                        {
                            // Bit i matches position i in stormIds because the lists were empty
                            // before this loop started.
                            model.selectedMask |= (1 << i);
                        }
                    }
                }
            }
            model.updated = new Date();
        }

        if (model.listener != null)
        {
            model.listener.onLoadEnd();
        }

        // loading is cleared only after onLoadEnd, so the listener still sees it as true during
        // the callback.
        model.loading = false;
    }
}
