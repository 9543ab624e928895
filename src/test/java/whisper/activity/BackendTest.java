package whisper.activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A job test class: the backend replacement runs on 127.0.0.1:8086 while its tests run. */
public abstract class BackendTest extends JobTest {
	protected static HttpServer server;

	@BeforeClass
	public static void startBackend() throws Exception {
		server = Host.startBackend();
	}

	@AfterClass
	public static void stopBackend() {
		server.stop(0);
	}
}
