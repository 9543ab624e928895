package whisper.activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A job test class: the backend replacement runs on 127.0.0.1:8086 while its tests run. */
public abstract class BackendTest {
	static HttpServer backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Host.startBackend();
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop(0);
	}
}
