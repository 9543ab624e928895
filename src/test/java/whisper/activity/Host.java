package whisper.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import whisper.config2.AssetBackedModule;
import whisper.forcast.animat.WeatherAnimatHelper;
import whisper.service.AlarmService;

/**
 * What the Android system does for the app on a device and Robolectric does not: the backend on
 * 127.0.0.1:8086, mounted storage, binding AlarmService, the start from the launcher, and pictures
 * of screens.
 */
public final class Host {

	public static HttpServer startBackend() throws Exception {
		return backend.BackendServer.start(8086, new File("stubs/server/data"));
	}

	/** Runs the launcher as a device would: LoadingActivity, then the main screen it opens. */
	public static startActivity start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The service is made here, before startActivity: give the configs their assets first, as
		// startActivity does before it binds the service (its server address comes from them).
		AssetBackedModule.setAssetManager(RuntimeEnvironment.getApplication().getAssets());
		// A new process holds no weather animation views of an earlier test's screens.
		WeatherAnimatHelper.clearCache();
		Intent bind = new Intent("whisper.service.AlarmService").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		AlarmService service = Robolectric.buildService(AlarmService.class, bind).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(service, AlarmService.class), service.onBind(bind));
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent next = shadowOf(loading).getNextStartedActivity();
		startActivity main = Robolectric.buildActivity(startActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Draws an activity's window at 480x800 into target/screens/<name>.png. */
	public static File save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
