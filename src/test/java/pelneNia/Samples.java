package pelneNia;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.commons.io.FileUtils;
import org.h2.tools.RunScript;

/**
 * The sample application folder of dist/ laid out in a folder, and the Swing steps the tests take.
 */
class Samples {

	static final File DIST = new File(System.getProperty("basedir", "."), "dist");

	/** dist/ laid out in dir as the start lays it out: templates, help, both databases from their scripts. */
	static File layOut(File dir) throws Exception {
		FileUtils.copyDirectory(new File(DIST, "Templates_Original"), new File(dir, "Templates_Original"));
		FileUtils.copyDirectory(new File(DIST, "Templates_Original"), new File(dir, "TemplatesPreview"));
		FileUtils.copyDirectory(new File(DIST, "Help"), new File(dir, "Help"));
		runScript("jdbc:h2:" + dir.getAbsolutePath() + "/kdl", "kdl.sql");
		runScript("jdbc:h2:" + dir.getAbsolutePath() + "/KDLgtest;MV_STORE=FALSE", "KDLgtest.sql");
		return dir;
	}

	static void runScript(String sUrl, String sScript) throws Exception {
		try (Connection conn = DriverManager.getConnection(sUrl, "sa", "");
				Reader reader = new InputStreamReader(new FileInputStream(new File(DIST, sScript)), StandardCharsets.UTF_8)) {
			RunScript.execute(conn, reader);
		}
	}

	/** A showing window of that class, once one shows. */
	static <T extends Window> T windowOf(Class<T> cls) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				if (cls.isInstance(window) && window.isShowing()) return cls.cast(window);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** The server table INFOBJECT_PRINT (the columns the program reads and writes), in an H2 database in MODE=Oracle. */
	static Connection oracleWithInfobjectPrint(String sName) throws Exception {
		Connection ora = DriverManager.getConnection("jdbc:h2:mem:" + sName + ";MODE=Oracle", "sa", "");
		StringBuilder sColumns = new StringBuilder();
		for (String sColumn : ("vrnvib shifrobj numfil namfil prnotnull numprint nameprint prprint prim prpreffnull prpaketvvod prextfield "
				+ "numfieldinfobject_txt numprint_sdi nameprint_sdi prprint_sdi pruppercase_sdi numprint_machine nameprint_machine "
				+ "prprint_machine pruppercase_machine prprimaryfield namefielddb namefielddb_sdi numprint_sdi_zayav nameprint_sdi_zayav "
				+ "prprint_sdi_zayav pruppercase_sdi_zayav namefielddb_machine PRNOVISIBLE_SP PRNOVISIBLE_ZAYAV PRNOVISIBLE_MACHINE PRSDI prkonf").split(" ")) {
			sColumns.append(sColumns.length() > 0 ? ", " : "").append(sColumn).append(" VARCHAR2(200)");
		}
		ora.createStatement().executeUpdate("Create Table INFOBJECT_PRINT (" + sColumns + ")");
		return ora;
	}

	static Connection connect(File dir, String sName) throws Exception {
		return DriverManager.getConnection("jdbc:h2:" + dir.getAbsolutePath() + "/" + sName, "sa", "");
	}

	/** The window as the start builds it; autonomic when sPathApp is given. */
	static frDocOut open(final Connection kdl, final int idVBR, final String sPathApp) throws Exception {
		return onEdt(() -> {
			frDocOut frame = new frDocOut(null, kdl, idVBR, false, false, sPathApp != null, sPathApp == null ? "" : sPathApp);
			frame.setVisible(true);
			return frame;
		});
	}

	/** Runs on the event thread and waits for it; a modal dialog left open fails the call instead of hanging. */
	static <T> T onEdt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		EventQueue.invokeLater(future);
		return future.get(30, TimeUnit.SECONDS);
	}

	static void click(final Container root, final String sText) throws Exception {
		final AbstractButton button = find(root, AbstractButton.class, sText);
		onEdt(() -> {
			button.doClick();
			return null;
		});
		onEdt(() -> null);	// what the click queued
	}

	/** Clicks without waiting and returns the dialog the click opens. */
	static JDialog clickForDialog(Container root, String sText) throws Exception {
		final AbstractButton button = find(root, AbstractButton.class, sText);
		return dialogAfter(() -> button.doClick());
	}

	static JDialog dialogAfter(Runnable action) throws Exception {
		List<Window> before = Arrays.asList(Window.getWindows());
		EventQueue.invokeLater(action);
		long nEnd = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < nEnd) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && !before.contains(window)) return (JDialog) window;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog opened");
	}

	/** The message of a JOptionPane dialog, which is then closed with its first button. */
	static String answer(JDialog dialog) throws Exception {
		String sMessage = String.valueOf(find(dialog, JOptionPane.class, null).getMessage());
		click(dialog, null);
		return sMessage;
	}

	/** The first component of that class (and text, for a button) in the tree below root. */
	static <T> T find(Container root, Class<T> cls, String sText) {
		List<T> found = findAll(root, cls);
		for (T component : found) {
			if (sText == null || (component instanceof AbstractButton && sText.equals(((AbstractButton) component).getText()))) return component;
		}
		throw new AssertionError("no " + cls.getSimpleName() + " " + sText);
	}

	static <T> List<T> findAll(Container root, Class<T> cls) {
		List<T> found = new ArrayList<T>();
		for (Component component : root.getComponents()) {
			if (cls.isInstance(component)) found.add(cls.cast(component));
			if (component instanceof Container) found.addAll(findAll((Container) component, cls));
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String sName) throws Exception {
		Field field = owner.getClass().getDeclaredField(sName);
		field.setAccessible(true);
		return (T) field.get(owner);
	}

	static String query(Connection conn, String sSQL) throws Exception {
		try (ResultSet rs = conn.createStatement().executeQuery(sSQL)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static File waitFor(File file) throws Exception {
		for (int i = 0; i < 300 && file.length() == 0; i++) Thread.sleep(100);
		onEdt(() -> null);	// the event that writes it is done
		return file;
	}

	/** The text of an RTF document. */
	static String rtfText(File file) throws Exception {
		RTFEditorKit kit = new RTFEditorKit();
		Document doc = kit.createDefaultDocument();
		try (FileInputStream in = new FileInputStream(file)) {
			kit.read(in, doc, 0);
		}
		return doc.getText(0, doc.getLength());
	}

	static void disposeAll() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) window.dispose();
			return null;
		});
	}
}
