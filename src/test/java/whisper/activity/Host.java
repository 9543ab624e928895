package whisper.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import whisper.forcast.animat.WeatherAnimatHelper;
import whisper.service.AlarmService;
import whisper.service.LocationTracker;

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
		// A new process: no location tracker and no weather animation are left from an earlier start.
		ReflectionHelpers.setStaticField(LocationTracker.class, "instance", null);
		WeatherAnimatHelper.clearCache();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new TabParents());
		Intent bind = new Intent("whisper.service.AlarmService").setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, bind);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(service.get(), AlarmService.class), service.get().onBind(bind));
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		Intent next = shadowOf(loading).getNextStartedActivity();
		ActivityController<startActivity> main = Robolectric.buildActivity(startActivity.class, next).create();
		// Android creates the service when startActivity binds it, after its onCreate read the assets.
		service.create();
		main.start().postCreate(null).resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		return main.get();
	}

	/**
	 * ShadowActivity answers getParent() from a field only buildActivity sets (and
	 * ShadowActivityGroup is a ShadowActivity of its own), so the tab activities LocalActivityManager
	 * starts, windows inside their parent's, would think they stand alone: each gets the parent
	 * Activity.attach was given before its onCreate.
	 */
	private static final class TabParents implements Application.ActivityLifecycleCallbacks {
		public void onActivityPreCreated(Activity activity, Bundle state) {
			shadowOf(activity).setParent(ReflectionHelpers.getField(activity, "mParent"));
		}

		public void onActivityCreated(Activity activity, Bundle state) {}
		public void onActivityStarted(Activity activity) {}
		public void onActivityResumed(Activity activity) {}
		public void onActivityPaused(Activity activity) {}
		public void onActivityStopped(Activity activity) {}
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		public void onActivityDestroyed(Activity activity) {}
	}

	/** Draws an activity's window at 480x800 into target/screens/<name>.png. */
	public static File save(Activity activity, String name) throws Exception {
		return save(activity.getWindow().getDecorView(), name);
	}

	/** Draws a window's root view (a dialog's) at 480x800 into target/screens/<name>.png. */
	public static File save(View root, String name) throws Exception {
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
