/*
 * Shared state between the UI and the background FetchTask: server url, listener, loading flag,
 * last update time, known storms and one Forecast slot per center. Two bit masks drive it. mode
 * selects centers by their Forecast index, and selectedMask selects storms by position in stormIds
 * and stormNames. setMode starts a fetch thread only for selected centers whose slot is still
 * null.
 */
package whisper.typhoon;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TyphoonModel
{
    String url;             // 服务器地址
    LoadListener listener;  // 载入事件监听器
    boolean loading;        // 正在载入
    Date updated;           // 更新时间

    List stormIds;          // 风暴编号库
    List stormNames;        // 风暴名称库
    int selectedMask;       // 选定的风暴编号掩码
    List forecasts;         // 预报库
    private int mode;       // 预报模式掩码

    public TyphoonModel()
    {
        // Bit 0 set, so the first storm is selected by default.
        selectedMask = 1;
        // Binary 10: only the center at index 1, BCGZ, is selected initially.
        mode = 2;
        stormIds = new ArrayList();
        stormNames = new ArrayList();
        forecasts = new ArrayList();

        for (int i = 0; i < Forecast.getCenterCount(); i++)
        {
            forecasts.add(null);
        }
    }

    /**
     * Returns the position of the index-th selected storm, counting from 1. For example, mask 1010
     * with index 2 gives 3. An index of 0, or one beyond the selected count, returns 0.
     */
    public final int findSelectedIndex(int index)
    {
        int result = 0;
        for (int i = 0; i < stormNames.size(); i++)
        {
            boolean selected = ((selectedMask >> i) & 1) == 1;
            if (selected)
            {
                index--;
                if (index == 0)
                {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    public final void setUrl(String value)
    {
        url = value;
    }

    public final void setListener(LoadListener value)
    {
        listener = value;
    }

    public final boolean isLoading()
    {
        return loading;
    }

    public final Date getUpdated()
    {
        return updated;
    }

    public final void setSelectedMask(int value)
    {
        selectedMask = value;
    }

    public final List getForecasts()
    {
        return forecasts;
    }

    // 设置预报模式
    public final void setMode(int value)
    {
        mode = value;

        // 找出新模式下未取得的预报
        int remain = 0;
        for (int i = 0; i < Forecast.getCenterCount(); i++)
        {
            boolean selected = ((mode >> i) & 1) == 1;
            Forecast forecast = (Forecast) forecasts.get(i);
            if (selected && forecast == null)
            {
                // remain keeps only centers that are selected and not yet loaded; for example,
                // mode 11 with slot 1 loaded gives 01.
                remain |= (1 << i);
            }
        }

        // 后台载入预报
        if (remain > 0)
        {
            new Thread(new FetchTask(this, remain)).start();
        }
    }

    // 获取默认预报（广东省气象台）
    public final Forecast getDefaultForecast()
    {
        // Fixed index 1 is BCGZ in Forecast's code order; it stays null until that center has
        // loaded.
        return (Forecast) forecasts.get(1);
    }

    public final int getMode()
    {
        return mode;
    }

    public final int getSelectedMask()
    {
        return selectedMask;
    }

    // 被选中的台风个数
    public final int countSelected()
    {
        int count = 0;
        // Only bits below the storm count are counted, so higher bits in the mask are ignored.
        for (int i = 0, len = stormNames.size(); i < len; i++)
        {
            if (((selectedMask >> i) & 1) == 1)
            {
                count++;
            }
        }
        return count;
    }

    // 取得台风名称
    public final List getStormNames()
    {
        return stormNames;
    }
}
