/*
 * Holds one forecast center's typhoons parsed from JSON. Static tables map center codes to display
 * names, array indices and track colors. A code's index in centerCodes is its slot in
 * TyphoonModel's forecast list and its bit in the mode mask. With a storm id filter set, parse
 * gives typhoons the filter's length and leaves null where no typhoon matched.
 */
package whisper.typhoon;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 台风预报
public final class Forecast
{
    /**
     * Order matters: index i here pairs with centerNames[i] and with bit i of the model's mode
     * mask.
     */
    private static String[] centerCodes =
    {
        "BABJ", "BCGZ", "GZRD", "PGTW", "RJTD", "VHHH"
    };
    // 各预报中心名称
    public static final String[] centerNames =
    {
        "中央气象台", "广东省气象台", "热带所", "关岛", "日本", "香港"
    };

    /**
     * GZRD has no entry, so colorOf returns 0 for it.
     */
    private static HashMap colorByCode;

    static
    {
        colorByCode = new HashMap();
        colorByCode.put("BCGZ", Color.rgb(0xff, 0x00, 0x00));
        colorByCode.put("BABJ", Color.rgb(0xff, 0xff, 0x00));
        colorByCode.put("RJTD", Color.rgb(0x00, 0xff, 0x00));
        colorByCode.put("PGTW", Color.rgb(0x00, 0x00, 0xff));
        colorByCode.put("VHHH", Color.rgb(0x85, 0x85, 0x87));
    }

    public static int colorOf(String code)
    {
        Integer color = (Integer) colorByCode.get(code);
        // Codes without a color give 0, which as an ARGB int is fully transparent.
        return color == null ? 0 : color.intValue();
    }

    public static int indexOfCode(String code)
    {
        for (int i = 0; i < centerCodes.length; i++)
        {
            if (code.equals(centerCodes[i]))
            {
                return i;
            }
        }
        // Unknown codes fall back to index 0, the same slot as BABJ.
        return 0;
    }

    private String fcid;    // 预报中心编码
    private List typhoons;  // 台风
    /**
     * Holds the caller's list itself, as setFilter assigns the reference, so later changes to that
     * list affect hasFilter and parse.
     */
    private List tsidFilter;    // 风暴编号过滤

    public static int getCenterCount()
    {
        return centerNames.length;
    }

    public Forecast()
    {
        typhoons = new ArrayList();
    }

    private boolean hasFilter()
    {
        return tsidFilter != null && !tsidFilter.isEmpty();
    }

    public final String getFcid()
    {
        return fcid;
    }

    public final Typhoon getTyphoon(int index)
    {
        return (Typhoon) typhoons.get(index);
    }

    public final void setFilter(List value)
    {
        tsidFilter = value;
    }

    public final void parse(JSONObject data)
    {
        typhoons.clear();
        if (hasFilter())
        {
            // Pre-fills with nulls so that set(j, ...) below has a slot for each filtered id; ids
            // missing from the response stay null.
            for (int i = 0; i < tsidFilter.size(); i++)
            {
                typhoons.add(null);
            }
        }

        // optString gives an empty string when Fcid is absent.
        fcid = data.optString("Fcid");
        JSONObject tps = data.optJSONObject("Tps");
        if (tps != null)
        {
            JSONArray arr = android.support.v4.a.a.optArray(tps, "Tp");
            for (int i = 0; i < arr.length(); i++)
            {
                JSONObject obj = arr.optJSONObject(i);
                if (obj == null)
                {
                    continue;
                }
                Typhoon typhoon = new Typhoon();
                typhoon.parse(obj);
                if (hasFilter())
                {
                    for (int j = 0; j < tsidFilter.size(); j++)
                    {
                        String value = (String) tsidFilter.get(j);
                        if (value.equals(typhoon.getStormId()))
                        {
                            typhoons.set(j, typhoon);
                            // Only the first filter position with a matching id receives the
                            // typhoon.
                            break;
                        }
                    }
                }
                else
                {
                    // Without a filter, typhoons are appended, so their order follows the
                    // response.
                    typhoons.add(typhoon);
                }
            }
        }
    }

    public final List getTyphoons()
    {
        return typhoons;
    }
}
