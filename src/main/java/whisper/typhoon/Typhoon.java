/*
 * Holds one typhoon parsed from JSON: its ids, its name, its last update time and its track
 * points. parse rebuilds the points in response order and picks the observed position from among
 * them.
 */
package whisper.typhoon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 台风
public final class Typhoon
{
    private String stormId;     // 风暴编号
    private String internalId;  // 内部编号
    private String name;        // 名称
    private Date updatedTime;   // 更新时间
    private TrackPoint center;  // 当前位置
    private List points;        // 路径点

    public final String getStormId()
    {
        return stormId;
    }

    public Typhoon()
    {
        points = new ArrayList();
    }

    /**
     * Missing string fields read as empty, so id and name get placeholders below. Points and the
     * center are rebuilt on each call.
     */
    public final void parse(JSONObject data)
    {
        points.clear();
        // Reset so that a typhoon without an observed point reports a null center, not one left
        // from earlier data.
        center = null;

        // stormId gets no placeholder, so a missing tsid stays empty and can match only an empty
        // filter entry.
        stormId = data.optString("tsid");
        internalId = data.optString("intid");
        if (internalId.isEmpty())
        {
            internalId = "****";
        }
        name = data.optString("name");
        if (name.isEmpty())
        {
            name = "未命名";
        }
        // updatedTime may end up null; FetchTask checks for that before comparing dates.
        updatedTime = android.support.v4.a.a.parseTime(data.optString("newlytime"));

        JSONObject jsonPoints = data.optJSONObject("Points");
        if (jsonPoints != null)
        {
            JSONArray arr = android.support.v4.a.a.optArray(jsonPoints, "TpPoint");
            if (arr != null)
            {
                for (int i = 0; i < arr.length(); i++)
                {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj == null)
                    {
                        continue;
                    }
                    TrackPoint point = new TrackPoint();
                    point.parse(obj);
                    points.add(point);
                    // Later observed points overwrite earlier ones, so center ends as the last
                    // observed point in the array. Forecast points after it are kept in points but
                    // never become the center.
                    if (point.getIsReal() == 1)
                    {
                        center = point;
                    }
                }
            }
        }
    }

    public final Date getUpdatedTime()
    {
        return updatedTime;
    }

    public final String getInternalId()
    {
        return internalId;
    }

    public final String getName()
    {
        return name;
    }

    public final TrackPoint getCenter()
    {
        return center;
    }

    public final List getPoints()
    {
        return points;
    }
}
