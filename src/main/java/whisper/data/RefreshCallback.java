/*
 * Callback that OceanLoader fires after every ocean load, with or without new data.
 */
package whisper.data;

public interface RefreshCallback {
	void onRefresh();
}
