/*
 * Drives an AnimationView's loop: run advances one frame every frameInterval seconds until running
 * is cleared. pause sets a flag that makes the loop wait on its next pass. seek, next and previous
 * set that flag too, and also step at once on the calling thread. step either queues a fetch with
 * the FrameLoader or, for a cached frame, posts a redraw.
 */
package whisper.overlay;

import android.os.Message;
import android.support.v4.a.a;

public final class PlayerThread extends Thread {

    private AnimationView view;
    boolean paused = false;
    private FrameLoader loader;

    public PlayerThread(AnimationView view) {
        super();

        this.view = view;

        //将其调整为以 frameMinutes 分钟为间隔的整数时刻
        final int minutes = view.time.getMinutes() / view.frameMinutes * view.frameMinutes;
        view.time.setMinutes(minutes);

        view.baseTime = view.time.getTime();
        view.baseTime -= (view.frames.length - 1) * view.frameMinutes * 60 * 1000; //单位：毫秒

        loader = new FrameLoader(view);
    }

    final void step(int delta) {
        view.frameIndex += delta;

        // Wraps both ways: previous from 0 gives -1, then 5; step(1) from 5 gives 6 % 6 = 0.
        if (view.frameIndex < 0) {
            view.frameIndex += view.frames.length;
        }
        view.frameIndex %= view.frames.length;
        view.updateTime();

        if (view.frames[view.frameIndex] == null) {

            // Seconds are written as 00 because the constructor rounds only the minutes.
            final String time = a.formatDate(view.time, "yyyy-MM-dd HH:mm:00");
            loader.enqueue(time, view.frameIndex);
        } else {
            final Message msg = view.invalidateHandler.obtainMessage(1);
            view.invalidateHandler.sendMessage(msg);
        }
    }

    public final void seek(int index) {
        this.paused = true;
        this.step(index - view.frameIndex);
    }

    public final boolean isRunning() {
        return !paused;
    }

    public final void pause() {
        paused = true;
    }

    public final void resumePlayback() {
        synchronized (this) {
            paused = false;
            this.notify();
        }
    }

    public final void next() {
        paused = true;
        this.step(1);
    }

    public final void previous() {
        paused = true;
        this.step(-1);
    }

    @Override
    public final void run() {
        while (true) {
            if (!view.running) {
                break;
            }

            synchronized (this) {
                // Waits until resumePlayback clears paused and notifies; an interrupt is printed
                // and the wait repeats.
                while (paused) {
                    try {
                        this.wait();
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            this.step(1);
            try {
                this.sleep((long) (1000 * view.frameInterval)); //单位：毫秒
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Frames are freed on this thread once running has been cleared, and the loader's worker
        // is ended.
        view.recycleFrames();
        if (loader.worker != null) {
            loader.worker.interrupt();
        }
    }
}
