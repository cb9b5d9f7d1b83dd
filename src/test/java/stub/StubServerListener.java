package stub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in backend once for the test JVM, outside Robolectric's sandbox. */
public class StubServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		BackendServer.start(System.getProperty("stub.keystore", "target/stub.p12"));
	}
}
