/*
 * Fetches animation frames on a worker thread that is started on the first enqueue.
 * PlayerThread.step queues a request for each empty slot. The worker first runs the view's
 * onFramesReady, then takes requests in order and renders each into view.frames under the array
 * lock. It posts message 1 for a redraw when a frame arrives.
 */
package whisper.overlay;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

final class FrameLoader implements Runnable {

    private AnimationView view;
    private BlockingQueue<LoadRequest> queue;
    Thread worker;

    public FrameLoader(AnimationView view) {
        this.view = view;
        // Bounded to the frame count, so put blocks the stepping thread while six requests are
        // waiting.
        queue = new LinkedBlockingQueue<LoadRequest>(view.frames.length);
    }

    public final void enqueue(String time, int frameIndex) {
        try {
            queue.put(new LoadRequest(time, frameIndex));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (this.worker == null) {
            worker = new Thread(this);
            worker.start();
        }
    }

    @Override
    public final void run() {
        view.onFramesReady();

        while (true) {
            try {
                final LoadRequest req = queue.take();

                if (req != null) {
                    if (view.listener != null) {
                        view.listener.onLoadStart();
                    }

                    synchronized (view.frames) {
                        view.frames[req.frameIndex] = view.renderFrame(req.time, req.frameIndex);
                    }

                    if (view.listener != null) {
                        view.listener.onLoadEnd();
                    }

                    // A failed fetch leaves the slot null and posts no redraw; a later step onto
                    // that index queues it again.
                    if (view.frames[req.frameIndex] != null) {
                        final Message msg = view.invalidateHandler.obtainMessage(1);
                        view.invalidateHandler.sendMessage(msg);
                    }
                }
            } catch (InterruptedException e) {
                // PlayerThread interrupts the worker when it ends, and so ends this loop.
                return;
            }
        }
    }
}
