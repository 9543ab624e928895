/*
 * Maps a wind speed or a level number to one of six category colors, which line up with the
 * category names in levelNames.
 */
package whisper.typhoon;

import android.graphics.Color;

// 风力标度
public final class WindScale
{
    public static final int[] levelColors =
    {
        Color.rgb(0x00, 0xff, 0x00),
        Color.rgb(0x00, 0x00, 0xff),
        Color.rgb(0xff, 0xff, 0x00),
        Color.rgb(0xfe, 0xa3, 0x00),
        Color.rgb(0xff, 0x00, 0x00),
        Color.rgb(0xa9, 0x00, 0xa1)
    };
    private static final float[] levelThresholds =
    {
        17.1f,  // 热带低压
        24.4f,  // 热带风暴
        32.6f,  // 强热带风暴
        41.4f,  // 台风
        50.9f,  // 强台风
        51.0f   // 超强台风
    };
    public static final String[] levelNames =
    {
        "热带低压",
        "热带风暴",
        "强热带风暴",
        "台风",
        "强台风",
        "超强台风"
    };

    // 根据风速取得颜色
    public static int colorForSpeed(float speed)
    {
        // Returns the color for the first threshold the speed is below; for example, 30.0 is first
        // below 32.6, giving index 2. Speeds from 50.9 upward all get the last color.
        for (int i = 0, len = levelThresholds.length; i < len; i++)
        {
            if (speed < levelThresholds[i])
            {
                return levelColors[i];
            }
        }
        return levelColors[levelColors.length - 1];
    }

    // 根据级别取得颜色
    public static int colorForLevel(int level)
    {
        // Levels 6 to 11 map to indices 0 to 5; any other level returns 0.
        int index = level - 6;
        if (index < 0 || index > levelColors.length - 1)
        {
            return 0;
        }
        return levelColors[index];
    }
}
