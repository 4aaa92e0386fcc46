/*
 * Runs a Swing window in which one election campaign's print settings are edited and previewed,
 * started either from main or by a caller that passes its own connections. Flags copied from the
 * campaign's union codes decide which panels are saved, which tabs stay and which report names are
 * offered, and the same widgets are shared by the load, save and preview code. Saving goes through
 * SaveCampaignSettings: each enabled pnlInfobject commits, the committed rows are optionally
 * pushed to Oracle, the campaign's DOCPARAMNASTR row is rewritten, and VBRS and the settings
 * database are updated. Previews copy the same unsaved list settings into a test database and
 * build a report there with ListsForImportReport, while the template buttons open or restore
 * template files in a working folder that the constructor fills on first start. Autonomic mode
 * points every working path at one application folder and leaves Далее as the only way to save.
 */
package pelneNia;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import kdsys.RptArrObj;
import org.apache.commons.io.FileUtils;
import reports.ListsForImportReport;

/**
 * Класс для настройки параметров вывода отчетов
 *
 * Settings frame for the input and output forms of one campaign (idVBR). The constructor reads the
 * campaign from H2, opens the test database and builds one tab per document kind. It then fills
 * the fields from the campaign and settings databases, and only at the end removes the tabs and
 * report entries the campaign's union codes do not use.
 */
@SuppressWarnings("serial")
public class frDocOut extends JFrame {

	private JPanel contentPane;
	/**
	 * Public, bold, and centred across all four columns of the top row. Nothing in this class puts
	 * text into it; the centre alignment set in the constructor applies to whatever text it is
	 * given.
	 */
	public JTextPane textPane;
	private JButton btnHelpEditForm;
	private JButton btnHelpViewForm;
	private JButton btnHelpEditTags;
	private JLabel lblKomissNameVN;
	/**
	 * The only field that SaveCampaignSettings requires. Its text is loaded from
	 * VBRS.KOMISSORGNAMEVN for every campaign and written back, trimmed by SQL, in
	 * ApplyChangesToSettingsDB.
	 */
	private JTextField textFieldKomissNameVn;
	/**
	 * These three format fields are saved to DOCPARAMNASTR only. The INITPARAMETERS read does not
	 * fill them, and the INITPARAMETERS update does not write them, so they are not shared through
	 * the settings database.
	 */
	private JTextField textFieldFmtPropOkrRG;
	private JTextField textFieldFmtMajTitleOkr;
	private JTextField textFieldFmtOtherTextOkr;

	/**
	 * Becomes the process exit status in main: 0 when true, 1 otherwise. Далее sets it to true
	 * before the save is tried, and Отмена sets it back to false.
	 */
	public boolean bClickOK = false;
	public boolean bClickExit = false;
	
	/**
	 * Static, so one help window state is seen by all instances.
	 * These fields are static and shared by every frDocOut, so each constructor overwrites them
	 * with its own arguments.
	 */
	public static boolean bHelpIsView = false;
	public static boolean bHelpIsEdit = false;

	public JButton buttonExit;
	public JButton buttonOk;

	/**
	 * Each checkbox is stored as "1" or "0" in both DOCPARAMNASTR and INITPARAMETERS. On loading,
	 * any other value, NULL included, leaves the box unchecked.
	 */
	private JCheckBox chckbxDIfootnote;
	private JCheckBox chckbxPrNotViewMajNameOkr;
	
	/**
	 * Holds report names taken from hmReports; the constructor adds them according to the
	 * campaign's flags. GetExternalRptCode turns the selected name back into a report code by
	 * comparing full strings, so every entry must be exactly a hmReports value.
	 */
	private JComboBox cmbNameRpt; 

	/**
	 * One panel per union code, and all of them are built in the constructor whatever the flags
	 * say. The flags only decide whether a panel's tab stays and whether SaveCampaignSettings
	 * commits it. The 148 panel also serves the template buttons on the settings tab, for any
	 * campaign, including ones without a proportional list.
	 */
	private pnlInfobject addPanelInfobject137;
	private pnlInfobject addPanelInfobject148;
	private pnlInfobject addPanelInfobject189;
	private pnlInfobject addPanelInfobject316;

	/**
	 * The panels for codes 29, 144, 145, 17, 203, 311 and 376 are committed on save only when, in
	 * that order, bDoverKand, bDoverIO, bDover_k145, bUpoln, bUpolnRegO, bUpolnF or bKandSovetFed
	 * is set.
	 */
	private pnlInfobject addPanelInfobject29;
	private pnlInfobject addPanelInfobject144;
	private pnlInfobject addPanelInfobject145;
	private pnlInfobject addPanelInfobject17;
	private pnlInfobject addPanelInfobject203;
	private pnlInfobject addPanelInfobject311;
	private pnlInfobject addPanelInfobject376;

	/**
	 * Fields of the additional settings tab. ApplyChangesDocParamNastr binds them in a fixed order
	 * to the DOCPARAMNASTR columns, and ApplyChangesToSettingsDB binds them to INITPARAMETERS.
	 * Adding a field therefore means changing both statements and both loading blocks in the
	 * constructor.
	 */
	private JCheckBox chckbxPrNotViewPropSostRG;
	private JTextField textFieldFormirSpisProp;
	private JTextField textFieldFormirSpisMaj;
	private JTextArea textAreaTerrGroupProp;

	private JTextField textFieldNullRG;
	private JTextField textFieldNameSpisRG;
	private JTextField textFieldNameSpisRG_rod;
	private JTextField textFieldNameTerrRG;

	private JTextPane textPane_Rg;
	private JTextPane textPane_Pr;
	private JTextPane textPane_Mj;

	private JTextField textFieldNameOtherIZO;

	/**
	 * While the tabs are styled, they are addressed by position in the order they were added. At
	 * the end of the constructor they are removed by component, so removing one does not change
	 * which panel another removal takes out.
	 */
	private JTabbedPane tabbedPane;

	private JPanel panel_RG;
	private JScrollPane scrollPane;
	private JPanel panel_PRsettings;
	private JPanel panel_MJsettings;
	private JPanel panel_OtherIZO;

	/**
	 * Read once from VBRSDEFOULT by idVBR. It is the key for INITPARAMETERS and for the Oracle
	 * INFOBJECT_PRINT updates. If the lookup fails it stays null, and the INITPARAMETERS queries
	 * then find no row.
	 */
	private String sVrnVib;
	private String sSchemaVib = "";    		// схема выборов (сведения о выборах ЦИК)
	/**
	 * Filled by f_InitUseShifr. The constructor reads slots 0 to 5, 14 to 21 and 24 by fixed
	 * position, so the array must have at least 25 entries; otherwise construction ends in an
	 * ArrayIndexOutOfBoundsException.
	 */
	private clUseShifr.UseShifr[] arrUseShifr;
	/**
	 * Copies of single arrUseShifr slots taken in the constructor. They decide which tabs survive,
	 * which panels SaveCampaignSettings commits and which report names enter cmbNameRpt. bPR, bMJ
	 * and bMJ_O also decide which test record the preview of the consent report uses.
	 */
	private boolean bRegGr = false;
	private boolean bPR = false;
	private boolean bMJ = false;
	private boolean bMJ_O = false;
	private boolean bDI = false;
	private boolean bDoverKand = false;
	private boolean bDoverIO = false;
	private boolean bDover_k145 = false;
	private boolean bUpoln = false;
	private boolean bUpolnRegO = false;
	private boolean bUpolnF = false;
	private boolean bPodp = false;
	private boolean bKandSovetFed = false;

	private boolean bAutonomicMode = false;	// автономный режим работы
	
	private boolean bdlgConnectionMode = false;
	private boolean bdlgSelectVbrToCopySettings = false;
	private boolean bDbModeIsWork;      	// флаг режима работы с БД (где .True = "work" или "train")

	/**
	 * Set to "137" when slot 0 is in use, else to "245" when slot 1 is, else left empty. Every
	 * check compares against "137" only, so "245" and an empty value take the same path: the
	 * candidate tab is removed and the list settings are loaded.
	 */
	private String sShifrUnion = "";        // вид формы \ шифр объединения: ( 137 или 245)
	/**
	 * Compared case-insensitively with "да". Only that value, together with bDI, adds report names
	 * 1 and 2 to cmbNameRpt.
	 */
	private String sFP1031 = "";            // Вспомогательная дополнительная информация по пакетам извещения ЦИК
	/**
	 * Reassigned from cmbNameRpt by each template button before use. An empty string means no
	 * report is selected, and the button then only shows a prompt.
	 */
	private String codeRpt;                	// Код шаблона в БД и в названии файла для него
	/**
	 * Set by the preview button from the test campaign and passed to ListsForImportReport. The
	 * queued preview runnable reads it later on the event thread, after the click handler has
	 * returned.
	 */
	private String sIDUnionTest = null;    	// Id тестового объединения
	private String sVidKomiss;
	/**
	 * Last answer of the commission-kind dialog. "-1" means no answer in the current check:
	 * isCheckVidKomiss resets it before asking, and GetVidKomiss replaces "-1" where the flags
	 * allow.
	 */
	private String resultVidKomiss = "-1";
	/**
	 * Rebuilt on each preview. It holds at most one entry: the union id paired with code 137, or a
	 * test candidate id paired with 148 or 316. It stays empty when the consent report is asked
	 * for without a proportional or majoritarian list.
	 */
	private ArrayList<RptArrObj> arIdTest;    // массив Id тестовых объединений по видам комиссий в строковом представлении
	/**
	 * Stays empty unless autonomic mode is on. In that mode it becomes the application folder
	 * passed to every pnlInfobject.
	 */
	private String sPathAppRun = "";
	/**
	 * Folder under the application folder that holds the unedited templates in autonomic mode.
	 * CopyTemplatesCatalog copies from it on first start, and the restore button copies single
	 * files back from it.
	 */
	private static String sPathAutonomicModeTemplatesOriginal = "Templates_Original";
	/**
	 * Default working paths for normal mode. Before anything is read, autonomic mode points
	 * sPathAppTest, sPathDBTest and sPathTempSDI at the application folder and sPathTempReport at
	 * its out subfolder. sPathAppTest is the source of the test database, of the template catalogs
	 * and of the Help file.
	 */
	private String sPathAppTest = "G:\\GAS_M\\PAIP\\makedist";
	private String sPathDBTest = "C:\\TEMP\\KDLtmp";
	private String sPathTempReport = "C:\\TEMP\\KDLtmp\\out";
	private String sNameDbTest = "KDLgtest";
	private String sPathTempSDI = "C:\\TEMP\\KDLtmp";               				// Путь к папке временных файлов отчетов у пользователя
	
	/**
	 * The settings database opened through GetH2SettingsConnection sits in this folder under the
	 * name sNameSettingsDB. Autonomic mode moves it to the initkdl folder of the application
	 * folder.
	 */
	private String sCatalogInitDB = "C:" + File.separator 
			+ "Temp" + File.separator + "KDLtmp" + File.separator + "initkdl";
	private final String FILE_NAME_HELP_TAGS = "СПИ_Описание_шаблонов.docx";
	private static String sNameSettingsDB = "settings";
	/**
	 * Receives the constructor's last argument when autonomic mode is off, and is handed to every
	 * pnlInfobject and to frConnectionMode. In autonomic mode it stays empty.
	 */
	protected String sPassword_ = "";
	/**
	 * Test database connection. It is opened only when the test file exists and
	 * GetConnectionH2Test accepts it. Every preview path checks it for null first, and the window
	 * listener added in the constructor closes it.
	 */
	private Connection H2test = null;
	/**
	 * Campaign database passed in by the caller. This class reads from it and commits through it
	 * but never closes it.
	 */
	private Connection H2connection;
	private int idVBR;	
	/**
	 * Loaded from INITCONFIG in the constructor. Within this class they are only written to the
	 * error log when the edit button is right-clicked.
	 */
	private String prViewOO = "";
	private String pathOOrun = "";
	private frConnectionMode frameConnectionMode;
	private frSelectVbrToCopySettings frameSelectVbrToCopySettings;
	/**
	 * Report names keyed 1 to 8. The key is never shown to the user; GetExternalRptCode maps it to
	 * a template code, for example key 4 to "3", so this map and that method must change together.
	 */
	private HashMap<Integer, String> hmReports = new HashMap<Integer, String>(){
		{
			put(1, "справка о расходах по сделкам");
			put(2, "справка об имуществе и обязательствах за пределами РФ");
			put(3, "уведомление об отсутствии счетов в иностранных банках");
			put(4, "региональные группы");
			put(5, "список членов политической партии, включенных в список кандидатов в депутаты");
			put(6, "список кандидатур в сенаторы Российской Федерации (табличный)");
			put(7, "список лиц, которые поставили свои подписи в листах поддержки кандидата (краткий)");
			put(8, "список лиц, которые поставили свои подписи в листах поддержки кандидата (полный)");
		} 
	};
	/**
	 * Helper used for settings connections, template catalog names, campaign norms and Oracle
	 * defaults. One instance serves the whole frame, including handlers that run later on the
	 * event thread.
	 */
	private fnc Tools = new fnc();
	/**
	 * Used once, in the constructor, to fill arrUseShifr.
	 */
	private clUseShifr initShifrs = new clUseShifr();
	
	/**
	 * Shared by the template edit button and by the edit button of each pnlInfobject. It reacts
	 * only to the right button and does nothing in autonomic mode; a left click still reaches the
	 * buttons' own action listeners.
	 */
	private MouseAdapter maEditShablon = new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					//в автономном режиме не даем выбирать программу редактирования шаблонов
					if (!bAutonomicMode) {
						// A JButton fires its action listeners only for the left button, so this
						// right-click branch never runs together with an edit action for the same
						// click.
						if (arg0.getButton() == MouseEvent.BUTTON3 ) {
							System.err.println("MouseAdapter right click prViewOO='"
									+ prViewOO
									+ "', pathOOrun='"
									+ pathOOrun
									+ "'"
									);
							
							//даем пользователю выбрать программу для редактирования шаблонов
							//(только через правый щелчок)
							Connection h2settingsDB = Tools.GetH2SettingsConnection(
									"sa"
									, ""
									, sCatalogInitDB + File.separator + sNameSettingsDB
									);
							// A fresh settings connection is opened for each click and closed once
							// showDialog returns, so the dialog must finish its reads and writes
							// through it before returning. A null connection is passed to the
							// dialog as it is.
							dlgGetProgramForEdit dlgGetProgramForEdit = new dlgGetProgramForEdit(h2settingsDB);
							dlgGetProgramForEdit.showDialog();
							if (h2settingsDB != null) {
								try {
									h2settingsDB.close();
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			};
			

			private JButton btnSaveCampaignSettings;
	
	/**
	 * Any nType other than 0 gives the viewing help. The matching static flag is set to true here
	 * and nothing in this method clears it, so it stays true until a new frDocOut overwrites both
	 * flags.
	 */
	public static void HelpWindow(int nType)
		{
			String sTitle = "";
			if (nType == 0) {
				//Edit
				sTitle = "Помощь по редактированию шаблонов";
				bHelpIsEdit = true;
			} else {
				//View
				sTitle = "Помощь по просмотру тестового документа";
				bHelpIsView = true;				
			}
			try {
				 // Failures while building or showing the dialog are printed and swallowed, so
				 // callers get no signal when help did not open.
				 dlgHelpView dialog = new dlgHelpView(sTitle, nType);
				 dialog.setLocationRelativeTo(null);
				 dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				 dialog.setVisible(true);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		 
		}

	/**
	 * Проверяет обязательные поля и сохраняет настройки кампании
	 * (в Oracle - только если передано соединение)
	 * @param ORAconnection соединение с Oracle, может быть null
	 * @return true, если проверка пройдена и настройки сохранены
	 */
	private boolean SaveCampaignSettings(Connection ORAconnection) {
		// Validation runs first and is all-or-nothing. When it fails, nothing below runs and the
		// user is taken to the tab that holds the missing field.
		boolean bContinue = true;
		String sWarnings = "";
		// Only the commission name is mandatory. A value made only of spaces counts as empty,
		// because it is trimmed before the comparison.
		if ("".equals(textFieldKomissNameVn.getText().trim()) || textFieldKomissNameVn.getText() == null) {
			sWarnings = "Не заполнено обязательное поле \"Наименование организующей избирательной комиссии в винительном падеже\". \n";
			bContinue = false;
		}
		if (!bContinue) {
			Object[] options = {"ОК"};
			JOptionPane.showOptionDialog(this, sWarnings + "\n",
					"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			// The position of scrollPane among tabbedPane's children serves as the tab index. Tabs
			// were appended in order and are removed as whole components, so this index selects
			// the additional settings tab, which holds the commission name.
			tabbedPane.setSelectedIndex(tabbedPane.getComponentZOrder(scrollPane));
		}
		if (bContinue) {
			// Each union block follows the same order. The panel commits to the campaign H2
			// database first, and only then, when there is an Oracle connection,
			// ApplyChangesORAInfobject_Print copies the just-committed INFOBJECT_TXT rows from H2
			// to Oracle. Swapping the two calls would push the previous values. Code 137 depends
			// on sShifrUnion, not on a flag.
			if ("137".equals(sShifrUnion)) {
				addPanelInfobject137.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "137");
				}
			}
			if (bPR) {
				addPanelInfobject148.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "148");
				}
			}
			if (bMJ) {
				addPanelInfobject189.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "189");
				}
			}
			if (bMJ_O) {
				addPanelInfobject316.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "316");
				}
			}
			if (bDoverKand) {
				addPanelInfobject29.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "29");
				}
			}
			if (bDoverIO) {
				addPanelInfobject144.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "144");
				}
			}
			if (bDover_k145) {
				addPanelInfobject145.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "145");
				}
			}
			if (bUpoln) {
				addPanelInfobject17.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "17");
				}
			}
			if (bUpolnRegO) {
				addPanelInfobject203.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "203");
				}
			}
			if (bUpolnF) {
				addPanelInfobject311.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "311");
				}
			}
			if (bKandSovetFed) {
				addPanelInfobject376.CommitChanged(H2connection, Integer.toString(idVBR));
				if (ORAconnection != null) {
					ApplyChangesORAInfobject_Print(ORAconnection, H2connection, sVrnVib, idVBR, "376");
				}
			}
			// DOCPARAMNASTR is rewritten for every campaign, 137 included. Its errors are shown in
			// a dialog but do not change the result; the value returned depends only on the VBRS
			// update inside ApplyChangesToSettingsDB.
			ApplyChangesDocParamNastr(H2connection, Integer.toString(idVBR));
			bContinue = ApplyChangesToSettingsDB(sVrnVib);
		}
		// False means nothing was saved, or the commission name was not. True means every enabled
		// object plus the parameters and settings DB were processed.
		return bContinue;
	}


	/**
	 * Запуск: frDocOut &lt;база кампании&gt; &lt;idVBR&gt; [&lt;каталог приложения&gt; | &lt;логин&gt; &lt;пароль&gt; &lt;база данных&gt;].
	 * С каталогом приложения - автономный режим; с логином - подключение к серверу Oracle.
	 * Программа завершается, когда окно скрыто: 0 после "Далее", 1 иначе.
	 */
	public static void main(final String[] args) {
		// Two arguments mean normal mode without Oracle. Three mean autonomic mode, with the third
		// argument as the application folder. Five add an Oracle login. Four arguments, or any
		// other count, stop with status 1.
		if (args.length != 2 && args.length != 3 && args.length != 5) {
			System.err.println("frDocOut <база кампании> <idVBR> [<каталог приложения> | <логин> <пароль> <база данных>]");
			System.exit(1);
		}
		// All construction happens on the event dispatch thread, as Swing requires, and main
		// itself returns at once.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Class.forName("org.h2.Driver");
					// The campaign database path comes straight from the first argument and is
					// opened as user sa with an empty password. This connection is not closed
					// here; the process ends through System.exit.
					Connection H2conn = DriverManager.getConnection("jdbc:h2:" + args[0], "sa", "");
					Connection ORAconn = null;
					String sPathApp = "";
					if (args.length == 3) sPathApp = args[2];
					// In the five-argument form the third, fourth and fifth arguments go to
					// GetORAConnection, and the fourth is also passed as sPathApp. Autonomic mode
					// is off in that form, so the constructor keeps that value in sPassword_.
					if (args.length == 5) {
						ORAconn = new fnc().GetORAConnection(args[2], args[3], args[4]);
						sPathApp = args[3];
					}
					// Autonomic mode is on exactly when three arguments were given, and both help
					// flags start false. An idVBR that is not a number makes parseInt throw
					// NumberFormatException, which the catch below turns into exit status 1.
					final frDocOut frame = new frDocOut(ORAconn, H2conn, Integer.parseInt(args[1]), false, false, args.length == 3, sPathApp);
					// Далее hides the window, or disposes it in autonomic mode; Отмена hides it
					frame.addComponentListener(new ComponentAdapter() {
						@Override
						public void componentHidden(ComponentEvent e) {
							// Only a successful Далее leaves bClickOK true, so status 0 means the
							// settings were saved; a hide caused by Отмена gives status 1.
							System.exit(frame.bClickOK ? 0 : 1);
						}
					});
					frame.addWindowListener(new WindowAdapter() {
						@Override
						public void windowClosed(WindowEvent e) {
							// Covers autonomic mode, where Далее disposes the frame instead of
							// hiding it. There, windowClosed rather than componentHidden marks the
							// end of the run.
							System.exit(frame.bClickOK ? 0 : 1);
						}
					});
					frame.setVisible(true);
				} catch (Exception | LinkageError e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
		});
	}

    public frDocOut(final Connection ORAconnection, Connection H2connection_prm, int idVBRPrm,
        boolean bViewHelpEditPrm, boolean bViewHelpViewPrm, boolean bAutonomicMode_prm, String sPathApp) {

		// The mode must be known before any path is used, because every file operation below reads
		// the path fields that this block may overwrite.
		this.bAutonomicMode = bAutonomicMode_prm;
 		if (bAutonomicMode) {		        		
     		// Example: with application folder A, the test database and templates are taken from
     		// A, reports go to A/out, and the settings database is looked up as
     		// A/initkdl/settings.
     		sPathAppRun = sPathApp;
    		sPathAppTest = sPathApp;
    		sPathDBTest = sPathApp;
    		sPathTempReport = sPathApp + File.separator + "out";
    		sPathTempSDI = sPathApp;
    		sCatalogInitDB = sPathApp + File.separator + "initkdl";	
 		} else {
			sPassword_ = sPathApp;			
 		}

        this.H2connection = H2connection_prm;
        this.bHelpIsEdit = bViewHelpEditPrm;
        this.bHelpIsView = bViewHelpViewPrm;
        this.idVBR = idVBRPrm;

        this.setIconImage(Toolkit.getDefaultToolkit().getImage(frDocOut.class.getResource("/sun/print/resources/oneside.png")));        

        try {    // Определяем VRN выборов
            // Reads the VRN that keys the settings database. The result of rs.next() is not
            // checked: with no matching row, getString throws SQLException, which lands in the
            // catch below. The catch shows the message and leaves sVrnVib null while construction
            // goes on.
            PreparedStatement SQLTemp = this.H2connection.prepareStatement("Select VRN From VBRSDEFOULT Where IDVBR = ?");
            SQLTemp.setInt(1, this.idVBR);
            ResultSet rs = SQLTemp.executeQuery();
            rs.next();
            this.sVrnVib = rs.getString("VRN");
            rs.close();
            SQLTemp.close();
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, "{frDocOut} Избирательная кампания не выбрана." + e.getMessage() , "Внимание", JOptionPane.INFORMATION_MESSAGE);
            e.printStackTrace();
        }
        
        // In autonomic mode the test database already lives in the application folder, which is
        // also sPathDBTest, so no copy is made.
        if (!this.bAutonomicMode)
        	CopyDbTest(this.sPathAppTest, this.sPathDBTest, this.sNameDbTest + ".h2.db");        	

        // The file carries the .h2.db suffix on disk, but the JDBC path handed on leaves it out,
        // because H2 adds the suffix itself. Without the file, H2test stays null and every preview
        // action does nothing.
        File fileDBTest = new File(this.sPathDBTest + File.separator + this.sNameDbTest + ".h2.db");
        if (fileDBTest.exists()) {
			H2test = GetConnectionH2Test("sa",""
					, this.sPathDBTest + File.separator + this.sNameDbTest);		

			// если не существует катаолог для временных отчетов - создаем	 
			File fTmpReport = new File(this.sPathTempReport);
			// The report output folder is created here, and only when the test database file
			// exists; mkdirs also creates any missing parent folders.
			if (! fTmpReport.exists())
				fTmpReport.mkdirs();
        }
        
        // The local template catalog name is asked for twice: once for the log line and once for
        // the copy. CopyTemplatesCatalog copies only when that catalog is absent, so edited
        // templates survive restarts.
        System.out.println("f_GetLocalTemplatesCatalog=" +  Tools.f_GetLocalTemplatesCatalog(this.H2connection) );
        CopyTemplatesCatalog(this.sPathAppTest, this.sPathDBTest, Tools.f_GetLocalTemplatesCatalog(this.H2connection), this.bAutonomicMode);

