/*
 * Animates a list of recent photos instead of map renders. When the loader's worker starts,
 * onFramesReady fetches the picture list once. After that, each renderFrame call downloads the
 * picture at the frame's index, and updateTime shows that picture's own date. Frames whose index
 * has no picture stay empty.
 */
package whisper.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.a.a;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import whisper.config2.ServiceRegistry;
import whisper.model.PicInfo;
import whisper.util.RequestParams;

public final class NewlyPicsView extends AnimationView {

    /**
     * Filled only by onFramesReady on the worker thread; read by renderFrame, updateTime and
     * getPicDate.
     */
    private List pics;

    public NewlyPicsView(Context context) {
        super(context);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.pics = new ArrayList();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Bitmap renderFrame(String time, int index) {
        Bitmap bitmap = null;

        // Ignores the time argument and loads the requested frame's picture. Returns null until
        // the list holds that index.
        if (index >= 0 && index < pics.size()) {
            PicInfo info = (PicInfo) pics.get(index);

            if (null != info) {
                String name = info.getName();
                if ((name != null) && (!name.isEmpty())) {
                    bitmap = a.downloadBitmap(name);
                }
            }
        }

        return bitmap;
    }

    @Override
    protected final String getDataType() {
        // This class's renderFrame reads neither the data-type nor the index string.
        return "null";
    }

    public final Date getPicDate(int index) {
        // Null past the end of the list; the index must not be negative.
        return (index >= pics.size()) ? null : ((PicInfo) pics.get(index)).getDate();
    }

    @Override
    protected final String getIndexString() {
        return "null";
    }

    /**
     * Uses the picture's date instead of baseTime; an out-of-range or undated frame leaves time as
     * it was.
     */
    @Override
    protected final void updateTime() {
        // 根据实况照片的时间，更新当前时间戳
        if (frameIndex >= 0 && frameIndex < pics.size()) {
            PicInfo info = (PicInfo) pics.get(frameIndex);
            if (info != null) {
                final Date date = info.getDate();
                if (date != null) {
                    this.time.setTime(date.getTime());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onFramesReady() {

        // This runs on the loader thread, so it spins until another thread calls setListener.
        while (listener == null) {
            Thread.yield(); //等待 listener 设置完毕
        }

        RequestParams params = new RequestParams();
        params.addString("fun", "GetNewlyPics");
        params.addString("element", element.getQuestFun());

        final String serviceUrl = ServiceRegistry.getSoapUrl();
        final JSONObject jObject = a.b(serviceUrl, params);
        if (jObject != null) {
            if (null != jObject) {
                final JSONObject root = jObject.optJSONObject("PicList");

                if (null != root) {
                    final JSONArray newlyPics = a.optArray(root, "NewlyPic");
                    if (null != newlyPics) {
                        try {
                            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            // A datetime that fails to parse ends the loop: pictures added so far
                            // stay in the list but are left unsorted.
                            for (int i = 0; i < newlyPics.length(); i++) {
                                final JSONObject pic = newlyPics.optJSONObject(i);

                                if (null != pic) {
                                    PicInfo info = new PicInfo();
                                    info.setName(pic.optString("url"));
                                    info.setDate(df.parse(pic.optString("datetime")));

                                    pics.add(info);
                                }
                            }

                            // After sorting by PicInfo's own order, rotate moves the last element
                            // to the front, so [p1, p2, p3] becomes [p3, p1, p2].
                            Collections.sort(pics);
                            Collections.rotate(pics, 1);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        this.updateTime();
                    }
                }
            }

            // onDataReady fires whenever the service returned an object, even if PicList or
            // NewlyPic was absent.
            if (null != listener) {
                listener.onDataReady();
            }
        }
    }
}
