/*
 * Plays a six-frame loop of map images fetched from a service. startPlayback allocates the frames
 * and starts a PlayerThread, which moves frameIndex and has a FrameLoader worker fill empty slots
 * through renderFrame. Each new or cached frame leads to a parent redraw through
 * invalidateHandler. The player, the loader and onDraw share the frames array, and fetching and
 * recycling both lock on it. recycleBitmap clears running, after which the player frees the frames
 * and ends the loader.
 */
package whisper.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.a.a;

import whisper.alarm.RadarElementView;
import whisper.config2.ServiceRegistry;
import whisper.util.RequestParams;

public class AnimationView extends RadarElementView {

    protected FrameListener listener;
    /**
     * -1 until the first step; onDraw draws nothing while the index is outside the array's range.
     */
    protected int frameIndex = -1;
    private Bitmap overlay;

    Bitmap[] frames;
    final Handler invalidateHandler = new InvalidateHandler(this);
    boolean running = true;
    private PlayerThread player;

    /**
     * startPlayback sets this to 1.0, so playback shows one frame per second.
     */
    float frameInterval = 1.5F;   // 播放的间隔（单位: 秒）
    int frameMinutes; //帧之间的时间间隔（单位：分钟）
    /**
     * Time of frame 0 in ms. Frame i is baseTime plus i * frameMinutes minutes.
     */
    long baseTime;

    public AnimationView(Context context) {
        super(context);
    }

    /**
     * Locked so a fetch cannot store into the array mid-pass; nulled slots are fetched again on
     * the next step onto them.
     */
    final void recycleFrames() {
        synchronized (frames) {
            for (int i = 0; i < frames.length; i++) {
                Bitmap bitmap = frames[i];
                if (bitmap != null) {
                    bitmap.recycle();
                    frames[i] = null;
                }
            }
        }
    }

    /**
     * Runs on the loader's worker. Passes these to a.postForBytes: the halved map size (800x600 is
     * sent as 400x300), the viewport, the subclass's key with its index string, and the frame
     * time. It decodes a non-empty reply, and returns null when the view has no size.
     */
    protected Bitmap renderFrame(String frameTime, int index) {

        Bitmap bitmap = null;

        if (hasSize()) {

            final String serviceUrl = ServiceRegistry.getSoapUrl();
            RequestParams params = new RequestParams();
            params.addString("fun", element.getQuestFun());
            params.addFloat("width", (mapModel.width / 2.0F));
            params.addFloat("height", (mapModel.height / 2.0F));
            params.addFloat("left", mapModel.viewport.left);
            params.addFloat("right", mapModel.viewport.right);
            params.addFloat("top", mapModel.viewport.top);
            params.addFloat("bottom", mapModel.viewport.bottom);
            params.addString(this.getDataType(), this.getIndexString());

            params.addString("time", frameTime);

            byte[] data = a.postForBytes(serviceUrl, params);
            if (data != null && data.length > 0) {
                bitmap = a.decodeBitmap(data, data.length, getDecodeOptions());
            }
        }

        return bitmap;
    }

    public final void setOverlay(Bitmap bitmap) {
        overlay = bitmap;
    }

    public final void setListener(FrameListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean startPlayback(int stepMinutes) {

        // This also keeps PlayerThread's constructor from dividing by zero.
        if (stepMinutes <= 0) {
            return false;
        }

        this.frameMinutes = stepMinutes;
        this.frameInterval = 1.0F;

        // Must exist before the PlayerThread is built, because its constructor and its FrameLoader
        // both read frames.length.
        frames = new Bitmap[6];

        // 启动播放线程
        player = new PlayerThread(this);
        player.start();

        return true;
    }

    @Override
    protected String getIndexString() {
        return null;
    }

    @Override
    protected final void recycleBitmap() {
        running = false; //请求 PlayerThread 结束运行
        // A paused player waits until it is woken, and only then sees running cleared.
        if (player != null) {
            player.resumePlayback();
        }
    }

    @Override
    protected final void loadBitmap() {
        // When playing, slots are cleared between pause and resume so later steps refetch them;
        // when paused, step(0) refetches the frame on screen at once.
        if (true == hasSize() && frames != null) {
            try {
                if (!player.paused) {
                    player.pause();
                    recycleFrames();
                    player.resumePlayback();
                } else {
                    // 动画处于暂停状态
                    recycleFrames();
                    player.step(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    public final int getFrameCount() {
        return frames.length;
    }

    public final PlayerThread getPlayer() {
        return player;
    }

    protected void updateTime() {
        // With frameMinutes 6, frameIndex 2 gives baseTime plus 720000 ms.
        long frameTime = baseTime + frameIndex * this.frameMinutes * 60 * 1000; //单位：毫秒
        this.time.setTime(frameTime);
    }

    protected void onFramesReady() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (frameIndex >= 0 && frameIndex < frames.length) {
            Bitmap frame = frames[frameIndex];

            if (null != frame && !frame.isRecycled()) {
                // 调整大小
                RectF destRect = new RectF();
                destRect.right = this.width;
                // Keeps the aspect ratio at full view width: a 360x300 frame in a 720-wide view
                // becomes 720x600, centred at top 200 if the view is 1000 high.
                destRect.bottom = (destRect.right / frame.getWidth()) * frame.getHeight();

                // 居中显示
                destRect.offsetTo((this.width - destRect.width()) / 2F,
                        (this.height - destRect.height()) / 2F);

                // Drawn first into the same rectangle, so the frame covers it.
                if (overlay != null) {
                    canvas.drawBitmap(overlay, null, destRect, this.paint);
                }
                canvas.drawBitmap(frame, null, destRect, paint);
            }
        }
    }
}