//==================================================================
//      Определяем, какие шифры объединений есть на данной кампании 

		this.arrUseShifr = initShifrs.f_InitUseShifr(this.H2connection,Integer.toString(this.idVBR),"" );
		// Slot 0 wins over slot 1 when both are set. With neither set, sShifrUnion stays empty and
		// the campaign is treated like a 245 campaign.
		if (this.arrUseShifr[0].bUse) {
			this.sShifrUnion = "137";
		} else if (this.arrUseShifr[1].bUse) {
			this.sShifrUnion = "245";
		}
		
		this.bRegGr = this.arrUseShifr[2].bUse;		// Объединение РОО
		this.bPR = this.arrUseShifr[3].bUse;		// Объединение ПР
		this.bMJ = this.arrUseShifr[4].bUse;		// Объединение МЖ
		this.bMJ_O = this.arrUseShifr[21].bUse;		// Объединение МЖ_О
		
		this.bDI = this.arrUseShifr[5].bUse;		// Заявление об иных сведения DI
		this.bDoverKand = this.arrUseShifr[14].bUse;   // Довереные лица кандидата
		this.bDoverIO = this.arrUseShifr[15].bUse;     // Довереные лица ИО (144)
		this.bDover_k145 = this.arrUseShifr[16].bUse;	 // Довереный от 145 форма
		this.bUpoln = this.arrUseShifr[17].bUse;		 // Уполномоченные избирательного объединения
		this.bUpolnRegO = this.arrUseShifr[18].bUse;	 // УпОлнП Рег
		this.bUpolnF = this.arrUseShifr[19].bUse;	     // УпОлнП Фед
		this.bPodp = this.arrUseShifr[20].bUse;			 // <П>Подписи кандидатов
		this.bKandSovetFed = this.arrUseShifr[24].bUse;	 // Cписок кандидатов в Совет Федерации
        
        // Получаем доп. информцию о форме
	      this.sFP1031 = this.Tools.GETNORMIZB(this.H2connection, Integer.toString(idVBR), "1031" );

		this.setTitle("Настройки входных и выходных форм");
        // Closing through the window frame ends the JVM via EXIT_ON_CLOSE with status 0, and
        // nothing is saved on that path.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // A fixed starting position and size. The GridBag weights below decide how extra space is
        // shared when the user resizes the window.
        this.setBounds(100, 100, 1083, 802);
        // The test database opened above is closed with the window.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                try {
                    if (frDocOut.this.H2test != null) frDocOut.this.H2test.close();
                } catch (SQLException se) {
                    se.printStackTrace();
                }
            }
        });

        contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.setContentPane(contentPane);
        GridBagLayout gbl_contentPane = new GridBagLayout();
        // Column 0 and row 1 take all the extra width and height, so resizing the frame grows the
        // tab area while the button rows keep their size. The trailing Double.MIN_VALUE entries
        // follow the GridBagLayout array convention.
        gbl_contentPane.columnWidths = new int[]{603, 203, 112, 0, 0};
        gbl_contentPane.rowHeights = new int[]{45, 0, 0, 0, 0, 0};
        gbl_contentPane.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_contentPane.rowWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        contentPane.setLayout(gbl_contentPane);

        this.textPane = new JTextPane();
        textPane.setFont(new Font("Arial", Font.BOLD, 14));
        textPane.setBackground(UIManager.getColor("Button.background"));
        textPane.setEditable(false);
        GridBagConstraints gbc_textPane = new GridBagConstraints();
        gbc_textPane.gridwidth = 4;
        gbc_textPane.insets = new Insets(0, 0, 5, 0);
        gbc_textPane.fill = GridBagConstraints.BOTH;
        gbc_textPane.gridx = 0;
        gbc_textPane.gridy = 0;

        // The centred paragraph attribute is set while the document is still empty. Text inserted
        // later into that paragraph takes on the centring.
        StyledDocument doc = this.textPane.getStyledDocument();
        SimpleAttributeSet center = new SimpleAttributeSet();
        StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
        doc.setParagraphAttributes(0, doc.getLength(), center, false);

        contentPane.add(textPane, gbc_textPane);

        JPanel panel = new JPanel();
        panel.setFont(panel.getFont().deriveFont(panel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.gridwidth = 4;
        gbc_panel.insets = new Insets(0, 0, 5, 0);
        gbc_panel.fill = GridBagConstraints.BOTH;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 1;
        contentPane.add(panel, gbc_panel);
        GridBagLayout gbl_panel = new GridBagLayout();
        gbl_panel.columnWidths = new int[]{613, 0};
        gbl_panel.rowHeights = new int[]{308, 0};
        gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);


        // Tabs sit at the top. The tabbed pane fills the single weighted cell of this panel, so it
        // takes all the space between the title and the buttons.
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);

        GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
        gbc_tabbedPane.fill = GridBagConstraints.BOTH;
        gbc_tabbedPane.gridx = 0;
        gbc_tabbedPane.gridy = 0;
        panel.add(tabbedPane, gbc_tabbedPane);

        JPanel panel_DL = new JPanel();
        // Each tab is styled by index right after its addTab, so the indices 0 to 11 used below
        // follow the order of the addTab calls. Inserting a tab in the middle means renumbering
        // every later setForegroundAt and setBackgroundAt.
        this.tabbedPane.addTab("Кандидат", null, panel_DL, null);
        this.tabbedPane.setForegroundAt(0, SystemColor.textHighlight);
        this.tabbedPane.setBackgroundAt(0, SystemColor.info);
        GridBagLayout gbl_panel_DL = new GridBagLayout();
        gbl_panel_DL.columnWidths = new int[] {0,0};
        gbl_panel_DL.rowHeights = new int[] {0,0,0};
        gbl_panel_DL.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_DL.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_DL.setLayout(gbl_panel_DL);

        JLabel lblNewLabel_3 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о кандидате:</html>");
        lblNewLabel_3.setFont(lblNewLabel_3.getFont().deriveFont(lblNewLabel_3.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
        gbc_lblNewLabel_3.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel_3.gridx = 0;
        gbc_lblNewLabel_3.gridy = 0;
        panel_DL.add(lblNewLabel_3, gbc_lblNewLabel_3);

        JPanel panelAddInfobjectDL = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectDL = new GridBagConstraints();
        gbc_panelAddInfobjectDL.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectDL.gridx = 0;
        gbc_panelAddInfobjectDL.gridy = 1;
        panel_DL.add(panelAddInfobjectDL, gbc_panelAddInfobjectDL);
        // A CardLayout holding a single card makes the panel fill the whole area below the
        // caption.
        panelAddInfobjectDL.setLayout(new CardLayout(0, 0));

        // Every panel receives the same campaign, test and Oracle connections, the password or
        // empty string, the campaign id as text and its own union code. H2test may still be null
        // here when the test file was missing.
        this.addPanelInfobject137 =  new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		, "137", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject137!=null) {
            panelAddInfobjectDL.add(this.addPanelInfobject137, "pnlInfobject137" );
            this.addPanelInfobject137.setSize(panelAddInfobjectDL.getWidth(), panelAddInfobjectDL.getHeight());
            this.addPanelInfobject137.setVisible(true);
            this.addPanelInfobject137.validate();
            // The right-click handler lets the user choose the editing program from this panel as
            // well.
            this.addPanelInfobject137.SetEditBtnMouseListener(maEditShablon);
        } else {System.out.println("Panel pnlInfobject137 not created");}

        
        

        // The proportional tab will hold the 148 panel. That panel is created only after the
        // majoritarian tab exists, and it is added to this tab's container by reference, not by
        // tab order.
        JPanel panel_PR = new JPanel();
        this.tabbedPane.addTab("Пропорциональный список", null, panel_PR, null);
        this.tabbedPane.setForegroundAt(1, SystemColor.textHighlight);
        this.tabbedPane.setBackgroundAt(1, SystemColor.info);
        GridBagLayout gbl_panel_PR = new GridBagLayout();
        gbl_panel_PR.columnWidths = new int[] {0,0};
        gbl_panel_PR.rowHeights = new int[] {0,0,0};
        gbl_panel_PR.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_PR.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_PR.setLayout(gbl_panel_PR);

        JLabel lblNewLabel = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о кандидатах пропорционального списка:</html>");
        lblNewLabel.setFont(lblNewLabel.getFont().deriveFont(lblNewLabel.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel.gridx = 0;
        gbc_lblNewLabel.gridy = 0;
        panel_PR.add(lblNewLabel, gbc_lblNewLabel);

        JPanel panelAddInfobjectPR = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectPR = new GridBagConstraints();
        gbc_panelAddInfobjectPR.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectPR.gridx = 0;
        gbc_panelAddInfobjectPR.gridy = 1;
        panel_PR.add(panelAddInfobjectPR, gbc_panelAddInfobjectPR);
        panelAddInfobjectPR.setLayout(new CardLayout(0, 0));

        JPanel panel_MJ = new JPanel();
        this.tabbedPane.addTab("Мажоритарный список", null, panel_MJ, null);
        this.tabbedPane.setForegroundAt(2, SystemColor.textHighlight);
        this.tabbedPane.setBackgroundAt(2, SystemColor.info);
        GridBagLayout gbl_panel_MJ = new GridBagLayout();
        gbl_panel_MJ.columnWidths = new int[] {0,0};
        gbl_panel_MJ.rowHeights = new int[] {0,0,0};
        gbl_panel_MJ.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_MJ.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_MJ.setLayout(gbl_panel_MJ);

        JLabel label_5 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчете о кандидатах мажоритарного списка:</html>");
        label_5.setFont(label_5.getFont().deriveFont(label_5.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_label_5 = new GridBagConstraints();
        gbc_label_5.fill = GridBagConstraints.HORIZONTAL;
        gbc_label_5.insets = new Insets(0, 0, 5, 0);
        gbc_label_5.gridx = 0;
        gbc_label_5.gridy = 0;
        panel_MJ.add(label_5, gbc_label_5);

        JPanel panelAddInfobjectMJ = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectMJ = new GridBagConstraints();
        gbc_panelAddInfobjectMJ.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectMJ.gridx = 0;
        gbc_panelAddInfobjectMJ.gridy = 1;
        panel_MJ.add(panelAddInfobjectMJ, gbc_panelAddInfobjectMJ);
        panelAddInfobjectMJ.setLayout(new CardLayout(0, 0));
        
        // The 148 panel goes into the proportional container built above and gets three preview
        // hooks.
        this.addPanelInfobject148 =  new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		,"148", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject148!= null) {
            panelAddInfobjectPR.add(this.addPanelInfobject148, "pnlInfobject148");
            this.addPanelInfobject148.setSize(panelAddInfobjectPR.getWidth(), panelAddInfobjectPR.getHeight());
            this.addPanelInfobject148.setVisible(true);
            this.addPanelInfobject148.validate();
            this.addPanelInfobject148.SetEditBtnMouseListener(maEditShablon);
            // On a preview click, the list settings now shown in this frame are written into the
            // test database's DOCPARAMNASTR under the test campaign id that matches this campaign,
            // so a preview can use them without a save. Nothing happens when the test database is
            // missing or no test campaign matches.
            this.addPanelInfobject148.btnViewPrintForm.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent arg0) {
                    if (null!=frDocOut.this.H2test) {
                        String sIdVibTest= frDocOut.this.addPanelInfobject148.GetConformityIdVibTest(frDocOut.this.H2connection, frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR  )  )  ;
                        if (!"".equals(sIdVibTest) && sIdVibTest!=null){
                            frDocOut.this.ApplyChangesDocParamNastr(frDocOut.this.H2test, sIdVibTest);
                        }
                    }
            	}
            });
            // The same settings push, here for the application-form preview button.
            this.addPanelInfobject148.btnViewZayav.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent arg0) {
            		if (null!=frDocOut.this.H2test) {
            			String sIdVibTest= frDocOut.this.addPanelInfobject148.GetConformityIdVibTest(frDocOut.this.H2connection, frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR  )  )  ;
            			if (!"".equals(sIdVibTest) && sIdVibTest!=null){
            				frDocOut.this.ApplyChangesDocParamNastr(frDocOut.this.H2test, sIdVibTest);
            			}
            		}

            	}
            });

            // The same settings push, here for the machine-readable preview button.
            this.addPanelInfobject148.btnViewMachine.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent arg0) {
            		if (null!=frDocOut.this.H2test) {
            			String sIdVibTest= frDocOut.this.addPanelInfobject148.GetConformityIdVibTest(frDocOut.this.H2connection, frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR  )  )  ;
            			if (!"".equals(sIdVibTest) && sIdVibTest!=null){
            				frDocOut.this.ApplyChangesDocParamNastr(frDocOut.this.H2test, sIdVibTest);
            			}
            		}

            	}
            });            
        } else {System.out.println("Panel pnlInfobject148 not created");}



        JPanel panel_MJ_O = new JPanel();
        // Tab 3 will hold the 316 panel. The 189 panel created below belongs to tab 2, even though
        // it is created after this tab.
        this.tabbedPane.addTab("Кандидат мажоритарного округа", null, panel_MJ_O, null);
        this.tabbedPane.setForegroundAt(3, SystemColor.textHighlight);
        this.tabbedPane.setBackgroundAt(3, SystemColor.info);
        GridBagLayout gbl_panel_MJ_O = new GridBagLayout();
        gbl_panel_MJ_O.columnWidths = new int[] {0,0};
        gbl_panel_MJ_O.rowHeights = new int[] {0,0,0};
        gbl_panel_MJ_O.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_MJ_O.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_MJ_O.setLayout(gbl_panel_MJ_O);

        JLabel label_3 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчете о кандидате мажоритарного округа:</html>");
        label_3.setFont(label_3.getFont().deriveFont(label_3.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_label_3 = new GridBagConstraints();
        gbc_label_3.fill = GridBagConstraints.HORIZONTAL;
        gbc_label_3.insets = new Insets(0, 0, 5, 0);
        gbc_label_3.gridx = 0;
        gbc_label_3.gridy = 0;
        panel_MJ_O.add(label_3, gbc_label_3);

        JPanel panelAddInfobjectMJ_O = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectMJ_O = new GridBagConstraints();
        gbc_panelAddInfobjectMJ_O.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectMJ_O.gridx = 0;
        gbc_panelAddInfobjectMJ_O.gridy = 1;
        panel_MJ_O.add(panelAddInfobjectMJ_O, gbc_panelAddInfobjectMJ_O);
        panelAddInfobjectMJ_O.setLayout(new CardLayout(0, 0));
        this.tabbedPane.setEnabledAt(3, true);
        // Added to the majoritarian container, with the same three preview hooks as the 148 panel.
        this.addPanelInfobject189 =  new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		,"189", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject189!=null) {
            panelAddInfobjectMJ.add(this.addPanelInfobject189, "pnlInfobject189");
            this.addPanelInfobject189.setSize(panelAddInfobjectMJ.getWidth(), panelAddInfobjectMJ.getHeight());
            this.addPanelInfobject189.setVisible(true);
            this.addPanelInfobject189.validate();
            this.addPanelInfobject189.SetEditBtnMouseListener(maEditShablon);
            this.addPanelInfobject189.btnViewPrintForm.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent arg0) {
                    if (null!=frDocOut.this.H2test) {
                        String sIdVibTest= frDocOut.this.addPanelInfobject189.GetConformityIdVibTest(frDocOut.this.H2connection, frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR  )  )  ;
                        if (!"".equals(sIdVibTest) && sIdVibTest!=null){
                            frDocOut.this.ApplyChangesDocParamNastr(frDocOut.this.H2test, sIdVibTest);
                        }
                    }
            	}
            });
            this.addPanelInfobject189.btnViewZayav.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent arg0) {
            		if (null!=frDocOut.this.H2test) {
            			String sIdVibTest= frDocOut.this.addPanelInfobject189.GetConformityIdVibTest(frDocOut.this.H2connection, frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR  )  )  ;
            			if (!"".equals(sIdVibTest) && sIdVibTest!=null){
            				frDocOut.this.ApplyChangesDocParamNastr(frDocOut.this.H2test, sIdVibTest);
            			}
            		}
            	}
            });
            this.addPanelInfobject189.btnViewMachine.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent arg0) {
            		if (null!=frDocOut.this.H2test) {
            			String sIdVibTest= frDocOut.this.addPanelInfobject189.GetConformityIdVibTest(frDocOut.this.H2connection, frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR  )  )  ;
            			if (!"".equals(sIdVibTest) && sIdVibTest!=null){
            				frDocOut.this.ApplyChangesDocParamNastr(frDocOut.this.H2test, sIdVibTest);
            			}
            		}
            	}
            });            

        } else {System.out.println("Panel pnlInfobject189 not created");}

        // Goes into the tab for a single-constituency candidate. Unlike 148 and 189, it gets no
        // hooks that push list settings into the test database.
        this.addPanelInfobject316 =  new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		,"316", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject316!=null) {
            panelAddInfobjectMJ_O.add(this.addPanelInfobject316, "pnlInfobject316");
            this.addPanelInfobject316.setSize(panelAddInfobjectMJ_O.getWidth(), panelAddInfobjectMJ_O.getHeight());
            this.addPanelInfobject316.setVisible(true);
            this.addPanelInfobject316.validate();
            this.addPanelInfobject316.SetEditBtnMouseListener(maEditShablon);
        } else {System.out.println("Panel pnlInfobject316 not created");}


        // Tabs 4 to 6 hold codes 29, 144 and 145. At the end of the constructor they are removed
        // when bDoverKand, bDoverIO or bDover_k145, respectively, is false.
        JPanel panel_DoverMJokr = new JPanel();
        this.tabbedPane.addTab("Доверенные кандидатов мажоритарного округа", null, panel_DoverMJokr, null);
        this.tabbedPane.setForegroundAt(4, SystemColor.textHighlight);
        this.tabbedPane.setBackgroundAt(4, SystemColor.info);
        GridBagLayout gbl_panel_DoverMJokr = new GridBagLayout();
        gbl_panel_DoverMJokr.columnWidths = new int[] {0,0};
        gbl_panel_DoverMJokr.rowHeights = new int[] {0,0,0};
        gbl_panel_DoverMJokr.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_DoverMJokr.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_DoverMJokr.setLayout(gbl_panel_DoverMJokr);

        JLabel lblNewLabel_4 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о доверенных лицах кандидатов мажоритарного округа:</html>");
        lblNewLabel_4.setFont(lblNewLabel_4.getFont().deriveFont(lblNewLabel_4.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
        gbc_lblNewLabel_4.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel_4.gridx = 0;
        gbc_lblNewLabel_4.gridy = 0;
        panel_DoverMJokr.add(lblNewLabel_4, gbc_lblNewLabel_4);

        JPanel panelAddInfobjectDoverMJokr = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectDoverMJokr = new GridBagConstraints();
        gbc_panelAddInfobjectDoverMJokr.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectDoverMJokr.gridx = 0;
        gbc_panelAddInfobjectDoverMJokr.gridy = 1;
        panel_DoverMJokr.add(panelAddInfobjectDoverMJokr, gbc_panelAddInfobjectDoverMJokr);
        panelAddInfobjectDoverMJokr.setLayout(new CardLayout(0, 0));

        this.addPanelInfobject29 =  new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		,"29", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject29!=null) {
            panelAddInfobjectDoverMJokr.add(this.addPanelInfobject29, "pnlInfobject29");
            this.addPanelInfobject29.setSize(panelAddInfobjectDoverMJokr.getWidth(), panelAddInfobjectDoverMJokr.getHeight());
            this.addPanelInfobject29.setVisible(true);
            this.addPanelInfobject29.validate();
            this.addPanelInfobject29.SetEditBtnMouseListener(maEditShablon);
        } else {System.out.println("Panel pnlInfobject29 not created");}

        JPanel panel_DoverIO = new JPanel();
        panel_DoverIO.setFont(panel_DoverIO.getFont().deriveFont(panel_DoverIO.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        this.tabbedPane.addTab("Доверенные лица избирательного объединения", null, panel_DoverIO, null);
        this.tabbedPane.setBackgroundAt(5, SystemColor.info);
        this.tabbedPane.setForegroundAt(5, SystemColor.textHighlight);
        GridBagLayout gbl_panel_DoverIO = new GridBagLayout();
        gbl_panel_DoverIO.columnWidths = new int[] {0,0};
        gbl_panel_DoverIO.rowHeights = new int[] {0,0,0};
        gbl_panel_DoverIO.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_DoverIO.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_DoverIO.setLayout(gbl_panel_DoverIO);

        JLabel lblNewLabel_5 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о доверенных лицах кандидатов избирательного объединения:</html>");
        lblNewLabel_5.setFont(lblNewLabel_5.getFont().deriveFont(lblNewLabel_5.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
        gbc_lblNewLabel_5.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_5.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel_5.gridx = 0;
        gbc_lblNewLabel_5.gridy = 0;
        panel_DoverIO.add(lblNewLabel_5, gbc_lblNewLabel_5);

        JPanel panelAddInfobjectDoverIO = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectDoverIO = new GridBagConstraints();
        gbc_panelAddInfobjectDoverIO.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectDoverIO.gridx = 0;
        gbc_panelAddInfobjectDoverIO.gridy = 1;
        panel_DoverIO.add(panelAddInfobjectDoverIO, gbc_panelAddInfobjectDoverIO);
        panelAddInfobjectDoverIO.setLayout(new CardLayout(0, 0));

        this.addPanelInfobject144 =  new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		,"144", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject144!=null) {
            panelAddInfobjectDoverIO.add(this.addPanelInfobject144, "pnlInfobject144");
            this.addPanelInfobject144.setSize(panelAddInfobjectDoverIO.getWidth(), panelAddInfobjectDoverIO.getHeight());
            this.addPanelInfobject144.setVisible(true);
            this.addPanelInfobject144.validate();
            this.addPanelInfobject144.SetEditBtnMouseListener(maEditShablon);
        } else {System.out.println("Panel pnlInfobject144 not created");}



        JPanel panel_DoverKand = new JPanel();
        this.tabbedPane.addTab("Доверенные лица кандидата", null, panel_DoverKand, null);
        this.tabbedPane.setForegroundAt(6, SystemColor.textHighlight);
        this.tabbedPane.setBackgroundAt(6, SystemColor.info);
        GridBagLayout gbl_panel_DoverKand = new GridBagLayout();
        gbl_panel_DoverKand.columnWidths = new int[] {0,0};
        gbl_panel_DoverKand.rowHeights = new int[] {0,0,0};
        gbl_panel_DoverKand.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_DoverKand.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_DoverKand.setLayout(gbl_panel_DoverKand);

        JLabel lblNewLabel_6 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о доверенных лицах кандидата на выборную должность:</html>");
        lblNewLabel_6.setFont(lblNewLabel_6.getFont().deriveFont(lblNewLabel_6.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_6 = new GridBagConstraints();
        gbc_lblNewLabel_6.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_6.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel_6.gridx = 0;
        gbc_lblNewLabel_6.gridy = 0;
        panel_DoverKand.add(lblNewLabel_6, gbc_lblNewLabel_6);

        JPanel panelAddInfobjectDoverKand = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectDoverKand = new GridBagConstraints();
        gbc_panelAddInfobjectDoverKand.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectDoverKand.gridx = 0;
        gbc_panelAddInfobjectDoverKand.gridy = 1;
        panel_DoverKand.add(panelAddInfobjectDoverKand, gbc_panelAddInfobjectDoverKand);
        panelAddInfobjectDoverKand.setLayout(new CardLayout(0, 0));

        this.addPanelInfobject145 =  new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		,"145", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject145!=null) {
            panelAddInfobjectDoverKand.add(this.addPanelInfobject145, "pnlInfobject145");
            this.addPanelInfobject145.setSize(panelAddInfobjectDoverKand.getWidth(), panelAddInfobjectDoverKand.getHeight());
            this.addPanelInfobject145.setVisible(true);
            this.addPanelInfobject145.validate();
            this.addPanelInfobject145.SetEditBtnMouseListener(maEditShablon);
        } else {System.out.println("Panel pnlInfobject145 not created");}



        // Tab 7 holds code 17, tab 8 code 311 and tab 9 code 203. Their removal follows bUpoln,
        // bUpolnF and bUpolnRegO.
        JPanel panel_Upoln = new JPanel();
        this.tabbedPane.addTab("Уполномоченные избирательного объединения", null, panel_Upoln, null);
        this.tabbedPane.setForegroundAt(7, SystemColor.textHighlight);
        this.tabbedPane.setBackgroundAt(7, SystemColor.info);
        GridBagLayout gbl_panel_Upoln = new GridBagLayout();
        gbl_panel_Upoln.columnWidths = new int[] {0,0};
        gbl_panel_Upoln.rowHeights = new int[] {0,0,0};
        gbl_panel_Upoln.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_Upoln.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_Upoln.setLayout(gbl_panel_Upoln);

        JLabel lblNewLabel_7 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах об уполномоченных представителях избирательных коллективов:</html>");
        lblNewLabel_7.setFont(lblNewLabel_7.getFont().deriveFont(lblNewLabel_7.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_7 = new GridBagConstraints();
        gbc_lblNewLabel_7.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_7.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel_7.gridx = 0;
        gbc_lblNewLabel_7.gridy = 0;
        panel_Upoln.add(lblNewLabel_7, gbc_lblNewLabel_7);

        JPanel panelAddInfobjectUpoln = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectUpoln = new GridBagConstraints();
        gbc_panelAddInfobjectUpoln.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectUpoln.gridx = 0;
        gbc_panelAddInfobjectUpoln.gridy = 1;
        panel_Upoln.add(panelAddInfobjectUpoln, gbc_panelAddInfobjectUpoln);
        panelAddInfobjectUpoln.setLayout(new CardLayout(0, 0));
        this.addPanelInfobject17 =  new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		,"17", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject17!=null) {
            panelAddInfobjectUpoln.add(this.addPanelInfobject17, "pnlInfobject17");
            this.addPanelInfobject17.setSize(panelAddInfobjectUpoln.getWidth(), panelAddInfobjectUpoln.getHeight());
            this.addPanelInfobject17.setVisible(true);
            this.addPanelInfobject17.validate();
            this.addPanelInfobject17.SetEditBtnMouseListener(maEditShablon);
        } else {System.out.println("Panel pnlInfobject17 not created");}

        JPanel panel_UpolnF = new JPanel();
        this.tabbedPane.addTab("Уполномоченные от кандидата", null, panel_UpolnF, null);
        this.tabbedPane.setForegroundAt(8, SystemColor.textHighlight);
        this.tabbedPane.setBackgroundAt(8, SystemColor.info);
        GridBagLayout gbl_panel_UpolnF = new GridBagLayout();
        gbl_panel_UpolnF.columnWidths = new int[] {0,0};
        gbl_panel_UpolnF.rowHeights = new int[] {0,0,0};
        gbl_panel_UpolnF.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_UpolnF.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_UpolnF.setLayout(gbl_panel_UpolnF);

        JLabel lblNewLabel_9 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах об уполномоченных представителях по финансовым вопросам:</html>");
        lblNewLabel_9.setFont(lblNewLabel_9.getFont().deriveFont(lblNewLabel_9.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_9 = new GridBagConstraints();
        gbc_lblNewLabel_9.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_9.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel_9.gridx = 0;
        gbc_lblNewLabel_9.gridy = 0;
        panel_UpolnF.add(lblNewLabel_9, gbc_lblNewLabel_9);

        JPanel panelAddInfobjectUpolnF = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectUpolnF = new GridBagConstraints();
        gbc_panelAddInfobjectUpolnF.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectUpolnF.gridx = 0;
        gbc_panelAddInfobjectUpolnF.gridy = 1;
        panel_UpolnF.add(panelAddInfobjectUpolnF, gbc_panelAddInfobjectUpolnF);
        panelAddInfobjectUpolnF.setLayout(new CardLayout(0, 0));

        JPanel panel_UpolnRegO = new JPanel();
        this.tabbedPane.addTab("Уполномоченные региональных отделений", null, panel_UpolnRegO, null);
        this.tabbedPane.setForegroundAt(9, SystemColor.textHighlight);
        this.tabbedPane.setBackgroundAt(9, SystemColor.info);
        GridBagLayout gbl_panel_UpolnRegO = new GridBagLayout();
        gbl_panel_UpolnRegO.columnWidths = new int[] {0,0};
        gbl_panel_UpolnRegO.rowHeights = new int[] {0,0,0};
        gbl_panel_UpolnRegO.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_UpolnRegO.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_UpolnRegO.setLayout(gbl_panel_UpolnRegO);

        JLabel lblNewLabel_8 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах об уполномоченных представителях региональных отделений партий:</html>");
        lblNewLabel_8.setFont(lblNewLabel_8.getFont().deriveFont(lblNewLabel_8.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_8 = new GridBagConstraints();
        gbc_lblNewLabel_8.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_8.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel_8.gridx = 0;
        gbc_lblNewLabel_8.gridy = 0;
        panel_UpolnRegO.add(lblNewLabel_8, gbc_lblNewLabel_8);

        JPanel panelAddInfobjectUpolnRegO = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectUpolnRegO = new GridBagConstraints();
        gbc_panelAddInfobjectUpolnRegO.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectUpolnRegO.gridx = 0;
        gbc_panelAddInfobjectUpolnRegO.gridy = 1;
        panel_UpolnRegO.add(panelAddInfobjectUpolnRegO, gbc_panelAddInfobjectUpolnRegO);
        panelAddInfobjectUpolnRegO.setLayout(new CardLayout(0, 0));
        
        // Tab 10 holds code 376. It stays only when bKandSovetFed is set, and report entry 6
        // depends on the same flag.
        JPanel panel_SF = new JPanel();
        this.tabbedPane.addTab("Кандидатуры в Совет Федерации", null, panel_SF, null);
        this.tabbedPane.setBackgroundAt(10, SystemColor.info);
        this.tabbedPane.setForegroundAt(10, SystemColor.textHighlight);
        GridBagLayout gbl_panel_SF = new GridBagLayout();
        gbl_panel_SF.columnWidths = new int[] {0,0};
        gbl_panel_SF.rowHeights = new int[] {0,0,0};
        gbl_panel_SF.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_SF.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        panel_SF.setLayout(gbl_panel_SF);
        
        JLabel lblNewLabel_14 = new JLabel("<html>Настройка обязательности заполнения и порядка следования данных в отчетах о кандидатурах в Совет Федерации:</html>");
        lblNewLabel_14.setFont(lblNewLabel_14.getFont().deriveFont(lblNewLabel_14.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_14 = new GridBagConstraints();
        gbc_lblNewLabel_14.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel_14.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_14.gridx = 0;
        gbc_lblNewLabel_14.gridy = 0;
        panel_SF.add(lblNewLabel_14, gbc_lblNewLabel_14);
        
        JPanel panelAddInfobjectSF = new JPanel();
        GridBagConstraints gbc_panelAddInfobjectSF = new GridBagConstraints();
        gbc_panelAddInfobjectSF.fill = GridBagConstraints.BOTH;
        gbc_panelAddInfobjectSF.gridx = 0;
        gbc_panelAddInfobjectSF.gridy = 1;
        panel_SF.add(panelAddInfobjectSF, gbc_panelAddInfobjectSF);
        panelAddInfobjectSF.setLayout(new CardLayout(0, 0));

        // 203 is created only after the Federation Council tab, but it is added to the container
        // for regional representatives, so its tab is 9.
        this.addPanelInfobject203 =  new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		,"203", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject203!=null) {
            panelAddInfobjectUpolnRegO.add(this.addPanelInfobject203, "pnlInfobject203");
            this.addPanelInfobject203.setSize(panelAddInfobjectUpolnRegO.getWidth(), panelAddInfobjectUpolnRegO.getHeight());
            this.addPanelInfobject203.setVisible(true);
            this.addPanelInfobject203.validate();
            this.addPanelInfobject203.SetEditBtnMouseListener(maEditShablon);
        } else {System.out.println("Panel pnlInfobject203 not created");}


        this.addPanelInfobject311 =  new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		,"311", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject311!=null) {
            panelAddInfobjectUpolnF.add(this.addPanelInfobject311, "pnlInfobject311");
            this.addPanelInfobject311.setSize(panelAddInfobjectUpolnF.getWidth(), panelAddInfobjectUpolnF.getHeight());
            this.addPanelInfobject311.setVisible(true);
            this.addPanelInfobject311.validate();
            this.addPanelInfobject311.SetEditBtnMouseListener(maEditShablon);
        } else {System.out.println("Panel pnlInfobject311 not created");}

        this.addPanelInfobject376 = new pnlInfobject(this.H2connection, this.H2test, ORAconnection, this.sPassword_, Integer.toString(this.idVBR)
        		,"376", this.bAutonomicMode, this.sPathAppRun);
        if(this.addPanelInfobject376!= null) {
            panelAddInfobjectSF.add(this.addPanelInfobject376, "pnlInfobject376");
            this.addPanelInfobject376.setSize(panelAddInfobjectSF.getWidth(), panelAddInfobjectSF.getHeight());
            this.addPanelInfobject376.setVisible(true);
            this.addPanelInfobject376.validate();
            this.addPanelInfobject376.SetEditBtnMouseListener(maEditShablon);
        } else {System.out.println("Panel pnlInfobject376 not created");}

        //=============== Help =================
        this.btnHelpEditForm = new JButton("Помощь по редактированию шаблонов");
        // All three help buttons share the same fixed 300 by 25 size, so the first column stays
        // aligned whatever text each button has.
        this.btnHelpEditForm.setPreferredSize(new Dimension(300, 25));
        this.btnHelpEditForm.setMinimumSize(new Dimension(300, 25));
        this.btnHelpEditForm.setMaximumSize(new Dimension(300, 25));
        this.btnHelpEditForm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {

                // 0 selects the editing help; a static call, so the frame's own state is not
                // involved.
                frDocOut.HelpWindow(0);
            }
        });
        this.btnHelpEditForm.setFont(this.btnHelpEditForm.getFont().deriveFont(this.btnHelpEditForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_btnHelpEditForm = new GridBagConstraints();
        gbc_btnHelpEditForm.anchor = GridBagConstraints.WEST;
        gbc_btnHelpEditForm.insets = new Insets(0, 0, 5, 5);
        gbc_btnHelpEditForm.gridx = 0;
        gbc_btnHelpEditForm.gridy = 2;
        contentPane.add(this.btnHelpEditForm, gbc_btnHelpEditForm);

        this.btnHelpViewForm = new JButton("Помощь по просмотру тестового документа");
        btnHelpViewForm.setPreferredSize(new Dimension(300, 25));
        btnHelpViewForm.setMinimumSize(new Dimension(300, 25));
        btnHelpViewForm.setMaximumSize(new Dimension(300, 25));
        btnHelpViewForm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Any non-zero value selects the viewing help.
                frDocOut.HelpWindow(1);

            }
        });

        JButton btnImportSettings = new JButton("Импорт пользовательских настроек из других кампаний");
        btnImportSettings.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent arg0) {
        		// The flag becomes true as soon as the dialog window is asked for, and false again
        		// in windowClosed or when it cannot be built. While it is true, a click brings the
        		// existing dialog to the front instead of creating a new one.
        		if (!frDocOut.this.bdlgConnectionMode) {
        		frDocOut.this.bdlgConnectionMode = true;
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        try {
                        	// Built on the event thread in a later turn. It gets this frame's
                        	// Oracle connection and password; the third argument is empty.
                        	frDocOut.this.frameConnectionMode = new frConnectionMode(ORAconnection, frDocOut.this.sPassword_, "");                        	
                        	frDocOut.this.frameConnectionMode.setLocationRelativeTo(frDocOut.this);
                        	frDocOut.this.frameConnectionMode.setDefaultCloseOperation(frDocOut.this.frameConnectionMode.DISPOSE_ON_CLOSE);
                        	// When CheckConnections succeeds, no window is shown: the frame is
                        	// disposed and bOK is set. The listener added next still receives the
                        	// resulting windowClosed event, which goes straight on to campaign
                        	// selection.
                        	if (!frDocOut.this.frameConnectionMode.CheckConnections())                                               
                        		frDocOut.this.frameConnectionMode.setVisible(true);
                        	else {
                        		frDocOut.this.frameConnectionMode.dispose();
                        		frDocOut.this.frameConnectionMode.bOK = true;
                        	}
                        	frDocOut.this.frameConnectionMode.addWindowListener(new WindowListener() {
                                public void windowActivated(WindowEvent event) {
                                    // Keeps the guard raised while the connection window is in
                                    // use.
                                    frDocOut.this.bdlgConnectionMode = true;
                                }

                                public void windowClosed(WindowEvent event) {
                                    frDocOut.this.bdlgConnectionMode = false;
                                    System.out.println("frameConnectionMode do close");
                                    // Only a confirmed connection window leads further. Its work
                                    // and train connections and the chosen mode go to
                                    // CallSelectVbrSettings, which opens the campaign chooser.
                                    if (frDocOut.this.frameConnectionMode.bOK)
                                    	CallSelectVbrSettings(frDocOut.this.frameConnectionMode.DBconnModeWork, frDocOut.this.frameConnectionMode.DBconnModeTrain, frDocOut.this.frameConnectionMode.bDbModeIsWork);
                                }

                                public void windowClosing(WindowEvent arg0) {}

                                public void windowDeactivated(WindowEvent arg0) {}

                                public void windowDeiconified(WindowEvent arg0) {}

                                public void windowIconified(WindowEvent arg0) {}

                                public void windowOpened(WindowEvent arg0) {}
                            });
                        } catch (Exception e) {
                            // Clearing the guard on failure lets the user click the button again.
                            frDocOut.this.bdlgConnectionMode = false;
                            e.printStackTrace();
                            JOptionPane.showMessageDialog(null, "{frDocOut} call frConnectionMode " + e.getMessage(),
                                "Внимание", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                });
        		} else if (frDocOut.this.frameConnectionMode != null) {
        			// A click while the window is open only raises it.
        			frDocOut.this.frameConnectionMode.toFront();
        			frDocOut.this.frameConnectionMode.repaint();
        		}
        	}
        });
        btnImportSettings.setFont(btnImportSettings.getFont().deriveFont(btnImportSettings.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        btnImportSettings.setPreferredSize(new Dimension(300, 25));
        btnImportSettings.setMinimumSize(new Dimension(300, 25));
        btnImportSettings.setMaximumSize(new Dimension(300, 25));
        GridBagConstraints gbc_btnImportSettings = new GridBagConstraints();
        gbc_btnImportSettings.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnImportSettings.gridwidth = 3;
        gbc_btnImportSettings.insets = new Insets(0, 0, 5, 0);
        gbc_btnImportSettings.gridx = 1;
        gbc_btnImportSettings.gridy = 2;
        contentPane.add(btnImportSettings, gbc_btnImportSettings);

        btnHelpViewForm.setFont(btnHelpViewForm.getFont().deriveFont(btnHelpViewForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_btnHelpViewForm = new GridBagConstraints();
        gbc_btnHelpViewForm.anchor = GridBagConstraints.WEST;
        gbc_btnHelpViewForm.insets = new Insets(0, 0, 5, 5);
        gbc_btnHelpViewForm.gridx = 0;
        gbc_btnHelpViewForm.gridy = 3;
        contentPane.add(btnHelpViewForm, gbc_btnHelpViewForm);

        // This tab scrolls only vertically. With the horizontal bar disabled, content wider than
        // the view is cut off rather than scrolled.
        scrollPane = new JScrollPane();

        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setFont(scrollPane.getFont().deriveFont(scrollPane.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        // Tab 11 is the last one added. It is never removed, so the commission name field is
        // always reachable.
        this.tabbedPane.addTab("Дополнительные настройки списков", null, scrollPane, null);
        this.tabbedPane.setForegroundAt(11, SystemColor.textHighlight);
        this.tabbedPane.setBackgroundAt(11, SystemColor.info);
        panel_RG = new JPanel();
        panel_RG.setPreferredSize(new Dimension(9, 10));
        panel_RG.setMinimumSize(new Dimension(5, 10));
        scrollPane.setViewportView(panel_RG);
        GridBagLayout gbl_panel_RG = new GridBagLayout();
        gbl_panel_RG.columnWidths = new int[] {0,0};
        // Fixed heights per section, in this order: commission name, proportional settings,
        // majoritarian settings, other constituency, footnote checkbox, template panel, titles.
        // The proportional height of 230 and the majoritarian height of 95 are set to 0 at the end
        // of the constructor when those lists are absent.
        gbl_panel_RG.rowHeights = new int[] {35, 230, 95, 65, 31, 0, 11, 0};
        gbl_panel_RG.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_RG.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        panel_RG.setLayout(gbl_panel_RG);

        JPanel panel_0 = new JPanel();
        panel_0.setMinimumSize(new Dimension(10, 35));
        GridBagConstraints gbc_panel_0 = new GridBagConstraints();
        gbc_panel_0.insets = new Insets(0, 0, 5, 0);
        gbc_panel_0.fill = GridBagConstraints.BOTH;
        gbc_panel_0.gridx = 0;
        gbc_panel_0.gridy = 0;
        panel_RG.add(panel_0, gbc_panel_0);
        GridBagLayout gbl_panel_0 = new GridBagLayout();
        gbl_panel_0.columnWidths = new int[] {292, 636, 0};
        gbl_panel_0.rowHeights = new int[] {32, 0};
        gbl_panel_0.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_panel_0.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        panel_0.setLayout(gbl_panel_0);

        this.lblKomissNameVN = new JLabel("<html><center>Наименование организующей избирательной комиссии в винительном падеже:</html></center>");
        lblKomissNameVN.setFont(lblKomissNameVN.getFont().deriveFont(lblKomissNameVN.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblKomissNameVN = new GridBagConstraints();
        gbc_lblKomissNameVN.insets = new Insets(0, 0, 0, 5);
        gbc_lblKomissNameVN.fill = GridBagConstraints.BOTH;
        gbc_lblKomissNameVN.gridx = 0;
        gbc_lblKomissNameVN.gridy = 0;
        panel_0.add(lblKomissNameVN, gbc_lblKomissNameVN);

        // Its text comes from VBRS.KOMISSORGNAMEVN later in the constructor, once all widgets
        // exist.
        this.textFieldKomissNameVn = new JTextField();
        GridBagConstraints gbc_textFieldKomissNameVn = new GridBagConstraints();
        gbc_textFieldKomissNameVn.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldKomissNameVn.gridx = 1;
        gbc_textFieldKomissNameVn.gridy = 0;
        panel_0.add(this.textFieldKomissNameVn, gbc_textFieldKomissNameVn);
        textFieldKomissNameVn.setColumns(10);

        this.panel_PRsettings = new JPanel();
        panel_PRsettings.setMinimumSize(new Dimension(5, 10));
        panel_PRsettings.setBorder(new TitledBorder(null,
                "Настройка отчета со списком кандидатов по пропорциональной системе", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 153, 255)));
        GridBagConstraints gbc_panel_PRsettings = new GridBagConstraints();
        gbc_panel_PRsettings.insets = new Insets(0, 0, 5, 0);
        gbc_panel_PRsettings.fill = GridBagConstraints.BOTH;
        gbc_panel_PRsettings.gridx = 0;
        gbc_panel_PRsettings.gridy = 1;
        panel_RG.add(panel_PRsettings, gbc_panel_PRsettings);
        GridBagLayout gbl_panel_PRsettings = new GridBagLayout();
        gbl_panel_PRsettings.columnWidths = new int[] {0, 0, 0};
        gbl_panel_PRsettings.rowHeights = new int[] {20, 20, 0, 0, 0, 0, 0, 0, 0};
        gbl_panel_PRsettings.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_panel_PRsettings.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        panel_PRsettings.setLayout(gbl_panel_PRsettings);

        JLabel lblNewLabel_1 = new JLabel("Наименование списка:");
        lblNewLabel_1.setFont(lblNewLabel_1.getFont().deriveFont(lblNewLabel_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
        gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_1.gridx = 0;
        gbc_lblNewLabel_1.gridy = 0;
        panel_PRsettings.add(lblNewLabel_1, gbc_lblNewLabel_1);

        this.textFieldNameSpisRG = new JTextField();
        textFieldNameSpisRG.setMinimumSize(new Dimension(6, 21));
        GridBagConstraints gbc_textFieldNameSpisRG = new GridBagConstraints();
        gbc_textFieldNameSpisRG.insets = new Insets(0, 0, 5, 0);
        gbc_textFieldNameSpisRG.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldNameSpisRG.gridx = 1;
        gbc_textFieldNameSpisRG.gridy = 0;
        panel_PRsettings.add(this.textFieldNameSpisRG, gbc_textFieldNameSpisRG);
        this.textFieldNameSpisRG.setColumns(10);

        JLabel label_4 = new JLabel("Наименование списка в родительном падеже:");
        label_4.setFont(label_4.getFont().deriveFont(label_4.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_label_4 = new GridBagConstraints();
        gbc_label_4.insets = new Insets(0, 0, 5, 5);
        gbc_label_4.gridx = 0;
        gbc_label_4.gridy = 1;
        panel_PRsettings.add(label_4, gbc_label_4);

        this.textFieldNameSpisRG_rod = new JTextField();
        GridBagConstraints gbc_textFieldNameSpisRG_rod = new GridBagConstraints();
        gbc_textFieldNameSpisRG_rod.insets = new Insets(0, 0, 5, 0);
        gbc_textFieldNameSpisRG_rod.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldNameSpisRG_rod.gridx = 1;
        gbc_textFieldNameSpisRG_rod.gridy = 1;
        panel_PRsettings.add(this.textFieldNameSpisRG_rod, gbc_textFieldNameSpisRG_rod);
        this.textFieldNameSpisRG_rod.setColumns(10);

        JLabel lblNullRG = new JLabel("Общая часть списка:");
        GridBagConstraints gbc_lblNullRG = new GridBagConstraints();
        gbc_lblNullRG.insets = new Insets(0, 0, 5, 5);
        gbc_lblNullRG.gridx = 0;
        gbc_lblNullRG.gridy = 2;
        panel_PRsettings.add(lblNullRG, gbc_lblNullRG);
        lblNullRG.setFont(lblNullRG.getFont().deriveFont(lblNullRG.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));

        this.textFieldNullRG = new JTextField();
        GridBagConstraints gbc_textFieldNullRG = new GridBagConstraints();
        gbc_textFieldNullRG.insets = new Insets(0, 0, 5, 0);
        gbc_textFieldNullRG.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldNullRG.gridx = 1;
        gbc_textFieldNullRG.gridy = 2;
        panel_PRsettings.add(this.textFieldNullRG, gbc_textFieldNullRG);
        // A placeholder that survives only for a 137 campaign. For any other campaign the loading
        // branch overwrites it with a derived or stored value.
        this.textFieldNullRG.setText("Общая часть");
        this.textFieldNullRG.setColumns(10);

        JLabel lblNewLabel_2 = new JLabel("Региональная (территориальная) часть:");
        lblNewLabel_2.setFont(lblNewLabel_2.getFont().deriveFont(lblNewLabel_2.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
        gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_2.gridx = 0;
        gbc_lblNewLabel_2.gridy = 3;
        panel_PRsettings.add(lblNewLabel_2, gbc_lblNewLabel_2);

        this.textFieldNameTerrRG = new JTextField();
        GridBagConstraints gbc_textFieldNameTerrRG = new GridBagConstraints();
        gbc_textFieldNameTerrRG.insets = new Insets(0, 0, 5, 0);
        gbc_textFieldNameTerrRG.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldNameTerrRG.gridx = 1;
        gbc_textFieldNameTerrRG.gridy = 3;
        panel_PRsettings.add(this.textFieldNameTerrRG, gbc_textFieldNameTerrRG);
        this.textFieldNameTerrRG.setColumns(10);

        JLabel lblNewLabel_10 = new JLabel("Региональная (территориальная группа) :");
        lblNewLabel_10.setFont(lblNewLabel_10.getFont().deriveFont(lblNewLabel_10.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_10 = new GridBagConstraints();
        gbc_lblNewLabel_10.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_10.gridx = 0;
        gbc_lblNewLabel_10.gridy = 4;
        panel_PRsettings.add(lblNewLabel_10, gbc_lblNewLabel_10);

        JScrollPane scrollPane_1 = new JScrollPane();
        scrollPane_1.setFont(scrollPane_1.getFont().deriveFont(scrollPane_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
        gbc_scrollPane_1.insets = new Insets(0, 0, 5, 0);
        gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
        gbc_scrollPane_1.gridx = 1;
        gbc_scrollPane_1.gridy = 4;
        panel_PRsettings.add(scrollPane_1, gbc_scrollPane_1);

        this.textAreaTerrGroupProp = new JTextArea();
        textAreaTerrGroupProp.setPreferredSize(new Dimension(4, 35));
        textAreaTerrGroupProp.setFont(textAreaTerrGroupProp.getFont().deriveFont(textAreaTerrGroupProp.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        // Widget defaults like this one remain only when neither DOCPARAMNASTR, which is read only
        // without Oracle, nor a non-empty INITPARAMETERS row supplies a value.
        textAreaTerrGroupProp.setText("<наименование> территориальная группа № <номер> ");
        textAreaTerrGroupProp.setLineWrap(true);
        textAreaTerrGroupProp.setWrapStyleWord(true);
        scrollPane_1.setViewportView(textAreaTerrGroupProp);

        JLabel lblNewLabel_11 = new JLabel("Список формируется по.. (в наименование списка) :");
        lblNewLabel_11.setFont(lblNewLabel_11.getFont().deriveFont(lblNewLabel_11.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_11 = new GridBagConstraints();
        gbc_lblNewLabel_11.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_11.gridx = 0;
        gbc_lblNewLabel_11.gridy = 5;
        panel_PRsettings.add(lblNewLabel_11, gbc_lblNewLabel_11);

        this.textFieldFormirSpisProp = new JTextField();
        textFieldFormirSpisProp.setText("по единому избирательному округу");
        textFieldFormirSpisProp.setFont(textFieldFormirSpisProp.getFont().deriveFont(textFieldFormirSpisProp.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_textFieldFormirSpisProp = new GridBagConstraints();
        gbc_textFieldFormirSpisProp.insets = new Insets(0, 0, 5, 0);
        gbc_textFieldFormirSpisProp.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldFormirSpisProp.gridx = 1;
        gbc_textFieldFormirSpisProp.gridy = 5;
        panel_PRsettings.add(this.textFieldFormirSpisProp, gbc_textFieldFormirSpisProp);
        this.textFieldFormirSpisProp.setColumns(10);

        JLabel lblNewLabel_15 = new JLabel("Формат отображения округов в составе региональных групп:");
        lblNewLabel_15.setFont(lblNewLabel_15.getFont().deriveFont(lblNewLabel_15.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_15 = new GridBagConstraints();
        gbc_lblNewLabel_15.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_15.gridx = 0;
        gbc_lblNewLabel_15.gridy = 6;
        panel_PRsettings.add(lblNewLabel_15, gbc_lblNewLabel_15);

        this.textFieldFmtPropOkrRG = new JTextField();
        GridBagConstraints gbc_textFieldFmtPropOkrRG = new GridBagConstraints();
        gbc_textFieldFmtPropOkrRG.insets = new Insets(0, 0, 5, 0);
        gbc_textFieldFmtPropOkrRG.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldFmtPropOkrRG.gridx = 1;
        gbc_textFieldFmtPropOkrRG.gridy = 6;
        panel_PRsettings.add(this.textFieldFmtPropOkrRG, gbc_textFieldFmtPropOkrRG);
        textFieldFmtPropOkrRG.setColumns(10);

        // Saved as "1" when checked. Loading sets it from PRNOTVIEWPROPSOSTRG in DOCPARAMNASTR and
        // then in INITPARAMETERS, so the later source wins.
        this.chckbxPrNotViewPropSostRG = new JCheckBox("Не отображать состав региональной группы в пропорциональном списке");
        chckbxPrNotViewPropSostRG.setMinimumSize(new Dimension(399, 18));
        chckbxPrNotViewPropSostRG.setMaximumSize(new Dimension(399, 18));
        chckbxPrNotViewPropSostRG.setFont(chckbxPrNotViewPropSostRG.getFont().deriveFont(chckbxPrNotViewPropSostRG.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_chckbxPrNotViewPropSostRG = new GridBagConstraints();
        gbc_chckbxPrNotViewPropSostRG.fill = GridBagConstraints.HORIZONTAL;
        gbc_chckbxPrNotViewPropSostRG.gridwidth = 2;
        gbc_chckbxPrNotViewPropSostRG.gridx = 0;
        gbc_chckbxPrNotViewPropSostRG.gridy = 7;
        panel_PRsettings.add(this.chckbxPrNotViewPropSostRG, gbc_chckbxPrNotViewPropSostRG);

        JPanel panel_3 = new JPanel();
        // panel_3 is hidden from the start and never shown. Its three title panes are still loaded
        // and saved like the visible fields, so their defaults or stored texts reach both
        // databases.
        panel_3.setVisible(false);
        panel_3.setPreferredSize(new Dimension(10, 30));
        panel_3.setMaximumSize(new Dimension( 32767, 30));

        // Holds the majoritarian settings. It is hidden, and its row collapsed, when the campaign
        // has no majoritarian list.
        this.panel_MJsettings = new JPanel();
        panel_MJsettings.setMinimumSize(new Dimension(10, 0));
        panel_MJsettings.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                "Настройка отчета со списком кандидатов по мажоритарной системе", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 153, 255)));
        GridBagConstraints gbc_panel_MJsettings = new GridBagConstraints();
        gbc_panel_MJsettings.insets = new Insets(0, 0, 5, 0);
        gbc_panel_MJsettings.fill = GridBagConstraints.BOTH;
        gbc_panel_MJsettings.gridx = 0;
        gbc_panel_MJsettings.gridy = 2;
        panel_RG.add(panel_MJsettings, gbc_panel_MJsettings);
        GridBagLayout gbl_panel_MJsettings = new GridBagLayout();
        gbl_panel_MJsettings.columnWidths = new int[] {0, 0, 0};
        gbl_panel_MJsettings.rowHeights = new int[] {0, 0, 14, 0};
        gbl_panel_MJsettings.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_panel_MJsettings.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        panel_MJsettings.setLayout(gbl_panel_MJsettings);

        JLabel lblNewLabel_12 = new JLabel("Список формируется по.. (в наименование списка):");
        lblNewLabel_12.setFont(lblNewLabel_12.getFont().deriveFont(lblNewLabel_12.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_12 = new GridBagConstraints();
        gbc_lblNewLabel_12.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_12.gridx = 0;
        gbc_lblNewLabel_12.gridy = 0;
        panel_MJsettings.add(lblNewLabel_12, gbc_lblNewLabel_12);

        this.textFieldFormirSpisMaj = new JTextField();
        textFieldFormirSpisMaj.setMinimumSize(new Dimension(29, 19));
        textFieldFormirSpisMaj.setPreferredSize(new Dimension(28, 19));
        textFieldFormirSpisMaj.setText("по мажоритарным избирательным округам");
        textFieldFormirSpisMaj.setFont(textFieldFormirSpisMaj.getFont().deriveFont(textFieldFormirSpisMaj.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_textFieldFormirSpisMaj = new GridBagConstraints();
        gbc_textFieldFormirSpisMaj.insets = new Insets(0, 0, 5, 0);
        gbc_textFieldFormirSpisMaj.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldFormirSpisMaj.gridx = 1;
        gbc_textFieldFormirSpisMaj.gridy = 0;
        panel_MJsettings.add(this.textFieldFormirSpisMaj, gbc_textFieldFormirSpisMaj);
        this.textFieldFormirSpisMaj.setColumns(10);

        JLabel lblNewLabel_16 = new JLabel("Формат отображения заголовков округов:");
        lblNewLabel_16.setFont(lblNewLabel_16.getFont().deriveFont(lblNewLabel_16.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_lblNewLabel_16 = new GridBagConstraints();
        gbc_lblNewLabel_16.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_16.gridx = 0;
        gbc_lblNewLabel_16.gridy = 1;
        panel_MJsettings.add(lblNewLabel_16, gbc_lblNewLabel_16);

        this.textFieldFmtMajTitleOkr = new JTextField();
        GridBagConstraints gbc_textFieldFmtMajTitleOkr = new GridBagConstraints();
        gbc_textFieldFmtMajTitleOkr.insets = new Insets(0, 0, 5, 0);
        gbc_textFieldFmtMajTitleOkr.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldFmtMajTitleOkr.gridx = 1;
        gbc_textFieldFmtMajTitleOkr.gridy = 1;
        panel_MJsettings.add(this.textFieldFmtMajTitleOkr, gbc_textFieldFmtMajTitleOkr);
        this.textFieldFmtMajTitleOkr.setColumns(10);

        // Saved as "1" when checked and loaded the same way as the proportional checkbox, with
        // INITPARAMETERS read last.
        this.chckbxPrNotViewMajNameOkr = new JCheckBox("Не отображать заголовок с наименованием округа в мажоритарном списке");
        chckbxPrNotViewMajNameOkr.setMinimumSize(new Dimension(409, 17));
        chckbxPrNotViewMajNameOkr.setMaximumSize(new Dimension(409, 17));
        chckbxPrNotViewMajNameOkr.setAlignmentY(Component.TOP_ALIGNMENT);
        chckbxPrNotViewMajNameOkr.setMargin(new Insets(0, 2, 4, 2));
        chckbxPrNotViewMajNameOkr.setFont(chckbxPrNotViewMajNameOkr.getFont().deriveFont(chckbxPrNotViewMajNameOkr.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_chckbxPrNotViewMajNameOkr = new GridBagConstraints();
        gbc_chckbxPrNotViewMajNameOkr.fill = GridBagConstraints.HORIZONTAL;
        gbc_chckbxPrNotViewMajNameOkr.gridwidth = 2;
        gbc_chckbxPrNotViewMajNameOkr.gridx = 0;
        gbc_chckbxPrNotViewMajNameOkr.gridy = 2;
        panel_MJsettings.add(this.chckbxPrNotViewMajNameOkr, gbc_chckbxPrNotViewMajNameOkr);

        this.panel_OtherIZO = new JPanel();
        GridBagConstraints gbc_panel_OtherIZO = new GridBagConstraints();
        gbc_panel_OtherIZO.insets = new Insets(0, 0, 5, 0);
        gbc_panel_OtherIZO.fill = GridBagConstraints.BOTH;
        gbc_panel_OtherIZO.gridx = 0;
        gbc_panel_OtherIZO.gridy = 3;
        panel_RG.add(panel_OtherIZO, gbc_panel_OtherIZO);
        GridBagLayout gbl_panel_OtherIZO = new GridBagLayout();
        gbl_panel_OtherIZO.columnWidths = new int[] {352, 54, 0};
        gbl_panel_OtherIZO.rowHeights = new int[] {35, 0, 0};
        gbl_panel_OtherIZO.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_panel_OtherIZO.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        panel_OtherIZO.setLayout(gbl_panel_OtherIZO);

        JLabel lblNewLabel_13 = new JLabel("<html><center>Наименование любого другого избирательного округа<br>(в отчет о согласии баллотироваться – не выдвигался по.. ):</center></html>");
        lblNewLabel_13.setMaximumSize(new Dimension(Integer.MAX_VALUE, 30));
        lblNewLabel_13.setFont(lblNewLabel_13.getFont().deriveFont(lblNewLabel_13.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        lblNewLabel_13.setPreferredSize(new Dimension(100, 14));
        GridBagConstraints gbc_lblNewLabel_13 = new GridBagConstraints();
        gbc_lblNewLabel_13.fill = GridBagConstraints.BOTH;
        gbc_lblNewLabel_13.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_13.gridx = 0;
        gbc_lblNewLabel_13.gridy = 0;
        panel_OtherIZO.add(lblNewLabel_13, gbc_lblNewLabel_13);

        // The default text is kept unless a stored NAMEOTHERIZO replaces it. A NULL stored value
        // clears the field.
        this.textFieldNameOtherIZO = new JTextField();
        textFieldNameOtherIZO.setText("избирательному округу");
        textFieldNameOtherIZO.setFont(textFieldNameOtherIZO.getFont().deriveFont(textFieldNameOtherIZO.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_textFieldNameOtherIZO = new GridBagConstraints();
        gbc_textFieldNameOtherIZO.insets = new Insets(0, 0, 5, 0);
        gbc_textFieldNameOtherIZO.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldNameOtherIZO.gridx = 1;
        gbc_textFieldNameOtherIZO.gridy = 0;
        panel_OtherIZO.add(this.textFieldNameOtherIZO, gbc_textFieldNameOtherIZO);
        this.textFieldNameOtherIZO.setColumns(10);

        JLabel lblNewLabel_17 = new JLabel("Формат отображения текста по \"одномандатному избирательному округу\":");
        GridBagConstraints gbc_lblNewLabel_17 = new GridBagConstraints();
        gbc_lblNewLabel_17.insets = new Insets(0, 0, 0, 5);
        gbc_lblNewLabel_17.gridx = 0;
        gbc_lblNewLabel_17.gridy = 1;
        panel_OtherIZO.add(lblNewLabel_17, gbc_lblNewLabel_17);
        lblNewLabel_17.setFont(lblNewLabel_17.getFont().deriveFont(lblNewLabel_17.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));

        this.textFieldFmtOtherTextOkr = new JTextField();
        GridBagConstraints gbc_textFieldFmtOtherTextOkr = new GridBagConstraints();
        gbc_textFieldFmtOtherTextOkr.fill = GridBagConstraints.HORIZONTAL;
        gbc_textFieldFmtOtherTextOkr.gridx = 1;
        gbc_textFieldFmtOtherTextOkr.gridy = 1;
        panel_OtherIZO.add(this.textFieldFmtOtherTextOkr, gbc_textFieldFmtOtherTextOkr);
        textFieldFmtOtherTextOkr.setColumns(10);

        // Loaded on both paths. For a 137 campaign it is the only setting read from DOCPARAMNASTR
        // and INITPARAMETERS.
        this.chckbxDIfootnote = new JCheckBox("отображать сноски в отчете о доходах и имуществе");
        chckbxDIfootnote.setFont(chckbxDIfootnote.getFont().deriveFont(chckbxDIfootnote.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_chckbxDIfootnote = new GridBagConstraints();
        gbc_chckbxDIfootnote.anchor = GridBagConstraints.WEST;
        gbc_chckbxDIfootnote.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxDIfootnote.gridx = 0;
        gbc_chckbxDIfootnote.gridy = 4;
        panel_RG.add(this.chckbxDIfootnote, gbc_chckbxDIfootnote);

        // Template panel: the combo picks a report, then three buttons preview it against the test
        // database, open its template for editing, or restore the shipped template.
        JPanel panel_DopReport = new JPanel();
        panel_DopReport.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"),
                "Просмотр, редактирование шаблонов", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 153, 255)));
        GridBagConstraints gbc_panel_DopReport = new GridBagConstraints();
        gbc_panel_DopReport.insets = new Insets(0, 0, 5, 0);
        gbc_panel_DopReport.fill = GridBagConstraints.BOTH;
        gbc_panel_DopReport.gridx = 0;
        gbc_panel_DopReport.gridy = 5;
        panel_RG.add(panel_DopReport, gbc_panel_DopReport);
        GridBagLayout gbl_panel_DopReport = new GridBagLayout();
        gbl_panel_DopReport.columnWidths = new int[] {0,  0};
        gbl_panel_DopReport.rowHeights = new int[] {0, 0, 0, 0};
        gbl_panel_DopReport.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panel_DopReport.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
        panel_DopReport.setLayout(gbl_panel_DopReport);

        JLabel label_6 = new JLabel("Наименование печатной формы:");
        label_6.setFont(label_6.getFont().deriveFont(label_6.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_label_6 = new GridBagConstraints();
        gbc_label_6.fill = GridBagConstraints.HORIZONTAL;
        gbc_label_6.insets = new Insets(0, 0, 5, 0);
        gbc_label_6.gridx = 0;
        gbc_label_6.gridy = 0;
        panel_DopReport.add(label_6, gbc_label_6);
        
        cmbNameRpt = new JComboBox();
        cmbNameRpt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                String sTemp = (String) ((JComboBox) arg0.getSource()).getSelectedItem();
            }
        });
        cmbNameRpt.setPreferredSize(new Dimension(28, 19));
        cmbNameRpt.setMinimumSize(new Dimension(28, 19));
        cmbNameRpt.setBackground(Color.WHITE);
        cmbNameRpt.setFont(cmbNameRpt.getFont().deriveFont(cmbNameRpt.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_cmbNameRpt = new GridBagConstraints();
        gbc_cmbNameRpt.fill = GridBagConstraints.BOTH;
        gbc_cmbNameRpt.insets = new Insets(0, 0, 5, 0);
        gbc_cmbNameRpt.gridx = 0;
        gbc_cmbNameRpt.gridy = 1;
        panel_DopReport.add(cmbNameRpt, gbc_cmbNameRpt);

        JPanel panel_5 = new JPanel();
        GridBagConstraints gbc_panel_5 = new GridBagConstraints();
        gbc_panel_5.fill = GridBagConstraints.BOTH;
        gbc_panel_5.gridx = 0;
        gbc_panel_5.gridy = 2;
        panel_DopReport.add(panel_5, gbc_panel_5);
        GridBagLayout gbl_panel_5 = new GridBagLayout();
        gbl_panel_5.columnWidths = new int[] {0, 0, 0, 0};
        gbl_panel_5.rowHeights = new int[] {0, 0};
        gbl_panel_5.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_panel_5.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        panel_5.setLayout(gbl_panel_5);

        // Builds a test report for the chosen name. The steps run in order: resolve the report
        // code, find the test campaign matching this one, push the current list settings into it,
        // copy the union settings into the test database, pick the test record, and hand
        // everything to ListsForImportReport.
        JButton btnViewPrintForm = new JButton("Просмотр тестового документа");
        btnViewPrintForm.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The code is read again on every click, so a selection change between clicks
                // takes effect.
                frDocOut.this.codeRpt = GetExternalRptCode();

                if ((frDocOut.this.codeRpt != null) && !"".equals(frDocOut.this.codeRpt)) {
                    // Without a test database the click does nothing and shows nothing.
                    if (null!=frDocOut.this.H2test) {
                        //Определяем нужный нам тест
                        String sIdVibTest= frDocOut.this.addPanelInfobject148.GetConformityIdVibTest
                            (frDocOut.this.H2connection, frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR  )  )  ;
                        // The 148 panel finds the test campaign whatever this campaign's own union
                        // codes are. An empty or null id ends the action silently.
                        if (!"".equals(sIdVibTest) && sIdVibTest!=null){

                            // The test union id and the pushed settings both belong to the test
                            // campaign sIdVibTest.
                            frDocOut.this.sIDUnionTest = frDocOut.this.addPanelInfobject148.GetIdUnionTestFromIdVib( frDocOut.this.H2test, sIdVibTest);
                            frDocOut.this.ApplyChangesDocParamNastr(frDocOut.this.H2test, sIdVibTest);
                            // формируем массив тестовых объединений
                            boolean bStop = false;
                            // The list and the commission kind are reset on each click, so nothing
                            // from an earlier preview carries over.
                            frDocOut.this.arIdTest = new ArrayList<RptArrObj>();
                            frDocOut.this.sVidKomiss = "";
                            // For a 137 campaign the list holds the union id itself under code
                            // 137, and no commission dialog is shown.
                            if ("137".equals(frDocOut.this.sShifrUnion)){
                                frDocOut.this.addPanelInfobject148.CopyShifrSettingsToTestDB(frDocOut.this.H2connection
                                    , frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR)
                                    ,sIdVibTest,"137");

                                frDocOut.this.arIdTest.add(new RptArrObj(frDocOut.this.sIDUnionTest,"137"));

                            } else {
                                // Code "12" comes from report key 3, the entry that cmbNameRpt
                                // always has. Only this report asks which commission kind the
                                // preview is for.
                                if ("12".equals(frDocOut.this.codeRpt)){ // заявление о согласие
                                    // проверяем наличие Вид комиссии и настроек импорта
                                    if (isCheckVidKomiss(frDocOut.this.sShifrUnion)){
                                        // isCheckVidKomiss returned true, so resultVidKomiss holds
                                        // a non-empty dialog answer, which GetVidKomiss passes on
                                        // unchanged.
                                        frDocOut.this.sVidKomiss = GetVidKomiss();

                                        // Example: the answer "okr" matches in any letter case, so
                                        // the 316 settings are copied and the record is the T_316
                                        // row of the test union with NUMOKR = 4, or "1" when there
                                        // is none.
                                        if ("OKR".equalsIgnoreCase(frDocOut.this.sVidKomiss)) { //далее - только по мажоритарной системе
                                            frDocOut.this.addPanelInfobject148.CopyShifrSettingsToTestDB(frDocOut.this.H2connection
                                                , frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR)
                                                ,sIdVibTest,"316");
                                            frDocOut.this.arIdTest.add(new RptArrObj(GetTestIdCandForView("316", frDocOut.this.sIDUnionTest),"316"));

                                        } else {
                                            // Any other answer uses the 148 settings when a
                                            // proportional or majoritarian list exists. With
                                            // neither, arIdTest stays empty and the report still
                                            // runs.
                                            if (frDocOut.this.bPR || frDocOut.this.bMJ) {
                                                frDocOut.this.addPanelInfobject148.CopyShifrSettingsToTestDB(frDocOut.this.H2connection
                                                    , frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR)
                                                    ,sIdVibTest,"148");
                                                frDocOut.this.arIdTest.add(new RptArrObj(GetTestIdCandForView("148", frDocOut.this.sIDUnionTest),"148"));
                                            }
                                        }
                                    } else {
                                        // isCheckVidKomiss returns false when the campaign lacks
                                        // MJ_O or lacks both a proportional and a majoritarian
                                        // list, and when the dialog answer is empty. In each of
                                        // these cases no report is built.
                                        bStop = true;
                                    }
                                } else {
                                    // Every other report code previews the 148 record with NUMRG =
                                    // 0 and NUMCANDRG = 1.
                                    frDocOut.this.addPanelInfobject148.CopyShifrSettingsToTestDB(frDocOut.this.H2connection
                                        , frDocOut.this.H2test, Integer.toString(frDocOut.this.idVBR)
                                        ,sIdVibTest,"148");
                                    frDocOut.this.arIdTest.add(new RptArrObj(GetTestIdCandForView("148", frDocOut.this.sIDUnionTest),"148"));
                                }
                            }

                            // A commission kind that is still empty, as for 137 campaigns or
                            // reports other than code 12, becomes "ORG".
                            if (frDocOut.this.sVidKomiss==null || "".equals(frDocOut.this.sVidKomiss)){
                                frDocOut.this.sVidKomiss = "ORG";
                            }
                            if (!bStop) {
                                //Запускаем класс формирования отчетов
                                System.out.println("dbtest OK. Catalog DB: " + frDocOut.this.sPathAppTest + File.separator + frDocOut.this.sNameDbTest);
                                System.out.println("sVidKomiss=" + frDocOut.this.sVidKomiss);
                                System.out.println("sIdVibTest=" + sIdVibTest);
                                System.out.println("sIDUnionTest=" + frDocOut.this.sIDUnionTest);
                                System.out.println("sReportShifr=" + frDocOut.this.codeRpt);
                                System.out.println("arIdTest=" + frDocOut.this.arIdTest   );
                                System.out.println("sPath = "+ frDocOut.this.sPathTempReport);
                                System.out.println("sPathApp="+ frDocOut.this.sPathAppTest);

                                // Report building is queued as a separate event, so the handler
                                // returns first. The runnable reads codeRpt, arIdTest and the
                                // other fields when it runs, not when it is queued.
                                EventQueue.invokeLater(new Runnable() {

                                    public void run() {
                                        // In autonomic mode the preview uses the TemplatesPreview
                                        // folder instead of the campaign's local template catalog.
                                        String sPathTemplate = frDocOut.this.Tools.f_GetLocalTemplatesCatalog(frDocOut.this.H2connection);
                                        if (frDocOut.this.bAutonomicMode) 
                                        	sPathTemplate = "TemplatesPreview";
                                        
                                        ListsForImportReport lbrReports = new ListsForImportReport(frDocOut.this.H2test, frDocOut.this.sIDUnionTest
                                            , frDocOut.this.codeRpt, frDocOut.this.arIdTest, true, frDocOut.this.sPathTempReport, frDocOut.this.sVidKomiss, frDocOut.this.sPathAppTest, sPathTemplate);                                           

                                        // A false result only shows the report code; the cause is
                                        // not reported here.
                                        if (!lbrReports.Run()) {
                                            JOptionPane.showOptionDialog(null, "шифр отчета="+frDocOut.this.codeRpt
                                                , "Внимание"
                                                , JOptionPane.YES_NO_OPTION
                                                , JOptionPane.INFORMATION_MESSAGE
                                                , null, new Object[]{"OK"}, null);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    JOptionPane.showOptionDialog(null,
                        "Выберите вид печатной формы из выпадающего списка. "
                        , "Выходные формы документов"
                        ,JOptionPane.YES_NO_OPTION
                        ,JOptionPane.INFORMATION_MESSAGE
                        ,null
                        ,new Object[]{"OK"}, null);
                }

            }
        });

        btnViewPrintForm.setFont(btnViewPrintForm.getFont().deriveFont(btnViewPrintForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_btnViewPrintForm = new GridBagConstraints();
        gbc_btnViewPrintForm.insets = new Insets(0, 0, 0, 5);
        gbc_btnViewPrintForm.gridx = 0;
        gbc_btnViewPrintForm.gridy = 0;
        panel_5.add(btnViewPrintForm, gbc_btnViewPrintForm);

        JButton btnShablonEditPrintForm = new JButton("Редактирование шаблона");
        btnShablonEditPrintForm.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {

                // Редактирование шаблона
                frDocOut.this.codeRpt = GetExternalRptCode();
                // Opens the template of the selected report for editing. The 148 panel gives the
                // file name for the report code, and the file is looked up under sPathTempSDI in
                // the local catalog.
                if ((frDocOut.this.codeRpt != null) && !"".equals(frDocOut.this.codeRpt)) {
                    String sNameShablonFile = frDocOut.this.addPanelInfobject148.GetShablonFileName(frDocOut.this.H2connection, frDocOut.this.codeRpt);
                    String sPathTemplate = frDocOut.this.Tools.f_GetLocalTemplatesCatalog(frDocOut.this.H2connection);
                    // In autonomic mode the editable copy lives in the folder named by
                    // f_GetTemplatesCatalog. That is where CopyTemplatesCatalog put the original
                    // templates on first start.
                    if (frDocOut.this.bAutonomicMode)
                    	sPathTemplate = frDocOut.this.Tools.f_GetTemplatesCatalog();

                    if (!"".equals(sNameShablonFile) && sNameShablonFile!=null){
                        // The open itself is left to the 148 panel, whatever the campaign's union
                        // codes are.
                        frDocOut.this.addPanelInfobject148.FileOpenViewer(frDocOut.this.sPathTempSDI + File.separator + sPathTemplate + File.separator + sNameShablonFile);
                    } else {
                        JOptionPane.showOptionDialog(null
                            ,"Отсутствует имя файла для данного вида шаблона. \nшифр отчета="+frDocOut.this.codeRpt
                            , "Печатные формы"
                            ,JOptionPane.YES_NO_OPTION
                            ,JOptionPane.INFORMATION_MESSAGE
                            ,null
                            ,new Object[]{"OK"}, null);
                    }
                } else {
                    JOptionPane.showOptionDialog(null,
                        "Выберите вид печатной формы из выпадающего списка. "
                        , "Выходные формы документов"
                        ,JOptionPane.YES_NO_OPTION
                        ,JOptionPane.INFORMATION_MESSAGE
                        ,null
                        ,new Object[]{"OK"}, null);
                }

            }
        });
        // Right clicks go to maEditShablon, where the user chooses the editing program.
        btnShablonEditPrintForm.addMouseListener(maEditShablon);
        btnShablonEditPrintForm.setFont(btnShablonEditPrintForm.getFont().deriveFont(btnShablonEditPrintForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_btnShablonEditPrintForm = new GridBagConstraints();
        gbc_btnShablonEditPrintForm.insets = new Insets(0, 0, 0, 5);
        gbc_btnShablonEditPrintForm.gridx = 1;
        gbc_btnShablonEditPrintForm.gridy = 0;
        panel_5.add(btnShablonEditPrintForm, gbc_btnShablonEditPrintForm);

        JButton btnShablonDefoultPrintForm = new JButton("Восстановление шаблона");
        btnShablonDefoultPrintForm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                frDocOut.this.codeRpt = GetExternalRptCode();
                if ((frDocOut.this.codeRpt != null) && !"".equals(frDocOut.this.codeRpt)) {
                    // As for editing, the file name comes from the 148 panel; an empty or null
                    // name only shows the report code.
                    String sNameShablonFile = frDocOut.this.addPanelInfobject148.GetShablonFileName(frDocOut.this.H2connection, frDocOut.this.codeRpt);
                    // Восстановление шаблона
                    if (!"".equals(sNameShablonFile) && sNameShablonFile!=null){
                        Object[] options = {"Да", "Нет"};
                        int n = JOptionPane.showOptionDialog(null
                            ,"Все изменения в шаблоне, выполненные Вами, будут удалены.\n\nВы согласны?"
                            ,"Внимание"
                            ,JOptionPane.YES_NO_OPTION
                            ,JOptionPane.QUESTION_MESSAGE
                            ,null, options, options[0]);
                        // A confirmed restore copies one file back over the user's template. In
                        // autonomic mode it copies from Templates_Original to the
                        // f_GetTemplatesCatalog folder under sPathTempSDI; in normal mode, from
                        // the shipped catalog under sPathAppTest to the campaign's local catalog.
                        // These are the same source and destination that CopyTemplatesCatalog
                        // uses.
                        if (n==JOptionPane.YES_OPTION){

                        	if (frDocOut.this.bAutonomicMode) 
	                            frDocOut.this.addPanelInfobject148.CopyDefoultShablon(frDocOut.this.sPathAppTest + File.separator + sPathAutonomicModeTemplatesOriginal,  frDocOut.this.sPathTempSDI + File.separator + frDocOut.this.Tools.f_GetTemplatesCatalog(), sNameShablonFile);
                        	else	
	                            frDocOut.this.addPanelInfobject148.CopyDefoultShablon(frDocOut.this.sPathAppTest + File.separator + frDocOut.this.Tools.f_GetTemplatesCatalog(),  frDocOut.this.sPathTempSDI + File.separator + frDocOut.this.Tools.f_GetLocalTemplatesCatalog(frDocOut.this.H2connection), sNameShablonFile);
                            JOptionPane.showOptionDialog(null
                                ,"Шаблон отчета восстановлен. \n"
                                , "Сообщение"
                                ,JOptionPane.YES_NO_OPTION
                                ,JOptionPane.INFORMATION_MESSAGE
                                ,null
                                ,new Object[]{"OK"}, null);
                        }

                    } else {
                        JOptionPane.showOptionDialog(null
                            ,"Отсутствует имя файла для данного вида шаблона. \nшифр отчета="+frDocOut.this.codeRpt
                            , "Печатные формы"
                            ,JOptionPane.YES_NO_OPTION
                            ,JOptionPane.INFORMATION_MESSAGE
                            ,null
                            ,new Object[]{"OK"}, null);
                    }
                } else {
                    JOptionPane.showOptionDialog(null,
                        "Выберите вид печатной формы из выпадающего списка. "
                        , "Выходные формы документов"
                        ,JOptionPane.YES_NO_OPTION
                        ,JOptionPane.INFORMATION_MESSAGE
                        ,null
                        ,new Object[]{"OK"}, null);
                }
            }
        });
        btnShablonDefoultPrintForm.setFont(btnShablonDefoultPrintForm.getFont().deriveFont(btnShablonDefoultPrintForm.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_btnShablonDefoultPrintForm = new GridBagConstraints();
        gbc_btnShablonDefoultPrintForm.gridx = 2;
        gbc_btnShablonDefoultPrintForm.gridy = 0;
        panel_5.add(btnShablonDefoultPrintForm, gbc_btnShablonDefoultPrintForm);

        panel_3.setBorder(new TitledBorder(null, "Заголовки отчетов:  ", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        GridBagConstraints gbc_panel_3 = new GridBagConstraints();
        gbc_panel_3.fill = GridBagConstraints.BOTH;
        gbc_panel_3.gridx = 0;
        gbc_panel_3.gridy = 6;
        panel_RG.add(panel_3, gbc_panel_3);
        GridBagLayout gbl_panel_3 = new GridBagLayout();
        gbl_panel_3.columnWidths = new int[] {0, 0, 0};
        gbl_panel_3.rowHeights = new int[] {24, 0, 0, 0};
        gbl_panel_3.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
        gbl_panel_3.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        panel_3.setLayout(gbl_panel_3);

        JLabel label = new JLabel("Региональные группы:");
        label.setFont(label.getFont().deriveFont(label.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.insets = new Insets(0, 0, 5, 5);
        gbc_label.gridx = 0;
        gbc_label.gridy = 0;
        panel_3.add(label, gbc_label);

        // The default title texts below stay only when no stored title replaces them. They are
        // still written to the databases on save even though their panel is never shown.
        this.textPane_Rg = new JTextPane();
        textPane_Rg.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        textPane_Rg.setText("РЕГИОНАЛЬНЫЕ ГРУППЫ");
        GridBagConstraints gbc_textPane_Rg = new GridBagConstraints();
        gbc_textPane_Rg.insets = new Insets(0, 0, 5, 0);
        gbc_textPane_Rg.fill = GridBagConstraints.HORIZONTAL;
        gbc_textPane_Rg.gridx = 1;
        gbc_textPane_Rg.gridy = 0;
        panel_3.add(textPane_Rg, gbc_textPane_Rg);

        JLabel label_1 = new JLabel("Мажоритарный список:");
        label_1.setFont(label_1.getFont().deriveFont(label_1.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_label_1 = new GridBagConstraints();
        gbc_label_1.insets = new Insets(0, 0, 5, 5);
        gbc_label_1.gridx = 0;
        gbc_label_1.gridy = 1;
        panel_3.add(label_1, gbc_label_1);

        this.textPane_Mj = new JTextPane();
        textPane_Mj.setPreferredSize(new Dimension(6, 15));
        textPane_Mj.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        textPane_Mj.setText("СПИСОК кандидатов в депутаты по мажоритарной системе (в машиночитаемом виде)");
        GridBagConstraints gbc_textPane_Mj = new GridBagConstraints();
        gbc_textPane_Mj.insets = new Insets(0, 0, 5, 0);
        gbc_textPane_Mj.fill = GridBagConstraints.HORIZONTAL;
        gbc_textPane_Mj.gridx = 1;
        gbc_textPane_Mj.gridy = 1;
        panel_3.add(textPane_Mj, gbc_textPane_Mj);

        JLabel label_2 = new JLabel("Пропорциональный список:");
        label_2.setFont(label_2.getFont().deriveFont(label_2.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_label_2 = new GridBagConstraints();
        gbc_label_2.insets = new Insets(0, 0, 0, 5);
        gbc_label_2.gridx = 0;
        gbc_label_2.gridy = 2;
        panel_3.add(label_2, gbc_label_2);

        this.textPane_Pr = new JTextPane();
        textPane_Pr.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        textPane_Pr.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        textPane_Pr.setText("СПИСОК кандидатов в депутаты по пропорциональной системе (в машиночитаемом виде)");
        GridBagConstraints gbc_textPane_Pr = new GridBagConstraints();
        gbc_textPane_Pr.fill = GridBagConstraints.HORIZONTAL;
        gbc_textPane_Pr.gridx = 1;
        gbc_textPane_Pr.gridy = 2;
        panel_3.add(textPane_Pr, gbc_textPane_Pr);

        // panel_OtherIZO is hidden by default and shown only for the election schemes checked further
        // down.
        this.panel_OtherIZO.setVisible(false);

        // Report key 3 is always offered; the others are added by flag at the end of the
        // constructor. With the selection cleared, each template button first asks the user to
        // choose a report.
        this.cmbNameRpt.addItem(this.hmReports.get(3));
        this.cmbNameRpt.setSelectedIndex(-1);
        
        //=============== Buttons =================
        this.buttonOk = new JButton("Далее");
        this.buttonOk.setFont(this.buttonOk.getFont().deriveFont(this.buttonOk.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        this.buttonOk.setPreferredSize(new Dimension(100, 25));
        this.buttonOk.setMinimumSize(new Dimension(100, 25));
        this.buttonOk.setMaximumSize(new Dimension(100, 25));
        this.buttonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // The flags are set before the save. If SaveCampaignSettings fails, the window
                // stays open with bClickOK already true, and only Отмена sets it back.
                frDocOut.this.bClickOK = true;
                frDocOut.this.bClickExit = false;                                                                
                // Success closes the window. In autonomic mode it is disposed, which fires
                // windowClosed and closes the test database; otherwise it is hidden, which main
                // turns into exit status 0.
                if(SaveCampaignSettings(ORAconnection))                 	
                	if (frDocOut.this.bAutonomicMode) frDocOut.this.dispose();
         			else frDocOut.this.setVisible(false);
               
            }
        });

        this.btnHelpEditTags = new JButton("Помощь по редактированию «тегов»");
        this.btnHelpEditTags.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {

                Object[] options = {"ОК"};
                String sPathFileHelpTags = frDocOut.this.sPathAppTest + File.separator + "Help" + File.separator + frDocOut.this.FILE_NAME_HELP_TAGS;
                File fFileHelpTags = new File(sPathFileHelpTags);
                // The tag help document is opened with the desktop's default application. If the
                // platform cannot open files, the click does nothing; if the file is missing, its
                // expected path is shown.
                if (fFileHelpTags.getAbsoluteFile().exists()) {
                    Desktop desktop = Desktop.getDesktop();
                    if (desktop.isSupported(Desktop.Action.OPEN) ) {

                        try {
                            desktop.open(fFileHelpTags);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    JOptionPane.showOptionDialog(frDocOut.this,
                        "Невозможно открыть файл. Проверьте наличие файла помощи в: " + sPathFileHelpTags
                        ,"Внимание"
                        ,JOptionPane.YES_NO_OPTION
                        ,JOptionPane.INFORMATION_MESSAGE
                        ,null
                        ,options, options[0]);
                }

            }
        });
        this.btnSaveCampaignSettings = new JButton("Сохранение настроек кампании");
        this.btnSaveCampaignSettings.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
            	// The same save as Далее but without closing the window. The success message
            	// appears only when SaveCampaignSettings returns true.
            	if(frDocOut.this.SaveCampaignSettings(ORAconnection)) {
            		 Object[] options = {"ОК"};
                     JOptionPane.showOptionDialog(frDocOut.this
                         ,"Настройки избирательной кампании сохранены успешно."
                         ,"Внимание"
                         ,JOptionPane.YES_NO_OPTION
                         ,JOptionPane.INFORMATION_MESSAGE
                         ,null
                         ,options, options[0]);
            	}

            }
        });
        this.btnSaveCampaignSettings.setMinimumSize(new Dimension(195, 25));
        this.btnSaveCampaignSettings.setMaximumSize(new Dimension(195, 25));
        this.btnSaveCampaignSettings.setPreferredSize(new Dimension(195, 25));
        this.btnSaveCampaignSettings.setFont(this.btnSaveCampaignSettings.getFont().deriveFont(this.btnSaveCampaignSettings.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_btnSaveCampaignSettings = new GridBagConstraints();
        gbc_btnSaveCampaignSettings.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnSaveCampaignSettings.gridwidth = 3;
        gbc_btnSaveCampaignSettings.insets = new Insets(0, 0, 5, 0);
        gbc_btnSaveCampaignSettings.gridx = 1;
        gbc_btnSaveCampaignSettings.gridy = 3;
        contentPane.add(this.btnSaveCampaignSettings, gbc_btnSaveCampaignSettings);
        btnHelpEditTags.setPreferredSize(new Dimension(300, 25));
        btnHelpEditTags.setMinimumSize(new Dimension(300, 25));
        btnHelpEditTags.setMaximumSize(new Dimension(300, 25));
        btnHelpEditTags.setFont(btnHelpEditTags.getFont().deriveFont(btnHelpEditTags.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        GridBagConstraints gbc_btnHelpEditTags = new GridBagConstraints();
        gbc_btnHelpEditTags.anchor = GridBagConstraints.WEST;
        gbc_btnHelpEditTags.insets = new Insets(0, 0, 0, 5);
        gbc_btnHelpEditTags.gridx = 0;
        gbc_btnHelpEditTags.gridy = 4;
        contentPane.add(this.btnHelpEditTags, gbc_btnHelpEditTags);

        GridBagConstraints gbc_buttonOk = new GridBagConstraints();
        gbc_buttonOk.anchor = GridBagConstraints.EAST;
        gbc_buttonOk.insets = new Insets(0, 0, 0, 5);
        gbc_buttonOk.gridx = 2;
        gbc_buttonOk.gridy = 4;
        contentPane.add(this.buttonOk, gbc_buttonOk);

        this.buttonExit = new JButton("Отмена");
        this.buttonExit.setFont(this.buttonExit.getFont().deriveFont(this.buttonExit.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
        this.buttonExit.setPreferredSize(new Dimension(80, 25));
        this.buttonExit.setMinimumSize(new Dimension(80, 25));
        this.buttonExit.setMaximumSize(new Dimension(80, 25));
        this.buttonExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                frDocOut.this.bClickOK = false;
                frDocOut.this.bClickExit = true;
                // Nothing is saved. Hiding the window makes main exit with status 1.
                frDocOut.this.setVisible(false);
            }
        });
        GridBagConstraints gbc_buttonExit = new GridBagConstraints();
        gbc_buttonExit.gridx = 3;
        gbc_buttonExit.gridy = 4;
        contentPane.add(this.buttonExit, gbc_buttonExit);
        
        // One settings connection serves all the reads below, and the INITCONFIG block closes it.
        // It may be null when the settings database cannot be opened, and each block checks for
        // that.
        Connection h2settingsDB = Tools.GetH2SettingsConnection("sa", "", this.sCatalogInitDB + File.separator + this.sNameSettingsDB);
        try {
        	// The commission name is loaded for every campaign. With no VBRS row the field stays
        	// empty, and SaveCampaignSettings will refuse to save until it is filled.
        	PreparedStatement komissVnSQL = this.H2connection.prepareStatement("SELECT V.KOMISSORGNAMEVN FROM VBRS V where V.IDVBR = ?");
        	komissVnSQL.setInt(1, this.idVBR);
			ResultSet rsVn = komissVnSQL.executeQuery();
			if (rsVn.next()){
				// A NULL column leaves the field empty, since setText(null) only clears the text.
				this.textFieldKomissNameVn.setText(rsVn.getString("KOMISSORGNAMEVN"));
			}
			rsVn.close();
			komissVnSQL.close();
		} catch (SQLException e1) {
			System.err.println("ошибка в {frDocOut} initialize settings for KOMISSORGNAMEVN " + e1);
			e1.printStackTrace();
		}
        
        //====== Заполнение контрольек и данных из БД ==============        
        
        if (!"137".equals(this.sShifrUnion)) {    // Если это выборы не 137 кода
            // The candidate tab with the 137 panel is removed for every non-137 campaign,
            // including one where neither slot 0 nor slot 1 is set.
            this.tabbedPane.remove(panel_DL);

            String sNameSpisRG = "";
            String sNameSpisRG_Rod = "";
            String sNameNullRG = "";
            String sNameTerRG = "";
            String sPrSetDIfootnote = "";

            try {    // Определяем схему выборов для видов документов, вид комиссии по документам
                // VBRS supplies the subject name, the level and the election scheme. With no row
                // the level stays -1 and the name stays empty, so only the generic names and
                // regional groups are derived.
                PreparedStatement SQL_RG = this.H2connection.prepareStatement("SELECT V.SUBJCOD, V.NAMESUBJCOD, V.UROVPROVED, V.SCHEMAVIB FROM VBRS V where V.IDVBR = ?");
                SQL_RG.setInt(1, this.idVBR);
                ResultSet rs = SQL_RG.executeQuery();
                String sNameSubjCode = "";
                int nUrovProved = -1;
                if (rs.next()) {
                    // A NULL or empty subject name stays empty, so the substring checks below
                    // cannot fail on null.
                    if (!"".equals(rs.getString("NAMESUBJCOD")) && rs.getString("NAMESUBJCOD")!=null) {
                        sNameSubjCode =  rs.getString("NAMESUBJCOD");
                    }
                    nUrovProved = rs.getInt("UROVPROVED");
                    this.sSchemaVib = rs.getString("SCHEMAVIB");
                }
                rs.close();
                SQL_RG.close();

                // Настройка, отображается ли панель с настройкой для профильных МЖ выборов
                if ("1".equals( this.sSchemaVib) || "3".equals(this.sSchemaVib)
                    || "5".equals(this.sSchemaVib) || "7".equals(this.sSchemaVib)
                    ) {
                    // The scheme is compared as text, so only the exact values "1", "3", "5" and
                    // "7" show the other-constituency panel.
                    this.panel_OtherIZO.setVisible(true);
                }

                // The order of derivation matters: the federal level is checked first, and each
                // later substring match overrides the earlier ones. Example: level 1 with a
                // subject name containing "область" ends as ОБЛАСТНОЙ СПИСОК, not the federal
                // list.
                if (nUrovProved == 1) {     // Федеральный уровень
                    sNameSpisRG = "ФЕДЕРАЛЬНЫЙ СПИСОК";
                    sNameSpisRG_Rod = "ФЕДЕРАЛЬНОГО СПИСКА";
                    sNameNullRG = "ОБЩЕФЕДЕРАЛЬНАЯ ЧАСТЬ";
                }
                // The matches are case-sensitive substrings of NAMESUBJCOD, so only lower-case
                // words in the name count.
                if (sNameSubjCode.indexOf("республика")!=-1) {     	// Республика
                    sNameSpisRG = "РЕСПУБЛИКАНСКИЙ СПИСОК";
                    sNameSpisRG_Rod = "РЕСПУБЛИКАНСКОГО СПИСКА";
                    sNameNullRG = "ОБЩЕРЕСПУБЛИКАНСКАЯ ЧАСТЬ";
                }
                if (sNameSubjCode.indexOf("край")!=-1) {     				// Край
                    sNameSpisRG = "КРАЕВОЙ СПИСОК";
                    sNameSpisRG_Rod = "КРАЕВОГО СПИСКА";
                    sNameNullRG = "ОБЩЕКРАЕВАЯ ЧАСТЬ";
                }
                if (sNameSubjCode.indexOf("область")!=-1) {    // Область
                    sNameSpisRG = "ОБЛАСТНОЙ СПИСОК";
                    sNameSpisRG_Rod = "ОБЛАСТНОГО СПИСКА";
                    sNameNullRG = "ОБЩЕОБЛАСТНАЯ ЧАСТЬ";
                }
                if (sNameSubjCode.indexOf("округ")!=-1) {     				// Окр.
                    sNameSpisRG = "ОКРУЖНОЙ СПИСОК";
                    sNameSpisRG_Rod = "ОКРУЖНОГО СПИСКА";
                    sNameNullRG = "ОБЩЕОКРУЖНАЯ ЧАСТЬ";
                }
                // The city check comes last, so a name that contains both "область" and "город"
                // yields the city names.
                if (sNameSubjCode.indexOf("город")!=-1) {    // Гор.
                    sNameSpisRG = "ГОРОДСКОЙ СПИСОК";
                    sNameSpisRG_Rod = "ГОРОДСКОГО СПИСКА";
                    sNameNullRG = "ОБЩЕГОРОДСКАЯ ЧАСТЬ";
                }

                // Levels above 2 give territorial groups. Anything else, including -1 for a
                // missing row, gives regional groups.
                if (nUrovProved > 2) {
                    sNameTerRG = "ТЕРРИТОРИАЛЬНЫЕ ГРУППЫ КАНДИДАТОВ";
                } else {
                    sNameTerRG = "РЕГИОНАЛЬНЫЕ ГРУППЫ КАНДИДАТОВ";
                }

                // Fallbacks for a campaign that matched neither the federal level nor any subject
                // type.
                if ("".equals(sNameSpisRG)) {
                    sNameSpisRG = "СПИСОК";
                }

                if ("".equals(sNameSpisRG_Rod)) {
                    sNameSpisRG_Rod = "СПИСКА";
                }

                if ("".equals(sNameNullRG)) {
                    sNameNullRG = "ОБЩАЯ ЧАСТЬ СПИСКА";
                }


                // Настройки, сохраненные для кампании
                if (null==ORAconnection) {
                    // Выбираем данные из БД
                    SQL_RG = this.H2connection.prepareStatement("Select  NAMESPISRG, NAMESPISRG_ROD, NAMENULLRG, NAMETERRG, NAMETERRGROUPPROP, NAMEOTHERIZO, PRNOTVIEWPROPSOSTRG, PRNOTVIEWMAJNAMEOKR, FORMIRSPISPROP, FORMIRSPISMAJ, PRSETDIFOOTNOTE, TITLERG_OUT, TITLEMJ_OUT, TITLEPR_OUT, FmtPropOkrRG, FmtMajTitleOkr, FmtOtherTextOkr From DOCPARAMNASTR Where IDVBR = ?");
                    SQL_RG.setInt(1, this.idVBR);
                    rs = SQL_RG.executeQuery();
                    // Only without Oracle is the campaign's stored DOCPARAMNASTR row read. The
                    // four list names go into local variables, so they reach the fields only if
                    // the settings database supplies nothing. The other values go straight into
                    // the widgets and may still be overwritten from INITPARAMETERS.
                    if (rs.next()) {
                        sNameSpisRG = rs.getString("NAMESPISRG");
                        sNameSpisRG_Rod = rs.getString("NAMESPISRG_ROD");
                        sNameNullRG = rs.getString("NAMENULLRG");
                        sNameTerRG = rs.getString("NAMETERRG");
                        sPrSetDIfootnote = rs.getString("PRSETDIFOOTNOTE");

                        // A NULL column clears the widget rather than keeping its default text.
                        this.textAreaTerrGroupProp.setText(rs.getString("NAMETERRGROUPPROP"));
                        this.textFieldNameOtherIZO.setText(rs.getString("NAMEOTHERIZO"));
                        if ("1".equals(rs.getString("PRNOTVIEWPROPSOSTRG"))) {
                            this.chckbxPrNotViewPropSostRG.setSelected(true);
                        } else {
                            this.chckbxPrNotViewPropSostRG.setSelected(false);
                        }
                        if ("1".equals(rs.getString("PRNOTVIEWMAJNAMEOKR"))) {
                            this.chckbxPrNotViewMajNameOkr.setSelected(true);
                        } else {
                            this.chckbxPrNotViewMajNameOkr.setSelected(false);
                        }

                        this.textFieldFormirSpisProp.setText(rs.getString("FORMIRSPISPROP"));
                        this.textFieldFormirSpisMaj.setText(rs.getString("FORMIRSPISMAJ"));

                        if ("1".equals(rs.getString("PRSETDIFOOTNOTE"))) {
                            this.chckbxDIfootnote.setSelected(true);
                        } else {
                            this.chckbxDIfootnote.setSelected(false);
                        }

                        this.textPane_Rg.setText(rs.getString("TITLERG_OUT"));
                        this.textPane_Mj.setText(rs.getString("TITLEMJ_OUT"));
                        this.textPane_Pr.setText(rs.getString("TITLEPR_OUT"));
                        
                        this.textFieldFmtPropOkrRG.setText(rs.getString("FmtPropOkrRG"));
                    	this.textFieldFmtMajTitleOkr.setText(rs.getString("FmtMajTitleOkr")  );
                    	this.textFieldFmtOtherTextOkr.setText(rs.getString("FmtOtherTextOkr")  );
                    }
                    rs.close();
                    SQL_RG.close();

                }

            } catch (SQLException e) {
                // An SQL error here skips the rest of this block but keeps whatever was derived
                // before it, so the defaults below still have values.
                e.printStackTrace();
            }
            
            // Stays true unless INITPARAMETERS supplies a usable row.
            boolean bLoadDefoultSettings = true;
            
            if (h2settingsDB!=null){
                try {
                    // prEmptyString joins six text columns and trims the result. H2's CONCAT skips
                    // NULL arguments, so the value is empty or NULL only when all six are.
                    // Example: a row with only TITLEPR_OUT set counts as usable, and then every
                    // field is taken from that row, even those whose columns are NULL.
                    PreparedStatement stSettings = h2settingsDB.prepareStatement("Select TRIM(CONCAT(NAMESPISRG,NAMESPISRG_ROD,NAMENULLRG,NAMETERRG,TITLEPR_OUT,TITLEDI_OUT)) prEmptyString, NAMESPISRG, NAMESPISRG_ROD, NAMENULLRG, NAMETERRG, NAMETERRGROUPPROP, NAMEOTHERIZO, PRNOTVIEWPROPSOSTRG, PRNOTVIEWMAJNAMEOKR, FORMIRSPISPROP, FORMIRSPISMAJ, PRSETDIFOOTNOTE, PRVIEWMACHINEKAND, PRVIEWMACHINEIO, PRVIEWMACHINEKOMISS, TITLERG_OUT, TITLEMJ_OUT, TITLEPR_OUT, TITLEDI_OUT from INITPARAMETERS where VRNVIB =?");
                    stSettings.setString(1, this.sVrnVib);
                    ResultSet rsOrg = stSettings.executeQuery();
                    if (rsOrg.next()){
                    	if (!"".equals(rsOrg.getString("prEmptyString")) && rsOrg.getString("prEmptyString")!=null){
                    		
                    		this.textFieldNameSpisRG.setText(rsOrg.getString("NAMESPISRG"));
                            this.textFieldNameSpisRG_rod.setText(rsOrg.getString("NAMESPISRG_ROD"));
                            this.textFieldNullRG.setText(rsOrg.getString("NAMENULLRG"));
                            this.textFieldNameTerrRG.setText(rsOrg.getString("NAMETERRG"));
                            this.textAreaTerrGroupProp.setText(rsOrg.getString("NAMETERRGROUPPROP"));
                            this.textFieldNameOtherIZO.setText(rsOrg.getString("NAMEOTHERIZO"));
                            if ("1".equals(rsOrg.getString("PRNOTVIEWPROPSOSTRG"))) {
                                this.chckbxPrNotViewPropSostRG.setSelected(true);
                            } else {
                                this.chckbxPrNotViewPropSostRG.setSelected(false);
                            }
                            if ("1".equals(rsOrg.getString("PRNOTVIEWMAJNAMEOKR"))) {
                                this.chckbxPrNotViewMajNameOkr.setSelected(true);
                            } else {
                                this.chckbxPrNotViewMajNameOkr.setSelected(false);
                            }

                            this.textFieldFormirSpisProp.setText(rsOrg.getString("FORMIRSPISPROP"));
                            this.textFieldFormirSpisMaj.setText(rsOrg.getString("FORMIRSPISMAJ"));

                            if ("1".equals(rsOrg.getString("PRSETDIFOOTNOTE"))) {
                                this.chckbxDIfootnote.setSelected(true);
                            } else {
                                this.chckbxDIfootnote.setSelected(false);
                            }

                            this.textPane_Rg.setText(rsOrg.getString("TITLERG_OUT"));
                            this.textPane_Mj.setText(rsOrg.getString("TITLEMJ_OUT"));
                            this.textPane_Pr.setText(rsOrg.getString("TITLEPR_OUT"));
                            // A usable stored row wins over both DOCPARAMNASTR and the derived
                            // defaults.
                            bLoadDefoultSettings = false;
                    	}
                    }
                	rsOrg.close();
                    stSettings.close();
                } catch (SQLException e) {
                    System.err.println("ошибка в {frDocOut} initialize settings from INITPARAMETERS");
                    e.printStackTrace();
                }                 
            } else {
            	System.out.println("БД c настройками не обнаружена " + this.sCatalogInitDB + File.separator + this.sNameSettingsDB );
            }
            
            // Если в БД с настройками ничего не задано
            if (bLoadDefoultSettings) {
            	// Настройки, заданные по умолчанию
            	this.textFieldNameSpisRG.setText(sNameSpisRG);
                // Default path: the four list names, which are either derived or read from
                // DOCPARAMNASTR, and the footnote flag, which is checked only when DOCPARAMNASTR
                // held "1". The other widgets keep what they already show.
                this.textFieldNameSpisRG_rod.setText(sNameSpisRG_Rod);
                this.textFieldNullRG.setText(sNameNullRG);
                this.textFieldNameTerrRG.setText(sNameTerRG);
               	
                if ("1".equals(sPrSetDIfootnote)) {
                    this.chckbxDIfootnote.setSelected(true);
                } else {
                    this.chckbxDIfootnote.setSelected(false);
                }
            }
        } else {        // Устанавливаем настройки для 137 кода
            // A 137 campaign reads only the footnote flag, first from DOCPARAMNASTR and then from
            // INITPARAMETERS. Unlike the other path, any INITPARAMETERS row overrides, even one
            // whose text columns are all empty.
            try {
                PreparedStatement SQL_RG = this.H2connection.prepareStatement("Select  PRSETDIFOOTNOTE From DOCPARAMNASTR Where IDVBR = ?");
                SQL_RG.setInt(1, this.idVBR);
                ResultSet rs = SQL_RG.executeQuery();
                if (rs.next()) {
                    if ("1".equals(rs.getString("PRSETDIFOOTNOTE"))) {
                        this.chckbxDIfootnote.setSelected(true);
                    } else {
                        this.chckbxDIfootnote.setSelected(false);
                    }
                }
                rs.close();
                SQL_RG.close();
            } catch (SQLException e) {
                System.err.println("ошибка в {frDocOut} initialize DOCPARAMNASTR from (137)");
                e.printStackTrace();
            }
            
            if (h2settingsDB!=null){
                try {
                    PreparedStatement stSettings = h2settingsDB.prepareStatement("Select PRSETDIFOOTNOTE from INITPARAMETERS where VRNVIB =?");
                    stSettings.setString(1, this.sVrnVib);
                    ResultSet rsOrg = stSettings.executeQuery();
                    if (rsOrg.next()){
                    	if ("1".equals(rsOrg.getString("PRSETDIFOOTNOTE"))) {
                               this.chckbxDIfootnote.setSelected(true);
                            } else {
                               this.chckbxDIfootnote.setSelected(false);
                            }                    		
                    }
                	rsOrg.close();
                    stSettings.close();
                } catch (SQLException e) {
                    System.err.println("ошибка в {frDocOut} initialize settings from INITPARAMETERS(137)");
                    e.printStackTrace();
                }                  
            }            
        }
        

        // INITCONFIG is read for both union branches, and only its first row counts. NVL turns a
        // NULL PRVIEWOO into "0"; a NULL PATHOORUN leaves the path empty.
        if (h2settingsDB!=null){        	
            try {
                PreparedStatement stSettings = h2settingsDB.prepareStatement("Select NVL(PRVIEWOO, '0') PRVIEWOO, PATHOORUN from INITCONFIG");                  	
                ResultSet rsTmp = stSettings.executeQuery();
                if (rsTmp.next()){
                	frDocOut.this.prViewOO = rsTmp.getString("PRVIEWOO");
                	if (rsTmp.getString("PATHOORUN") != null) frDocOut.this.pathOOrun = rsTmp.getString("PATHOORUN").trim();
                }
                rsTmp.close();
                stSettings.close();
                // This closes the settings connection opened before the loading blocks.
                h2settingsDB.close();
                
            } catch (SQLException e) {
				e.printStackTrace();
            }        	
        }


        //----- Настройка видимости таб по видам документов

        if (!this.bPR) {
            // Tabs and settings sections are removed only now, after all loading. Every panel and
            // field therefore exists whatever the flags say, and later code that reads them does
            // not need to know whether their tab survived.
            this.tabbedPane.remove(panel_PR); {
            // getConstraints returns a copy, and only its gridy is used. Setting that row's fixed
            // height to 0 lets the row collapse when the panel is hidden; otherwise an empty gap
            // would remain. For panel_PRsettings this is row 1, whose fixed height is 230. The array
            // belongs to panel_RG's layout and is read again at the next layout pass.
            GridBagConstraints gbc = gbl_panel_RG.getConstraints(this.panel_PRsettings);
            gbl_panel_RG.rowHeights[gbc.gridy] = 0;
            this.panel_PRsettings.setVisible(false);
        }
        }


        // The same collapse, here for the majoritarian settings, whose row height is 95.
        if (!this.bMJ) {
            this.tabbedPane.remove(panel_MJ);
            {
            GridBagConstraints gbc = gbl_panel_RG.getConstraints(this.panel_MJsettings);
            gbl_panel_RG.rowHeights[gbc.gridy] = 0;
            this.panel_MJsettings.setVisible(false);
            }
        }

        if (!this.bMJ_O) {                
              this.tabbedPane.remove(panel_MJ_O);
        }

        if (!this.bDoverKand) {
            this.tabbedPane.remove(panel_DoverMJokr);
        }

        if (!this.bDoverIO) {
            this.tabbedPane.remove(panel_DoverIO);
        }

        if (!this.bDover_k145) {
            this.tabbedPane.remove(panel_DoverKand);
        }

        if (!this.bUpoln) {
            this.tabbedPane.remove(panel_Upoln);
        }

        if (!this.bUpolnRegO) {
            this.tabbedPane.remove(panel_UpolnRegO);
        }

        if (!this.bUpolnF) {
            this.tabbedPane.remove(panel_UpolnF);
        }

		if (!this.bKandSovetFed){
			this.tabbedPane.remove(panel_SF);
		} 
		
        // Report keys 1 and 2 need both bDI and a campaign norm equal to "да"; the remaining
        // entries each follow a single flag. The order of the addItem calls is the order the user
        // sees.
        if (this.bDI && "да".equalsIgnoreCase(this.sFP1031)) { //Дополнительно для данного документа
            this.cmbNameRpt.addItem(this.hmReports.get(1));
            this.cmbNameRpt.addItem(this.hmReports.get(2));
        }

        if (this.bRegGr) {
            this.cmbNameRpt.addItem(this.hmReports.get(4));
        }

        if (this.bPR) {
            this.cmbNameRpt.addItem(this.hmReports.get(5));
        }

		if (this.bKandSovetFed) {
            this.cmbNameRpt.addItem(this.hmReports.get(6));
        }
		
        if (this.bPodp) {
            this.cmbNameRpt.addItem(this.hmReports.get(7));
            this.cmbNameRpt.addItem(this.hmReports.get(8));
        }
        
        // In autonomic mode only Далее saves, and importing settings from other campaigns is
        // unavailable.
        if (this.bAutonomicMode){
        	btnImportSettings.setVisible(false);
        	btnSaveCampaignSettings.setVisible(false);
        }           
    }


	private void CallSelectVbrSettings(final Connection DBconnModeWork, final Connection DBconnModeTrain, final boolean bDbModeIsWork)
	{
   	 // Opens the window that copies settings from another campaign into this one, using the work
   	 // and train connections chosen in the connection window. A second call while that window is
   	 // open only brings it to the front.
   	 if (!bdlgSelectVbrToCopySettings)
			 {			
       // The flag is set here, so that a second call before the window is built raises it
       // instead of building another one.
       bdlgSelectVbrToCopySettings = true;
       EventQueue.invokeLater(new Runnable() {
         public void run() {
	       	 try {
	         		// The chooser gets the campaign connection and idVBR, so the copied settings
	         		// land in this campaign's database.
	         		frameSelectVbrToCopySettings = new frSelectVbrToCopySettings(DBconnModeWork,DBconnModeTrain, bDbModeIsWork,H2connection, idVBR);
	         		frameSelectVbrToCopySettings.setLocationRelativeTo(frDocOut.this);
	         		frameSelectVbrToCopySettings.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	         		frameSelectVbrToCopySettings.setVisible(true);
             frameSelectVbrToCopySettings.addWindowListener(new java.awt.event.WindowListener() {
               @Override
               public void windowActivated(java.awt.event.WindowEvent event) {
                   bdlgSelectVbrToCopySettings = true;
               }
               @Override
               public void windowOpened(java.awt.event.WindowEvent arg0) {
               }
               @Override
               public void windowIconified(java.awt.event.WindowEvent arg0) {
               }
               @Override
               public void windowDeiconified(java.awt.event.WindowEvent arg0) {
               }
               @Override
               public void windowDeactivated(java.awt.event.WindowEvent arg0) {
               }
               @Override
               public void windowClosing(java.awt.event.WindowEvent arg0) {
              	 
               }
               @Override
               public void windowClosed(java.awt.event.WindowEvent arg0) {
                   bdlgSelectVbrToCopySettings = false;
                   
                   // After a successful copy all eleven panels reload, including those whose tabs
                   // were removed, so that what they show matches what was copied.
                   if (frameSelectVbrToCopySettings.copySettingsIsOK)
                  	 {
                  		addPanelInfobject137.ReDraw();
                  		addPanelInfobject148.ReDraw();
                  		addPanelInfobject189.ReDraw();
                  		addPanelInfobject316.ReDraw();
                  		addPanelInfobject29.ReDraw();
                  		addPanelInfobject144.ReDraw();
                  		addPanelInfobject145.ReDraw();
                  		addPanelInfobject17.ReDraw();
                  		addPanelInfobject203.ReDraw();
                  		addPanelInfobject311.ReDraw();
                  		addPanelInfobject376.ReDraw();

                  		 Object[] options = {"\u041e\u041a"};
          						 JOptionPane.showOptionDialog(frDocOut.this, "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0438\u0437 \u0443\u043a\u0430\u0437\u0430\u043d\u043d\u043e\u0439 \u0438\u0437\u0431\u0438\u0440\u0430\u0442\u0435\u043b\u044c\u043d\u043e\u0439 \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u0438 \u0441\u043a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u043d\u044b \u0443\u0441\u043f\u0435\u0448\u043d\u043e."
          						 	,"\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
                  	 }
              }
             });
	         	 }
	         	 catch (Exception e) {
	           	// Clearing the guard lets the next request build a new chooser.
	           	bdlgSelectVbrToCopySettings = false;
	           	e.printStackTrace();
	             JOptionPane.showMessageDialog(null,"{frDocOut}"+ " call frameSelectVbrToCopySettings "+e,"\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435",JOptionPane.INFORMATION_MESSAGE);

	         	 }
         }
       });
			 }
   	 else if (frameSelectVbrToCopySettings != null)
   	 {
   		frameSelectVbrToCopySettings.toFront();
   		frameSelectVbrToCopySettings.repaint();
	}

  }

private void ApplyChangesORAInfobject_Print(Connection ORAconnection,Connection H2connection,String sVrnVib,int idVBR,String sShifr)
{
	// The parameters hide the fields of the same names, so the caller decides which connections,
	// campaign and union code are used. Oracle defaults for the union are filled first, and then
	// each matching row is overwritten from H2.
	PreparedStatement SQLInf = null;
	PreparedStatement SQLTemp = null;
	ResultSet rs;
	String sqlstr;

	// заполнение значений по умолчанию
	Tools.FillDefaultInfobjectPrintByShifr(ORAconnection,sVrnVib,sShifr);
	// далее - перезаполняем
	
	try 
	{
		// Reads the print layout rows of this campaign and union from H2, ordered by NUMFIL. Each
		// row becomes one UPDATE on Oracle, and rows with no Oracle match change nothing.
		SQLTemp = H2connection.prepareStatement("Select NUMFIL, NUMPRINT, NAMEPRINT, PRPRINT, PRUPPERCASE, NUMPRINTMACHINE, NAMEPRINTMACHINE, PRPRINTMACHINE, PRUPPERCASEMACHINE, NUMPRINTZAYAV, NAMEPRINTZAYAV, PRPRINTZAYAV, PRUPPERCASEZAYAV, NUMFIELD_INFOBJECTPRINT From INFOBJECT_TXT Where IDVBR = ? and shifrobj = ? Order By NUMFIL");
		SQLTemp.setInt(1,idVBR);
		SQLTemp.setString(2,sShifr);
		rs = SQLTemp.executeQuery();
		
	  while (rs.next())
	  {
			// The WHERE clause pairs rows by numfil and, for rows with prpaketvvod 1, also by
			// field number. Example: an Oracle row with prpaketvvod 1 and numfieldinfobject_txt 3
			// matches an H2 row whose NUMFIELD_INFOBJECTPRINT is 3. A row with prpaketvvod 0
			// matches only when its numfieldinfobject_txt is NULL or 0, since DECODE then yields
			// 0.
			sqlstr = "Update INFOBJECT_PRINT Set numprint_sdi = ?, nameprint_sdi = ?, prprint_sdi = ?, pruppercase_sdi = ?, numprint_machine = ?, nameprint_machine = ?, prprint_machine = ?, pruppercase_machine = ?, numprint_sdi_zayav = ?, nameprint_sdi_zayav = ?, prprint_sdi_zayav = ?, pruppercase_sdi_zayav = ? Where vrnvib = ? and shifrobj = ? and NVL(numfieldinfobject_txt, 0) = DECODE(prpaketvvod, 1, ?, 0) and numfil = ? ";
			// A new statement is prepared and closed for every H2 row.
			SQLInf = ORAconnection.prepareStatement(sqlstr);
			SQLInf.clearParameters();
			SQLInf.setString(1,rs.getString("NUMPRINT"));
			SQLInf.setString(2,rs.getString("NAMEPRINT"));
			SQLInf.setString(3,rs.getString("PRPRINT"));
			SQLInf.setString(4,rs.getString("PRUPPERCASE"));
			SQLInf.setString(5,rs.getString("NUMPRINTMACHINE"));
			SQLInf.setString(6,rs.getString("NAMEPRINTMACHINE"));
			SQLInf.setString(7,rs.getString("PRPRINTMACHINE"));
			SQLInf.setString(8,rs.getString("PRUPPERCASEMACHINE"));
			SQLInf.setString(9,rs.getString("NUMPRINTZAYAV"));
			SQLInf.setString(10,rs.getString("NAMEPRINTZAYAV"));
			SQLInf.setString(11,rs.getString("PRPRINTZAYAV"));
			SQLInf.setString(12,rs.getString("PRUPPERCASEZAYAV"));
			SQLInf.setString(13,sVrnVib);
			SQLInf.setString(14,sShifr);
			// getFloat returns 0 for a NULL column, which lines up with the NVL to 0 on the Oracle
			// side.
			SQLInf.setFloat(15,rs.getFloat("NUMFIELD_INFOBJECTPRINT"));
			SQLInf.setFloat(16,rs.getFloat("NUMFIL"));

			SQLInf.executeUpdate();
			SQLInf.close();
	  }
	  rs.close();	
	  SQLTemp.close();
	  if (SQLInf != null)
		  SQLInf.close();	 
	  // One commit covers all the updates and is issued only after the loop finishes. On an
	  // exception the dialog is shown and no rollback is issued here.
	  ORAconnection.commit(); 
	}	
	catch(SQLException e)
	{
		String sCaption="{frDocOut} ORA_INFOBJECT_PRINT --> INFOBJECT_TXT. " + e.getMessage();
		JOptionPane.showMessageDialog(null,sCaption,"\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435",JOptionPane.INFORMATION_MESSAGE);
		e.printStackTrace();
	}
	finally
	{
		// Closing a statement also closes its result set; a closed statement is left as it is.
		try {
			if (SQLInf != null) SQLInf.close();
			if (SQLTemp != null) SQLTemp.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}


/**
 * Replaces the single DOCPARAMNASTR row of one campaign with the values now shown in this frame.
 * The second parameter is a campaign id as text: this campaign's idVBR on save, or a test campaign
 * id when previews push settings into the test database.
 */
public void ApplyChangesDocParamNastr(Connection H2connection, String sVrnVib)
{
	PreparedStatement SQLins1 = null;
	try 
	{
		// Deleting first keeps one row per id, so repeated saves or previews never pile up rows.
		SQLins1 = H2connection.prepareStatement("Delete From DOCPARAMNASTR Where IDVBR = ?");
		SQLins1.setString(1,sVrnVib);
		SQLins1.executeUpdate();
		SQLins1.close();

		SQLins1 = H2connection.prepareStatement("Insert Into DOCPARAMNASTR (IDVBR,NAMESPISRG, NAMESPISRG_ROD, NAMENULLRG, NAMETERRG, NAMETERRGROUPPROP, NAMEOTHERIZO, PRNOTVIEWPROPSOSTRG, PRNOTVIEWMAJNAMEOKR, FORMIRSPISPROP, FORMIRSPISMAJ, PRSETDIFOOTNOTE, TITLERG_OUT, TITLEMJ_OUT, TITLEPR_OUT, TITLEDI_OUT, FmtPropOkrRG, FmtMajTitleOkr, FmtOtherTextOkr ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?	)");

		String sPrSetDIfootnote,sPrNotViewPropSostRG,sPrNotViewMajNameOkr;

		// признаки флажков сохраняются как "1"/"0"
		if (this.chckbxDIfootnote.isSelected())
			sPrSetDIfootnote = "1";
		else
			sPrSetDIfootnote = "0";
		
		if (this.chckbxPrNotViewPropSostRG.isSelected())
			sPrNotViewPropSostRG = "1";
		else
			sPrNotViewPropSostRG = "0";
		
		if (this.chckbxPrNotViewMajNameOkr.isSelected())
			sPrNotViewMajNameOkr = "1";
		else
			sPrNotViewMajNameOkr = "0";
			

		// The index advances once per value, and the order must follow the INSERT's column list:
		// 19 placeholders, starting with the id.
		int nIndexPrm=1;
		SQLins1.setString(nIndexPrm,sVrnVib);
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldNameSpisRG.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldNameSpisRG_rod.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldNullRG.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldNameTerrRG.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textAreaTerrGroupProp.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldNameOtherIZO.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,sPrNotViewPropSostRG);
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,sPrNotViewMajNameOkr);
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldFormirSpisProp.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldFormirSpisMaj.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,sPrSetDIfootnote);
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textPane_Rg.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textPane_Mj.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textPane_Pr.getText());
		nIndexPrm++;
		// TITLEDI_OUT is always written as NULL. The title panes feed only the three columns
		// before it.
		SQLins1.setString(nIndexPrm,null);
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldFmtPropOkrRG.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldFmtMajTitleOkr.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldFmtOtherTextOkr.getText());
		
		SQLins1.executeUpdate();
		SQLins1.close();
						
		H2connection.commit();
		
	} 
    catch(Exception se) 
    {
      JOptionPane.showMessageDialog(null,"*\u041e\u0448\u0438\u0431\u043a\u0430 \u0437\u0430\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u044f \u0411\u0414SQL: " + se.getMessage(),"\u041e\u0448\u0438\u0431\u043a\u0430",JOptionPane.PLAIN_MESSAGE);
      se.printStackTrace();
      // The delete of a failed replacement is undone, so that the old row stays.
      try {
        if (SQLins1 != null) SQLins1.close();
        H2connection.rollback();
      } catch (SQLException e) {
        e.printStackTrace();
      }
   }
	
}


	private boolean ApplyChangesToSettingsDB(String vrnVib){
		//vrnVib - признак обрабатываемых выборов
		boolean bReturn = true;	// false when VBRS was not saved
		// The commission name is saved to VBRS, trimmed by SQL. The same UPDATE rewrites six date
		// columns with their own values formatted as YYYY-MM-DD. Only a failure here makes the
		// method return false.
		try{
			//VBRS
			PreparedStatement stVbrUpdate = H2connection.prepareStatement("Update VBRS Set KOMISSORGNAMEVN = TRIM(?), "
					+"DATEOBEAV = TO_CHAR(DATEOBEAV, 'YYYY-MM-DD'), "
					+"DATEGOL = TO_CHAR(DATEGOL, 'YYYY-MM-DD'), "
					+"DATEGOLSTART = TO_CHAR(DATEGOLSTART, 'YYYY-MM-DD'), "
					+"DATEGOLEND = TO_CHAR(DATEGOLEND, 'YYYY-MM-DD'), "
					+"DATEOBK = TO_CHAR(DATEOBK, 'YYYY-MM-DD'), "
					+"DATEOBK_MD = TO_CHAR(DATEOBK_MD, 'YYYY-MM-DD')"
					+" where IDVBR = ?");
			stVbrUpdate.setString(1, textFieldKomissNameVn.getText());
			stVbrUpdate.setInt(2, idVBR);
			stVbrUpdate.executeUpdate();
			stVbrUpdate.close();
			H2connection.commit();
		}catch(SQLException e){
			bReturn = false;
			JOptionPane.showMessageDialog(null, "{frDocOut} Настройки комиссии не сохранены: " + e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
			e.printStackTrace();
		}
		// The settings database is handled on its own: its errors are only printed and never
		// change the result.
		Connection h2settingsDB = Tools.GetH2SettingsConnection("sa", "", sCatalogInitDB + File.separator + sNameSettingsDB);

		if(h2settingsDB != null){
			try{
				PreparedStatement stSettings = h2settingsDB.prepareStatement("Select count(*) From INITPARAMETERS where VRNVIB =?");
				stSettings.setString(1, vrnVib);
				ResultSet rsOrg = stSettings.executeQuery();
				if(rsOrg.next()){
					// An update happens only when exactly one INITPARAMETERS row has this VRN.
					// With none or several, the settings stay as they are and a message is
					// printed; no row is inserted.
					if(rsOrg.getInt(1) == 1){
						PreparedStatement stSettingsUpdate = h2settingsDB.prepareStatement("Update INITPARAMETERS "
								+"Set NAMESPISRG = TRIM(?), "
								+"NAMESPISRG_ROD = TRIM(?), "
								+"NAMENULLRG = TRIM(?), "

								+"NAMETERRG = TRIM(?), "
								+"NAMETERRGROUPPROP = TRIM(?), "
								+"NAMEOTHERIZO = TRIM(?), "
								+"PRNOTVIEWPROPSOSTRG = ?, "
								+"PRNOTVIEWMAJNAMEOKR = ?, "
								+"FORMIRSPISPROP = TRIM(?), "
								+"FORMIRSPISMAJ = TRIM(?), "

								+"PRSETDIFOOTNOTE = ?, "
								+"TITLERG_OUT = TRIM(?), "
								+"TITLEMJ_OUT = TRIM(?), "
								+"TITLEPR_OUT = TRIM(?)"
								+" where VRNVIB =?");
						// Fifteen parameters: fourteen values, then the VRN, in the column order
						// of the UPDATE. The three format fields and TITLEDI_OUT are not part of
						// this update.
						int nIndexPrm= 1;
						stSettingsUpdate.setString(nIndexPrm, textFieldNameSpisRG.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textFieldNameSpisRG_rod.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textFieldNullRG.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textFieldNameTerrRG.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textAreaTerrGroupProp.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textFieldNameOtherIZO.getText()); nIndexPrm++;
						if(chckbxPrNotViewPropSostRG.isSelected()) stSettingsUpdate.setString(nIndexPrm, "1"); else stSettingsUpdate.setString(nIndexPrm, "0"); nIndexPrm++;
						if(chckbxPrNotViewMajNameOkr.isSelected()) stSettingsUpdate.setString(nIndexPrm, "1"); else stSettingsUpdate.setString(nIndexPrm, "0"); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textFieldFormirSpisProp.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textFieldFormirSpisMaj.getText()); nIndexPrm++;
						if(chckbxDIfootnote.isSelected()) stSettingsUpdate.setString(nIndexPrm, "1"); else stSettingsUpdate.setString(nIndexPrm, "0"); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textPane_Rg.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textPane_Mj.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textPane_Pr.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, vrnVib);
						stSettingsUpdate.executeUpdate();
						stSettingsUpdate.close();
						h2settingsDB.commit();
					}else{
						System.out.println("отсутствует запись в БД settings.h2, относящаяся к выборам "+vrnVib);
					}
				}
				rsOrg.close();
				stSettings.close();
			}catch(SQLException e){
				e.printStackTrace();
			}
			try{
				// Closed whenever the connection was opened, whether or not the update succeeded.
				h2settingsDB.close();
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
		return bReturn;
	}

	private Connection GetConnectionH2Test(String sLogin, String sPassword, String sPathH2){
		Connection H2conn = null;
		// Opens the test database and accepts it only when both VBRS and T_148 exist and T_148 has
		// rows. Each failed check shows its own message, except SQL errors during the checks,
		// which are only printed.
		boolean bContinue = true;

		//подключение реализации поставщика для связи с БД H2
		try{
			// If the driver class cannot be loaded, no connection is attempted.
			Class.forName("org.h2.Driver");	//подключение реализации поставщика
		}catch(ClassNotFoundException e){
			bContinue = false;
			JOptionPane.showMessageDialog(null, "Невозможно подключиться к БД (org.h2.Driver). (каталог: "+ sPathH2 + ")"+ ": " +e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
		}

		//соединение
		if(bContinue){
			// Any failure to connect, whatever its cause, is reported as the database being locked
			// by another user.
			try{
				H2conn = DriverManager.getConnection("jdbc:h2:"+ sPathH2, sLogin, sPassword);
			}catch (Exception e){
				bContinue = false;
				JOptionPane.showMessageDialog(null, "База заблокирована другим пользователем.", "Внимание", JOptionPane.PLAIN_MESSAGE);
			}
		}
		if(bContinue){	//дополнительно
			try{	//проверка базы на "пригодность" (наличие таблиц и заполнение)
				// The count must be exactly 2, one per required table; a count of 1 means one of
				// them is missing.
				PreparedStatement SQLtmp1 = H2conn.prepareStatement("Select COUNT(1) from INFORMATION_SCHEMA.TABLES where TABLE_NAME IN ('VBRS', 'T_148')");
				ResultSet rsTmp1 = SQLtmp1.executeQuery();
				rsTmp1.next();
				if(rsTmp1.wasNull()) bContinue = false; else if(rsTmp1.getInt(1) != 2) bContinue = false;
				rsTmp1.close();
				SQLtmp1.close();
				if(bContinue == false) {
					JOptionPane.showMessageDialog(null, "База данных не соответствует структуре.", "Внимание", JOptionPane.PLAIN_MESSAGE);
 				} else {
					// An empty T_148 rejects the database, because GetTestIdCandForView reads test
					// records from the T_ tables.
					SQLtmp1 = H2conn.prepareStatement("Select COUNT(1) from T_148");
					rsTmp1 = SQLtmp1.executeQuery();
					rsTmp1.next();
					if (rsTmp1.getInt(1) == 0){
						bContinue = false;
						JOptionPane.showMessageDialog(null, "Отсутствует наполнение тестовой базы данных.", "Внимание", JOptionPane.PLAIN_MESSAGE);
					}
					rsTmp1.close();
					SQLtmp1.close();
				}
			}catch(SQLException se){
				System.out.println("H2 SQL Exception(1): " + se);
				bContinue = false;
			}
		}

		// Null stands for every failure: no driver, a locked base, the wrong structure or an empty
		// T_148. A base that was opened is closed first.
		if(bContinue == false && H2conn != null) {
			try {
				H2conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			H2conn = null;
		}
		return H2conn;
	}

	private void CopyDbTest(String sSourcePath, String sDestPath, String sFileName){	//копирование на Машину Пользователя базы тестов
		//если файла БД с тестами не существует (возможно, предыдущее копирование было прервано), то он копируется
		File fileDBTest = new File(sDestPath + File.separator + sFileName);
		// Refresh rule: an existing destination file is deleted only when the source exists,
		// followed by a one-second pause. The copy is then tried in every case. Example: with the
		// destination present and the source missing, the old file stays and the failed copy is
		// only printed. With no destination, the copy runs at once without a pause.
		if(fileDBTest.exists())	//если файл БД с тестами уже существует...
			if(fileDBTest.isFile()){	//..и это файл...
				File fileDBSrc = new File(sSourcePath + File.separator + sFileName);
				//...и существует файл-источник БД, то...
				if(fileDBSrc.exists() && fileDBSrc.isFile())
					//...он удаляется, чтобы потом быть скопированным...
					fileDBTest.delete();
				try {
					TimeUnit.SECONDS.sleep(1);	//пауза перед копированием
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		try {
			// FileUtils.copyFile creates the destination's missing parent folders and overwrites
			// an existing file.
			FileUtils.copyFile(new File(sSourcePath + File.separator + sFileName), new File(sDestPath + File.separator + sFileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void CopyTemplatesCatalog(String sSourcePath, String sDestPath, String sLocalTemplatesName, boolean bAutonomicMode){	//копирование соответствующего каталога шаблонов на Машину Пользователя
		//sSourcePath - каталог, содержащий каталог шаблонов
		//sDestPath - место размещения шаблонов на Машине Пользователя
		String sCatalogTemplateDest = Tools.f_GetTemplatesCatalog();
		// Autonomic mode swaps the roles. The source becomes Templates_Original, and the
		// destination takes the normal catalog name, so edits made in autonomic mode go to that
		// copy while the originals stay available for restores.
		if(bAutonomicMode) {
			sCatalogTemplateDest = sPathAutonomicModeTemplatesOriginal;
			sLocalTemplatesName = Tools.f_GetTemplatesCatalog();
		}
		// Both paths depend on the mode. In normal mode the source is sPathAppTest plus the
		// shipped catalog, and the destination is sPathDBTest plus the campaign's local catalog
		// name.
		File fLocalCatalog = new File(sDestPath + File.separator + sLocalTemplatesName);	//локальный каталог шаблонов
		File fTempatesCatalog = new File(sSourcePath + File.separator +  sCatalogTemplateDest);	//каталог шаблонов на диске
System.out.println("fLocalCatalog="+sLocalTemplatesName);
System.out.println("fTempatesCatalog="+sCatalogTemplateDest);
		// Files are copied only when the local catalog is absent and the source catalog can be
		// listed, so an existing catalog is never refreshed.
		if(!fLocalCatalog.exists() && fTempatesCatalog.list() != null) {
			fLocalCatalog.mkdir();	//создать локальный каталог, если он не существует
			String[] files = fTempatesCatalog.list();	//массив файлов каталога шаблонов на диске
			// Only plain files are copied. For a subfolder entry copyFile throws IOException,
			// which is printed, and the loop goes on.
			for (String temp: files){	//копирование файлов по одному
				try {
					FileUtils.copyFile(new File(fTempatesCatalog + File.separator + temp), new File(fLocalCatalog + File.separator + temp));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String GetExternalRptCode(){
		String codeRpt = "";
		// No selection, an empty selection, or a name missing from hmReports gives an empty
		// string, which the buttons treat as nothing chosen.
		if(cmbNameRpt.getSelectedItem() == null) return codeRpt;
		if("".equals(cmbNameRpt.getSelectedItem())) return codeRpt;
		//код отчета определяется по ключу выбранного в списке отчета
		for(Map.Entry<Integer, String> entry : hmReports.entrySet()) {
			// Names are compared in full. Example: selecting "региональные группы" finds key 4, so
			// the method returns "3".
			if(entry.getValue().equals(cmbNameRpt.getSelectedItem())){
				String sTemp = entry.getKey().toString();
				if("1".equals(sTemp)) {codeRpt = "14"; continue;}
				if("2".equals(sTemp)) {codeRpt = "13"; continue;}
				if("3".equals(sTemp)) {codeRpt = "12"; continue;}
				if("4".equals(sTemp)) {codeRpt = "3"; continue;}
				if("5".equals(sTemp)) {codeRpt = "15"; continue;}
				if("6".equals(sTemp)) {codeRpt = "44"; continue;}
				if("7".equals(sTemp)) {codeRpt = "2"; continue;}
				if("8".equals(sTemp)) {codeRpt = "42"; continue;}
			}
		}
		return codeRpt;
	}

	/**
	 * Asks for the commission kind only for a non-137 code, and only when the campaign has a
	 * proportional or majoritarian list and also MJ_O. Otherwise it returns false without a
	 * dialog.
	 */
	private boolean isCheckVidKomiss(String sShifr){
		boolean bReturn = false;
		resultVidKomiss = "-1";	//сброс в начале, чтобы в случае повторного обращения не возвращать "устаревший" код выбора
		if(!"137".equals(sShifr))	//для шифра 137 выбор не предусмотрен
			if((bPR || bMJ) && bMJ_O){
				try {
					dlgSelectKomiss dialogKomiss = new dlgSelectKomiss();
					resultVidKomiss = dialogKomiss.showDialog();
					// A null answer passes this test, but the check two steps below sets the
					// result back to false; only a non-empty answer counts.
					if(!"".equals(resultVidKomiss)) bReturn = true;
					System.out.println("dialog return: "+resultVidKomiss);
				} catch (Exception ee) { ee.printStackTrace(); }
				if("".equals(resultVidKomiss) || (resultVidKomiss == null)) bReturn = false;
			}
		return bReturn;
	}

	private String GetVidKomiss(){
		String sReturn = resultVidKomiss;
		// Fallback when no dialog answered: a proportional or majoritarian list without MJ_O gives
		// "ORG", and MJ_O alone gives "OKR". Any other combination, and every 137 case, returns
		// "-1" unchanged.
		if("-1".equalsIgnoreCase(sReturn) && !"137".equals(sShifrUnion)){	//следует избегать ситуации возврата признака по-умолчанию "-1"
			if((bPR || bMJ) && !bMJ_O)
				sReturn = "ORG";
			else
			if(!(bPR || bMJ) && bMJ_O)
				sReturn = "OKR";
		}
		return sReturn;
	}

	private String GetTestIdCandForView(String sShifrTest, String sIdUnionTmp){
		// Picks the test record to print for a union code from H2test, which callers have already
		// checked for null. The table name is built from the code, so only codes that have a T_
		// table can be used.
		String sId = "";
		String sWhere = "";
		// Example: "148" builds Select ID From T_148 where IDUNION=? and NUMRG = 0 and NUMCANDRG =
		// 1.
		if("148".equals(sShifrTest))  sWhere = "and NUMRG = 0 and NUMCANDRG = 1";
		// "189" and "316" filter on NUMOKR = 4. Any other code has no extra filter and takes the
		// first row of the union.
		if("189".equals(sShifrTest) || "316".equals(sShifrTest))  sWhere = "and NUMOKR = 4";
		try{
			PreparedStatement SQLTemp = H2test.prepareStatement("Select ID From T_"+sShifrTest+"  "
					+"where IDUNION=? "
					+sWhere);
			SQLTemp.setString(1, sIdUnionTmp);
			ResultSet rs = SQLTemp.executeQuery();
			if(rs.next()) sId = rs.getString("ID");
			rs.close();
			SQLTemp.close();
		}catch(SQLException e) { e.printStackTrace();}
		// A missing row or a query error falls back to id "1".
		if("".equals(sId) || sId == null) sId = "1";
		return sId;
	}

}
