/*
 * Base for config modules: one static AssetManager shared by every subclass, and a refresh hook
 * that does nothing here.
 */
package whisper.config2;

import android.content.res.AssetManager;

public class AssetBackedModule {
	protected static AssetManager assetManager;

	public static void setAssetManager(AssetManager assets) {
		assetManager = assets;
	}

	public void refresh() {
		// empty
	}

}
