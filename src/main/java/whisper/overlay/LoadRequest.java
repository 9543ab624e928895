package whisper.overlay;

/**
 * A queued fetch: the frame's time string, passed to renderFrame, and its index.
 */
final class LoadRequest {

    String time;
    int frameIndex;

    LoadRequest(String time, int index) {
        this.time = time;
        this.frameIndex = index;
    }
}
