/*
 * Parses one point of a typhoon path from JSON: position, wind speed, an observed flag, an hour
 * value and radii per wind level. From the speed it derives a display color through WindScale and
 * a level number from a table of speed thresholds.
 */
package whisper.typhoon;

import java.util.HashMap;

import org.json.JSONObject;

// 路径点
public final class TrackPoint
{
    private float longitude;    // 经度
    private float latitude;     // 纬度
    private float windSpeed;    // 风速
    /**
     * Typhoon treats the value 1 as an observed position.
     */
    private int isReal;         // 是否实况
    private int hour;           // 时间
    private int color;          // 风力标度颜色
    private int beaufortLevel;  // 蒲福等级
    /**
     * parse never clears this map, so parsing again on the same instance keeps keys from earlier
     * data.
     */
    private HashMap windRadii;  // 风圈半径

    public final int getIsReal()
    {
        return isReal;
    }

    public TrackPoint()
    {
        windRadii = new HashMap();
    }

    public final void parse(JSONObject data)
    {
        // optDouble yields NaN for missing keys, so absent coordinates or speed become NaN.
        longitude = (float) data.optDouble("Lon");
        latitude = (float) data.optDouble("Lat");
        windSpeed = (float) data.optDouble("Rank");

        color = WindScale.colorForSpeed(windSpeed);
        float[] levels =
        {
            1.5f, 3.3f, 5.4f, 7.9f, 10.7f, 13.8f, 17.1f, 20.7f, 24.4f, 28.4f, 32.6f, 36.9f, 41.4f, 46.1f, 50.9f, 56.0f, 61.2f
        };
        // Finds the first threshold above the speed; the increment before the break leaves the
        // result one past that index. For example, 12.0 is first below 13.8 at index 5, giving 6.
        // A speed at or above 61.2, or NaN, runs the loop out and leaves 17.
        for (beaufortLevel = 0; beaufortLevel < levels.length; beaufortLevel++)
        {
            if (windSpeed < levels[beaufortLevel])
            {
                beaufortLevel++;
                break;
            }
        }
        isReal = data.optInt("IsReal");
        hour = data.optInt("Hour");
        String[] props =
        {
            "RR06", "RR07", "RR08", "RR10"
        };
        int[] windLevels =
        {
            6, 7, 8, 10
        };
        // Keys are the wind levels 6, 7, 8 and 10; values are the field times 1000, e.g. RR06 = 3
        // gives {6: 3000}. Zero or missing fields add no key.
        for (int i = 0; i < props.length; i++)
        {
            int value = 1000 * data.optInt(props[i]);
            if (value != 0)
            {
                // Keys are boxed Integers, so lookups must use int or Integer values.
                windRadii.put(windLevels[i], value);
            }
        }
    }

    public final int getHour()
    {
        return hour;
    }

    public final float getLongitude()
    {
        return longitude;
    }

    public final float getLatitude()
    {
        return latitude;
    }

    public final HashMap getWindRadii()
    {
        return windRadii;
    }

    public final float getWindSpeed()
    {
        return windSpeed;
    }

    public final int getBeaufortLevel()
    {
        return beaufortLevel;
    }

    public final int getColor()
    {
        return color;
    }
}
