/*
 * Runs the real start in a child JVM whose entry point is this class's main, then checks what the
 * chosen button leaves behind: the process exit code and whether DOCPARAMNASTR in kdl got a row.
 * The order matters: Отмена runs first on the fresh folder, so an empty DOCPARAMNASTR shows that
 * cancelling saved nothing, and only then does Далее write the row for campaign 1.
 */
package pelneNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.EventQueue;
import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The start, run as a program: frDocOut.main on the sample folder, ended by a button.
 */
public class StartTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** args: the button to click, then the start's arguments. */
	public static void main(String[] args) throws Exception {
		// args[0] is only the button label; the rest go to the start unchanged, e.g. {"Далее",
		// app/kdl, "1", app} passes three arguments.
		frDocOut.main(Arrays.copyOfRange(args, 1, args.length));
		frDocOut frame = Samples.windowOf(frDocOut.class);
		// The click is queued on the event thread. If the start ends the JVM itself, the sleep
		// never finishes; otherwise exit code 2 matches neither asserted value.
		EventQueue.invokeLater(() -> Samples.find(frame, JButton.class, args[0]).doClick());
		Thread.sleep(30000);
		System.exit(2);	// the start did not end
	}

	private int start(File app, String sButton) throws Exception {
		// The child uses this JVM's java.home and class path, so it sees the same program classes
		// and H2 driver.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), StartTest.class.getName(), sButton, app + "/kdl", "1", app.getPath())
				.inheritIO().start();
		// The boolean from waitFor is ignored; a child still running after 60 s makes exitValue
		// throw IllegalThreadStateException, which fails the test.
		process.waitFor(60, TimeUnit.SECONDS);
		return process.exitValue();
	}

	@Test
	public void startEndsWith0AfterDaleeAnd1AfterOtmena() throws Exception {
		File app = Samples.layOut(tmp.getRoot());
		assertEquals(1, start(app, "Отмена"));
		try (Connection kdl = Samples.connect(app, "kdl")) {
			assertNull(Samples.query(kdl, "Select IDVBR From DOCPARAMNASTR"));
		}
		assertEquals(0, start(app, "Далее"));
		try (Connection kdl = Samples.connect(app, "kdl")) {
			assertEquals("1", Samples.query(kdl, "Select IDVBR From DOCPARAMNASTR"));
		}
	}
}
