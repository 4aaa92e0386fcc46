/*
 * Drives frDocOut in autonomic mode on a sample folder laid out fresh for each test: it opens the
 * window for a campaign id in kdl, edits fields and table cells, clicks buttons, and checks tabs,
 * the report list, rows in kdl and KDLgtest, dialog messages and the RTF files written into out/.
 * Every change to a component goes through onEdt, so it and the events it fires finish before the
 * next step reads anything. tearDown disposes every window, so a frame or dialog left by one test
 * cannot be found by the next.
 */
package pelneNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pelneNia.Samples.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window in autonomic mode on the sample application folder.
 */
public class frDocOutTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Root of this test's laid-out folder; out/, Templates and the databases all sit under it.
	 */
	private File app;
	private Connection kdl;
	private Connection test;

	@Before
	public void setUp() throws Exception {
		app = layOut(tmp.getRoot());
		kdl = connect(app, "kdl");
		// KDLgtest holds the sample records the previews print.
		test = connect(app, "KDLgtest");
	}

	@After
	public void tearDown() throws Exception {
		disposeAll();
	}

	private frDocOut open(int idVBR) throws Exception {
		// A non-null application path is what makes the window autonomic; the call returns once
		// setVisible has run on the event thread.
		return Samples.open(kdl, idVBR, app.getAbsolutePath());
	}

	private static List<String> tabs(frDocOut frame) {
		// Titles in tab order, read from the first tabbed pane found under the frame.
		JTabbedPane pane = find(frame, JTabbedPane.class, null);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pane.getTabCount(); i++) titles.add(pane.getTitleAt(i));
		return titles;
	}

	private static List<Object> reports(frDocOut frame) {
		// The first combo box under the frame is the report list; its items are compared as
		// strings by the tests.
		JComboBox<?> combo = find(frame, JComboBox.class, null);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < combo.getItemCount(); i++) items.add(combo.getItemAt(i));
		return items;
	}

	private static void chooseReport(frDocOut frame, String sReport) throws Exception {
		JComboBox<?> combo = find(frame, JComboBox.class, null);
		// Selecting on the event thread lets any listener the combo fires finish before onEdt
		// returns.
		onEdt(() -> {
			combo.setSelectedItem(sReport);
			return null;
		});
	}

	private static void setText(JTextField field, String sText) throws Exception {
		onEdt(() -> {
			field.setText(sText);
			return null;
		});
	}

	private static void setCell(pnlInfobject panel, int nRow, int nColumn, Object oValue) throws Exception {
		onEdt(() -> {
			// The column index is the table's; boolean columns such as 5 and 8 take Boolean
			// values, text columns take strings.
			find(panel, JTable.class, null).setValueAt(oValue, nRow, nColumn);
			return null;
		});
	}

	private String out(String sFile) throws Exception {
		// Reads back the plain text a preview wrote under out/.
		return rtfText(new File(app, "out/" + sFile));
	}

	@Test
	public void listCampaignKeepsTheTabsAndReportsOfItsCodesAndDerivesTheListNames() throws Exception {
		frDocOut frame = open(1);
		// Campaign 1 in the sample kdl shows ten object tabs plus the closing settings tab, in
		// exactly this order.
		assertEquals(Arrays.asList("Пропорциональный список", "Мажоритарный список", "Кандидат мажоритарного округа",
				"Доверенные кандидатов мажоритарного округа", "Доверенные лица избирательного объединения", "Доверенные лица кандидата",
				"Уполномоченные избирательного объединения", "Уполномоченные от кандидата", "Уполномоченные региональных отделений",
				"Кандидатуры в Совет Федерации", "Дополнительные настройки списков"), tabs(frame));
		assertEquals(Arrays.asList("уведомление об отсутствии счетов в иностранных банках", "справка о расходах по сделкам",
				"справка об имуществе и обязательствах за пределами РФ", "региональные группы",
				"список членов политической партии, включенных в список кандидатов в депутаты",
				"список кандидатур в сенаторы Российской Федерации (табличный)",
				"список лиц, которые поставили свои подписи в листах поддержки кандидата (краткий)",
				"список лиц, которые поставили свои подписи в листах поддержки кандидата (полный)"), reports(frame));
		// field reads the frame's private fields by reflection through getDeclaredField, so each
		// name must be a field declared in frDocOut itself.
		assertEquals("Избирательную комиссию Костромской области", ((JTextField) field(frame, "textFieldKomissNameVn")).getText());
		assertEquals("ОБЛАСТНОЙ СПИСОК", ((JTextField) field(frame, "textFieldNameSpisRG")).getText());
		assertEquals("ОБЛАСТНОГО СПИСКА", ((JTextField) field(frame, "textFieldNameSpisRG_rod")).getText());
		assertEquals("ОБЩЕОБЛАСТНАЯ ЧАСТЬ", ((JTextField) field(frame, "textFieldNullRG")).getText());
		assertEquals("РЕГИОНАЛЬНЫЕ ГРУППЫ КАНДИДАТОВ", ((JTextField) field(frame, "textFieldNameTerrRG")).getText());
		// Object 148 starts with 5 rows; column 3 holds the printed name and column 5 a Boolean
		// flag, true for the first row.
		JTable table = find((pnlInfobject) field(frame, "addPanelInfobject148"), JTable.class, null);
		assertEquals(5, table.getRowCount());
		assertEquals("Фамилия", table.getValueAt(0, 3));
		assertEquals(Boolean.TRUE, table.getValueAt(0, 5));
	}

	@Test
	public void campaignOfUnion137KeepsTheCandidateTabAndOnlyItsReportsAndTakesOnlyTheFootnoteSetting() throws Exception {
		// A stored row for campaign 2 before opening: only its footnote flag shows, while its list
		// name is left out and the empty-area field gets a different default.
		kdl.createStatement().executeUpdate("Insert Into DOCPARAMNASTR (IDVBR, NAMESPISRG, PRSETDIFOOTNOTE) values (2, 'не для 137', '1')");
		frDocOut frame = open(2);
		assertTrue(((javax.swing.JCheckBox) field(frame, "chckbxDIfootnote")).isSelected());
		assertEquals("", ((JTextField) field(frame, "textFieldNameSpisRG")).getText());
		assertEquals("Общая часть", ((JTextField) field(frame, "textFieldNullRG")).getText());
		assertEquals(Arrays.asList("Кандидат", "Доверенные лица кандидата", "Уполномоченные от кандидата",
				"Дополнительные настройки списков"), tabs(frame));
		assertEquals(Arrays.asList("уведомление об отсутствии счетов в иностранных банках",
				"список лиц, которые поставили свои подписи в листах поддержки кандидата (краткий)",
				"список лиц, которые поставили свои подписи в листах поддержки кандидата (полный)"), reports(frame));
		// The window is disposed before the settings change so the next open reads them anew.
		disposeAll();

		try (Connection settings = new fnc().GetH2SettingsConnection("sa", "", app + "/initkdl/settings")) {
			settings.createStatement().executeUpdate("Insert Into INITPARAMETERS (VRNVIB, PRSETDIFOOTNOTE) values ('4404002', '0')");
			settings.createStatement().executeUpdate("Insert Into INITCONFIG (PRVIEWOO) values ('1')");	// no program path
		}
		// The settings row '4404002' with flag '0' wins over the '1' stored in DOCPARAMNASTR.
		assertFalse(((javax.swing.JCheckBox) field(open(2), "chckbxDIfootnote")).isSelected());
	}

	@Test
	public void dalee_savesTheTabsAndListSettingsWhichShowAgainAndYieldToInitParameters() throws Exception {
		frDocOut frame = open(1);
		setText((JTextField) field(frame, "textFieldNameSpisRG"), "КРАЕВОЙ СПИСОК");
		pnlInfobject panel = field(frame, "addPanelInfobject148");
		// Both edits are unsaved until Далее: a new name in column 3 of row 0 and the flag in
		// column 5 of row 1.
		setCell(panel, 0, 3, "Фамилия кандидата");
		setCell(panel, 1, 5, true);
		click(frame, "Далее");
		// click has already flushed what Далее queued, so bClickOK is set and the frame disposed,
		// leaving it not displayable.
		assertTrue(frame.bClickOK);
		assertFalse(frame.isDisplayable());
		assertEquals("Фамилия кандидата", query(kdl, "Select NAMEPRINT From INFOBJECT_TXT Where IDVBR = 1 and SHIFROBJ = '148' and NUMFIL = 1"));
		// The Boolean cell is stored as the string "1".
		assertEquals("1", query(kdl, "Select PRUPPERCASE From INFOBJECT_TXT Where IDVBR = 1 and SHIFROBJ = '148' and NUMFIL = 2"));
		assertEquals("КРАЕВОЙ СПИСОК", query(kdl, "Select NAMESPISRG From DOCPARAMNASTR Where IDVBR = 1"));

		// Reopening reads the saved values back into the field and the table.
		frame = open(1);
		assertEquals("КРАЕВОЙ СПИСОК", ((JTextField) field(frame, "textFieldNameSpisRG")).getText());
		assertEquals("Фамилия кандидата", find((pnlInfobject) field(frame, "addPanelInfobject148"), JTable.class, null).getValueAt(0, 3));
		disposeAll();

		try (Connection settings = new fnc().GetH2SettingsConnection("sa", "", app + "/initkdl/settings")) {
			// An INITPARAMETERS row '4404001' overrides the list name just saved in DOCPARAMNASTR.
			settings.createStatement().executeUpdate("Insert Into INITPARAMETERS (VRNVIB, NAMESPISRG, PRSETDIFOOTNOTE) values ('4404001', 'СПИСОК ИЗ НАСТРОЕК', '1')");
		}
		frame = open(1);
		assertEquals("СПИСОК ИЗ НАСТРОЕК", ((JTextField) field(frame, "textFieldNameSpisRG")).getText());
	}

	@Test
	public void otmena_hidesTheWindowAndSavesNothing() throws Exception {
		frDocOut frame = open(1);
		setCell((pnlInfobject) field(frame, "addPanelInfobject148"), 0, 3, "Не сохранять");
		// Отмена hides the window rather than disposing it and sets bClickExit; the edited cell
		// stays unsaved and DOCPARAMNASTR stays empty.
		click(frame, "Отмена");
		assertTrue(frame.bClickExit);
		assertFalse(frame.bClickOK);
		assertFalse(frame.isVisible());
		assertEquals("Фамилия", query(kdl, "Select NAMEPRINT From INFOBJECT_TXT Where IDVBR = 1 and SHIFROBJ = '148' and NUMFIL = 1"));
		assertNull(query(kdl, "Select IDVBR From DOCPARAMNASTR"));
	}

	@Test
	public void eachHelpButtonShowsItsOwnHelpText() throws Exception {
		frDocOut frame = open(1);
		// clickForDialog is needed because the help dialog blocks the event thread; click would
		// wait on it until onEdt timed out.
		JDialog help = clickForDialog(frame, "Помощь по редактированию шаблонов");
		assertEquals("Помощь по редактированию шаблонов", help.getTitle());
		assertTrue(find(help, JTextArea.class, null).getText().startsWith("Редактирование шаблонов"));
		// Закрыть hides the first help dialog before the second button is tried.
		click(help, "Закрыть");
		assertFalse(help.isShowing());

		help = clickForDialog(frame, "Помощь по просмотру тестового документа");
		assertEquals("Помощь по просмотру тестового документа", help.getTitle());
		assertTrue(find(help, JTextArea.class, null).getText().startsWith("Просмотр тестового документа"));
	}

	@Test
	public void tagsHelpFileThatIsMissingGivesItsPath() throws Exception {
		frDocOut frame = open(1);
		// With Help present the button opens the file and shows no dialog; a modal message here
		// would make click time out.
		click(frame, "Помощь по редактированию «тегов»");	// present: opened, no message
		FileUtils.deleteDirectory(new File(app, "Help"));
		// After Help is deleted, the message ends with the full path of the expected file.
		String sMessage = answer(clickForDialog(frame, "Помощь по редактированию «тегов»"));
		assertTrue(sMessage, sMessage.endsWith(app + File.separator + "Help" + File.separator + "СПИ_Описание_шаблонов.docx"));
	}

	@Test
	public void previewWritesEveryOfferedReportWithTheUnsavedListSettings() throws Exception {
		frDocOut frame = open(1);
		setText((JTextField) field(frame, "textFieldNameSpisRG"), "СПИСОК ИЗ ОКНА");
		for (Object oReport : reports(frame)) {
			// Every other report is previewed without a dialog, so the loop can use plain click.
			if (oReport.toString().startsWith("уведомление")) continue;	// asks the commission kind: below
			chooseReport(frame, oReport.toString());
			click(frame, "Просмотр тестового документа");
		}
		// 8 offered reports minus the skipped one leave 7 files.
		assertEquals(7, new File(app, "out").list().length);
		// The list name typed in the window appears in the output although nothing was saved, as
		// the null DOCPARAMNASTR row below confirms.
		assertEquals("РЕГИОНАЛЬНЫЕ ГРУППЫ\n\nСПИСОК ИЗ ОКНА\nОБЩЕОБЛАСТНАЯ ЧАСТЬ\nРЕГИОНАЛЬНЫЕ ГРУППЫ КАНДИДАТОВ\n"
				+ "<наименование> территориальная группа № <номер> \nФормат округов: \n"
				+ "Фамилия: ИВАНОВ\nИмя: Иван\nОтчество: Иванович\nДата рождения: 01.02.1970\n"
				+ "Место жительства: г. Кострома, ул. Тестовая, д. 1\n", out("reg_gruppy.rtf"));
		assertTrue(out("chleny_partii.rtf").contains("включенных в СПИСОК ИЗ ОКНА по единому избирательному округу"));
		assertNull(query(kdl, "Select IDVBR From DOCPARAMNASTR"));
	}

	@Test
	public void previewOfReport12AsksTheCommissionKindAndStopsOnOtmena() throws Exception {
		frDocOut frame = open(1);
		chooseReport(frame, "уведомление об отсутствии счетов в иностранных банках");
		// This report opens a dialog for the commission kind before writing.
		JDialog kind = clickForDialog(frame, "Просмотр тестового документа");
		onEdt(() -> {
			find(kind, JRadioButton.class, "окружная избирательная комиссия").setSelected(true);
			return null;
		});
		click(kind, "OK");
		// The file is written only after OK closes the dialog, so waitFor polls until it has
		// content and then flushes the event queue.
		String sText = rtfText(waitFor(new File(app, "out/uvedomlenie_scheta.rtf")));
		// The chosen radio button shows in the document as OKR.
		assertTrue(sText, sText.contains("Вид комиссии: OKR\nДата рождения: 07.07.1977\nФамилия: Смирнова\n"));

		new File(app, "out/uvedomlenie_scheta.rtf").delete();
		// Choosing Отмена in the same dialog must stop the preview, so no new file appears.
		click(clickForDialog(frame, "Просмотр тестового документа"), "Отмена");
		// Flushes the events Отмена queued, so a late write would already have happened before the
		// check.
		onEdt(() -> null);
		assertFalse(new File(app, "out/uvedomlenie_scheta.rtf").exists());
	}

	@Test
	public void previewOfTheUnion137CampaignShowsTheCandidate() throws Exception {
		frDocOut frame = open(2);
		chooseReport(frame, "список лиц, которые поставили свои подписи в листах поддержки кандидата (краткий)");
		click(frame, "Просмотр тестового документа");
		// Campaign 2 prints the candidate from KDLgtest.
		assertTrue(out("podpisi_kratkiy.rtf").contains("Кандидат:\nФамилия: КУЗНЕЦОВ\nИмя: Андрей\n"));
		// KDLgtest holds 5 INFOBJECT_TXT rows for object 137 under IDVBR 102.
		assertEquals("5", query(test, "Select COUNT(*) From INFOBJECT_TXT Where IDVBR = 102 and SHIFROBJ = '137'"));
	}

	@Test
	public void panelPreviewShowsItsObjectInEachFormWithUnsavedEdits() throws Exception {
		frDocOut frame = open(1);
		pnlInfobject panel = field(frame, "addPanelInfobject148");
		// Column 7 renames the first field for the application form and column 8 clears a flag in
		// row 4; both stay unsaved.
		setCell(panel, 0, 7, "ФИО");
		setCell(panel, 4, 8, false);
		// The panel's own buttons write their form for that panel's object, with the unsaved edits
		// applied.
		click(panel, "Заявление");
		assertTrue(out("zayavlenie.rtf").endsWith("Дата рождения: 03.03.1973\nФИО: Петров\nИмя: Петр\nОтчество: Петрович\n"));
		click(panel, "Машиночитаемый вид");
		assertTrue(out("machine.rtf").endsWith("FAMILY: Петров\nNAME: Петр\nOTCH: Петрович\nDATEBIRTH_M: 19730303\n"));
		click((pnlInfobject) field(frame, "addPanelInfobject316"), "Сведения");
		assertTrue(out("svedeniya.rtf").endsWith("Фамилия: КОЗЛОВ\nИмя: Олег\nОтчество: Игоревич\nДата рождения: 06.06.1966\nМесто жительства: г. Галич\n"));
		// kdl still holds the old name, so the preview used the table, not saved data.
		assertEquals("Фамилия", query(kdl, "Select NAMEPRINTZAYAV From INFOBJECT_TXT Where IDVBR = 1 and SHIFROBJ = '148' and NUMFIL = 1"));
	}

	@Test
	public void previewWithoutTemplateOrItsRowNamesTheReportCode() throws Exception {
		frDocOut frame = open(1);
		// With no report chosen the preview asks for one and writes nothing.
		String sMessage = answer(clickForDialog(frame, "Просмотр тестового документа"));
		assertEquals("Выберите вид печатной формы из выпадающего списка. ", sMessage);
		// A missing template file and a missing SHABLONRPT row both end in a message naming the
		// report code, 3 and 44 here.
		new File(app, "TemplatesPreview/reg_gruppy.rtf").delete();
		chooseReport(frame, "региональные группы");
		assertEquals("шифр отчета=3", answer(clickForDialog(frame, "Просмотр тестового документа")));
		test.createStatement().executeUpdate("Delete From SHABLONRPT Where CODERPT = '44'");
		chooseReport(frame, "список кандидатур в сенаторы Российской Федерации (табличный)");
		assertEquals("шифр отчета=44", answer(clickForDialog(frame, "Просмотр тестового документа")));
		assertFalse(new File(app, "out/senatory.rtf").exists());
	}

	@Test
	public void withoutTestDatabaseThePreviewsWriteNothing() throws Exception {
		// Without the KDLgtest database file neither the window preview nor the panel preview
		// creates out/ at all.
		new File(app, "KDLgtest.h2.db").delete();
		frDocOut frame = open(1);
		chooseReport(frame, "региональные группы");
		click(frame, "Просмотр тестового документа");
		click((pnlInfobject) field(frame, "addPanelInfobject148"), "Сведения");
		assertFalse(new File(app, "out").exists());
	}

	@Test
	public void restoreReplacesTheEditedTemplateByTheOriginal() throws Exception {
		// With no Templates_Original the open makes no Templates catalog; once it is copied back,
		// the next open creates Templates.
		FileUtils.deleteDirectory(new File(app, "Templates_Original"));
		open(1);	// no catalog to copy: none is made
		disposeAll();
		assertFalse(new File(app, "Templates").exists());
		FileUtils.copyDirectory(new File(DIST, "Templates_Original"), new File(app, "Templates_Original"));
		frDocOut frame = open(1);
		File fTemplate = new File(app, "Templates/reg_gruppy.rtf");
		// Overwrites the working template so the restore has something to replace.
		FileUtils.writeStringToFile(fTemplate, "{\\rtf1 edited}", StandardCharsets.ISO_8859_1);
		chooseReport(frame, "региональные группы");
		JDialog question = clickForDialog(frame, "Восстановление шаблона");
		// Да leads to a second modal dialog, so the click goes through dialogAfter rather than
		// click.
		JDialog done = dialogAfter(() -> find(question, javax.swing.JButton.class, "Да").doClick());
		assertEquals("Шаблон отчета восстановлен. \n", answer(done));
		assertTrue(FileUtils.contentEquals(new File(app, "Templates_Original/reg_gruppy.rtf"), fTemplate));
	}
}
