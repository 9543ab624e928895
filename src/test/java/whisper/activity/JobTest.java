package whisper.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;

/**
 * A test of a job through the running app: after each test the app's background tasks end (for a
 * few seconds at most) and their results reach its screens, within that test, as they would before
 * the process ends; none lands in the next test's app.
 */
public abstract class JobTest {

	@After
	public void settle() throws InterruptedException {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 50 && tasks.getActiveCount() > 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
