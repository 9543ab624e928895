/*
 * Callbacks that a player view fires on its loader thread around data and frame loads.
 */
package whisper.overlay;

public interface FrameListener {

    void onDataReady();

    void onLoadStart();

    void onLoadEnd();
}
