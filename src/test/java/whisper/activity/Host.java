package whisper.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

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

	/** Another screen of the app comes over the main screen (which pauses), or leaves it (it resumes). */
	public static void cover(Activity main, boolean covered) {
		if (covered) {
			RunningTaskInfo task = new RunningTaskInfo();
			task.topActivity = new ComponentName(main, main.getClass());
			shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
			new Instrumentation().callActivityOnPause(main);
		} else {
			new Instrumentation().callActivityOnResume(main);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device's GPS reports a fix at this place now. */
	public static void locate(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(20);
		fix.setTime(System.currentTimeMillis());
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while the app's threads work, until done holds (at most 20 s). */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; !done.call(); i++) {
			if (i == 200)
				throw new AssertionError("timed out");
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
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
