/*
 * Runs start-up loading off the main thread, then opens startActivity and closes itself. The
 * background run initializes the model, loads the version configuration and has the add-ins
 * service load its products from the assets, before switching back to the main thread to start the
 * next screen.
 */
package whisper.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import whisper.config.IconPaths;
import whisper.config2.AddinsConfig;
import whisper.config2.ServiceRegistry;
import whisper.config2.VersionConfig;
import whisper.model.ModelInitializer;

public class LoadingActivity extends Activity implements Runnable {
	private boolean loaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// load in the background; run() opens the main screen when it is done
		Thread loadThread = new Thread(this);
		loadThread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
	}

	@Override
	public void run() {
		// These steps run in order on the background thread; the add-ins service is fetched by a
		// class name from IconPaths and cast to AddinsConfig.
		ModelInitializer.initialize(this);
		VersionConfig versionConfig = VersionConfig.getInstance();
		versionConfig.load(this);
		AddinsConfig service = (AddinsConfig) ServiceRegistry.getService(IconPaths.addinsConfigClassName);
		AssetManager assets = this.getAssets();
		service.loadProducts(assets);
		
		com.umeng.a.a.a();
		this.loaded = true;

		// the main screen is opened on the main thread, which has not waited for this
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent().setClass(LoadingActivity.this, startActivity.class);
				LoadingActivity.this.startActivity(intent);
				// Finishing removes the loading screen from the back stack.
				LoadingActivity.this.finish();
			}
		});
	}
}
