/*
 * Drives frDocOut with no application path, where it works in fixed folders such as C:\TEMP\KDLtmp
 * and G:\GAS_M\PAIP\makedist, taken here as names relative to the working folder. setUp clears
 * those folders for each test and lays out a fresh kdl; open then writes the settings rows, opens
 * campaign 1 and selects "региональные группы", so the template buttons have a report to act on.
 * The tests cover the local templates catalog, saving with its required commission name, editing
 * templates with an external program, choosing that program, and importing print settings from an
 * Oracle-mode H2 database.
 */
package pelneNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pelneNia.Samples.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window outside autonomic mode (two arguments), in the tests' working folder under target/, where the
 * program's fixed Windows folders are relative names.
 */
public class frDocOutWorkModeTest {

	/**
	 * Built with File.separator, so on a '/' system it is nested folders under one named "C:".
	 */
	private static final String SETTINGS = "C:" + File.separator + "Temp" + File.separator + "KDLtmp" + File.separator + "initkdl" + File.separator + "settings";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private Connection kdl;
	private frDocOut frame;

	@Before
	public void setUp() throws Exception {
		// Deleting "C:" also removes the settings database, so each test starts with no
		// INITPARAMETERS or INITCONFIG rows.
		for (String sFolder : new String[] {"C:\\TEMP\\KDLtmp", "C:", "G:\\GAS_M\\PAIP\\makedist"}) FileUtils.deleteDirectory(new File(sFolder));
		// Fills the makedist Templates folder with the original templates for this test.
		FileUtils.copyDirectory(new File(DIST, "Templates_Original"), new File("G:\\GAS_M\\PAIP\\makedist", "Templates"));
		kdl = connect(layOut(tmp.getRoot()), "kdl");
	}

	@After
	public void tearDown() throws Exception {
		disposeAll();
	}

	/**
	 * A null program writes no INITCONFIG row at all.
	 */
	private void open(String sInitConfigProgram) throws Exception {
		try (Connection settings = new fnc().GetH2SettingsConnection("sa", "", SETTINGS)) {
			settings.createStatement().executeUpdate("Insert Into INITPARAMETERS (VRNVIB) values ('4404001')");
			if (sInitConfigProgram != null) {
				settings.createStatement().executeUpdate("Insert Into INITCONFIG values ('1', '" + sInitConfigProgram + "')");
			}
		}
		// A null path opens the window outside autonomic mode.
		frame = Samples.open(kdl, 1, null);
		JComboBox<?> combo = find(frame, JComboBox.class, null);
		onEdt(() -> {
			combo.setSelectedItem("региональные группы");
			return null;
		});
	}

	/** A program that writes the file it is given into program.out. */
	private File program() throws Exception {
		File script = tmp.newFile("program.sh");
		// $0 is the script's own path, so the argument lands in program.sh.out beside it.
		FileUtils.writeStringToFile(script, "#!/bin/sh\necho \"$1\" > \"$0.out\"\n", StandardCharsets.UTF_8);
		script.setExecutable(true);
		return script;
	}

	@Test
	public void windowShowsImportAndSaveAndCopiesTheLocalTemplatesCatalog() throws Exception {
		open(null);
		assertTrue(find(frame, JButton.class, "Импорт пользовательских настроек из других кампаний").isVisible());
		assertTrue(find(frame, JButton.class, "Сохранение настроек кампании").isVisible());
		// The local catalog carries the kdl suffix, Templates215 as in fncTest.
		assertTrue(new File("C:\\TEMP\\KDLtmp" + File.separator + "Templates215", "reg_gruppy.rtf").isFile());
	}

	@Test
	public void saveRefusesAnEmptyCommissionNameThenWritesEverySetting() throws Exception {
		open(null);
		JTextField name = field(frame, "textFieldKomissNameVn");
		onEdt(() -> {
			// Two spaces count as an empty commission name; the table edit rides along to show
			// that a refused save writes nothing.
			name.setText("  ");
			find((pnlInfobject) field(frame, "addPanelInfobject189"), JTable.class, null).setValueAt(7, 0, 2);
			return null;
		});
		String sMessage = answer(clickForDialog(frame, "Сохранение настроек кампании"));
		assertTrue(sMessage, sMessage.startsWith("Не заполнено обязательное поле"));
		JTabbedPane tabs = find(frame, JTabbedPane.class, null);
		// The refusal switches the tabs to the one holding the missing field.
		assertEquals("Дополнительные настройки списков", tabs.getTitleAt(tabs.getSelectedIndex()));
		assertEquals("Избирательную комиссию Костромской области", query(kdl, "Select KOMISSORGNAMEVN From VBRS Where IDVBR = 1"));
		assertNull(query(kdl, "Select IDVBR From DOCPARAMNASTR"));

		onEdt(() -> {
			// Surrounding blanks are trimmed before saving.
			name.setText("  Избирательную комиссию области  ");
			return null;
		});
		assertEquals("Настройки избирательной кампании сохранены успешно.", answer(clickForDialog(frame, "Сохранение настроек кампании")));
		assertEquals("Избирательную комиссию области", query(kdl, "Select KOMISSORGNAMEVN From VBRS Where IDVBR = 1"));
		assertEquals("2026-09-20", query(kdl, "Select DATEGOL From VBRS Where IDVBR = 1"));
		assertEquals("7", query(kdl, "Select NUMPRINT From INFOBJECT_TXT Where IDVBR = 1 and SHIFROBJ = '189' and NUMFIL = 1"));
		// The list name goes both to DOCPARAMNASTR in kdl and to INITPARAMETERS in the settings
		// database.
		assertEquals("ОБЛАСТНОЙ СПИСОК", query(kdl, "Select NAMESPISRG From DOCPARAMNASTR Where IDVBR = 1"));
		try (Connection settings = new fnc().GetH2SettingsConnection("sa", "", SETTINGS)) {
			assertEquals("ОБЛАСТНОЙ СПИСОК", query(settings, "Select NAMESPISRG From INITPARAMETERS Where VRNVIB = '4404001'"));
		}
	}

