package whisper.overlay;

/**
 * A queued fetch: path is the time string passed to renderFrame.
 */
final class LoadRequest {

    String path;
    int frameIndex;

    LoadRequest(String path, int index) {
        this.path = path;
        this.frameIndex = index;
    }
}