	@Test
	public void editTemplateOpensItWithTheProgramNamedInInitConfig() throws Exception {
		File program = program();
		open(program.getAbsolutePath());
		click(frame, "Редактирование шаблона");
		// The program gets the catalog path joined to the template name; waitFor waits for the
		// script's output file.
		assertEquals("C:\\TEMP\\KDLtmp/Templates215/reg_gruppy.rtf\n", FileUtils.readFileToString(waitFor(new File(program + ".out")), StandardCharsets.UTF_8));
		// Deleted so the next waitFor sees only the panel button's output.
		new File(program + ".out").delete();
		click((pnlInfobject) field(frame, "addPanelInfobject148"), "Редактирование шаблона сведений");
		assertEquals("C:\\TEMP\\KDLtmp/Templates215/svedeniya.rtf\n", FileUtils.readFileToString(waitFor(new File(program + ".out")), StandardCharsets.UTF_8));
	}

	@Test
	public void rightClickChoosesTheEditingProgramAndSavesItInInitConfig() throws Exception {
		File program = program();
		open(program.getAbsolutePath());
		JButton button = find(frame, JButton.class, "Редактирование шаблона");
		// A right click is a MOUSE_CLICKED event with BUTTON3, dispatched on the event thread; it
		// opens the program choice dialog.
		JDialog choice = dialogAfter(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3)));
		assertEquals("Выбор программы редактирования", choice.getTitle());
		JRadioButton byDefault = find(choice, JRadioButton.class, "по умолчанию");
		// Not selected, since INITCONFIG names a program.
		assertFalse(byDefault.isSelected());
		onEdt(() -> {
			byDefault.setSelected(true);
			return null;
		});
		assertEquals("Настройки сохранены", answer(dialogAfter(() -> find(choice, JButton.class, "OK").doClick())));
		try (Connection settings = new fnc().GetH2SettingsConnection("sa", "", SETTINGS)) {
			// Choosing the default clears PRVIEWOO but keeps the program path in PATHOORUN.
			assertEquals("", query(settings, "Select PRVIEWOO From INITCONFIG"));
			assertEquals(program.getAbsolutePath(), query(settings, "Select PATHOORUN From INITCONFIG"));
		}
		click(frame, "Редактирование шаблона");
		// Gives a launched program time to write before checking that none ran.
		Thread.sleep(500);
		assertFalse(new File(program + ".out").exists());
	}

	@Test
	public void importConnectsThenCopiesTheChosenCampaignsPrintSettings() throws Exception {
		Connection ora = oracleWithInfobjectPrint("work");
		// Three rows for object 148: another campaign 4404003, campaign 1's own 4404001 and a
		// default with null VRNVIB.
		ora.createStatement().executeUpdate("Insert Into INFOBJECT_PRINT (VRNVIB, SHIFROBJ, NUMFIL, NUMPRINT_SDI, NAMEPRINT_SDI, PRPRINT_SDI, "
				+ "PRUPPERCASE_SDI, NAMEPRINT_SDI_ZAYAV, NAMEPRINT_MACHINE) values ('4404003', '148', '1', '9', 'Фамилия из кампании 3', '0', '1', 'ФИО', 'F'), "
				+ "('4404001', '148', '1', '8', 'своя', '1', '0', null, null), (null, '148', '1', '1', 'по умолчанию', '1', '0', null, null)");
		open(null);
		click(frame, "Импорт пользовательских настроек из других кампаний");
		frConnectionMode connection = windowOf(frConnectionMode.class);
		// Without a reachable server Подключить fails with a message and the connection window
		// stays open.
		String sMessage = answer(clickForDialog(connection, "Подключить"));
		assertTrue(sMessage, sMessage.startsWith("{frConnectionMode}"));
		assertTrue(connection.isShowing());
		onEdt(() -> {	// what Подключить does when the server answers
			connection.DBconnModeWork = ora;
			connection.bOK = true;
			connection.dispose();
			return null;
		});

		frSelectVbrToCopySettings select = windowOf(frSelectVbrToCopySettings.class);
		JList<?> list = find(select, JList.class, null);
		// Only the other campaign is offered, neither the current one nor the default rows.
		assertEquals(1, list.getModel().getSize());
		assertEquals("4404003", list.getModel().getElementAt(0));
		// Копировать without a selection only asks for one.
		assertEquals("Выберите избирательную кампанию из списка.", answer(clickForDialog(select, "Копировать")));
		onEdt(() -> {
			list.setSelectedIndex(0);
			return null;
		});
		answer(clickForDialog(select, "Копировать"));
		assertTrue(select.copySettingsIsOK);
		JTable table = find((pnlInfobject) field(frame, "addPanelInfobject148"), JTable.class, null);
		// The strings '9' and '0' arrive in the table as the Integer 9 and false.
		assertEquals(9, table.getValueAt(0, 2));
		assertEquals("Фамилия из кампании 3", table.getValueAt(0, 3));
		assertEquals(false, table.getValueAt(0, 4));
		assertEquals("ФИО", table.getValueAt(0, 7));
		// The machine-form name is written straight into kdl without a save.
		assertEquals("F", query(kdl, "Select NAMEPRINTMACHINE From INFOBJECT_TXT Where IDVBR = 1 and SHIFROBJ = '148' and NUMFIL = 1"));
	}
}
