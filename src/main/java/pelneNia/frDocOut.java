package pelneNia;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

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

import kdsys.RptArrObj;

/**
 * Класс для настройки параметров вывода отчетов
 */
public class frDocOut extends JFrame {

	private JPanel contentPane;
	public JTextPane textPane;
	private JButton btnHelpEditForm;
	private JButton btnHelpViewForm;
	private JButton btnHelpEditTags;
	private JLabel lblKomissNameVN;
	private JTextField textFieldKomissNameVn;
	private JTextField textFieldFmtPropOkrRG;
	private JTextField textFieldFmtMajTitleOkr;
	private JTextField textFieldFmtOtherTextOkr;

	public boolean bClickOK = false;
	public boolean bClickExit = false;
	
	/**
	 * Static, so one help window state is seen by all instances.
	 */
	public static boolean bHelpIsView = false;
	public static boolean bHelpIsEdit = false;

	public JButton buttonExit;
	public JButton buttonOk;

	private JCheckBox chckbxDIfootnote;
	private JCheckBox chckbxPrNotViewMajNameOkr;
	
	/**
	 * Raw JComboBox, so its items are not type-checked.
	 */
	private JComboBox cmbNameRpt; 

	private pnlInfobject addPanelInfobject137;
	private pnlInfobject addPanelInfobject148;
	private pnlInfobject addPanelInfobject189;
	private pnlInfobject addPanelInfobject316;

	private pnlInfobject addPanelInfobject29;
	private pnlInfobject addPanelInfobject144;
	private pnlInfobject addPanelInfobject145;
	private pnlInfobject addPanelInfobject17;
	private pnlInfobject addPanelInfobject203;
	private pnlInfobject addPanelInfobject311;
	private pnlInfobject addPanelInfobject376;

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

	private JTabbedPane tabbedPane;

	private JPanel panel_RG;
	private JScrollPane scrollPane;
	private JPanel panel_2;
	private JPanel panel_4;

	private String sVrnVib;
	private String sSchemaVib = "";
	private clUseShifr.UseShifr[] arrUseShifr;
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

	private boolean bAutonomicMode = false; 
	
	private boolean bdlgConnectionMode = false;
	private boolean bdlgSelectVbrToCopySettings = false;
	private boolean bDbModeIsWork;

	private String sShifrUnion = "";
	private String sFP1031 = "";
	private String codeRpt;
	private String sIDUnionTest = null;
	private String sVidKomiss;
	private String resultVidKomiss = "-1";
	private ArrayList<RptArrObj> arIdTest;	
	private String sPathAppRun = "";
	private static String sPathAutonomicModeTemplatesOriginal = "Templates_Original";
	private String sPathAppTest = "G:\\GAS_M\\PAIP\\makedist";
	private String sPathDBTest = "C:\\TEMP\\KDLtmp";
	private String sPathTempReport = "C:\\TEMP\\KDLtmp\\out";
	private String sNameDbTest = "KDLgtest";
	private String sPathTempSDI = "C:\\TEMP\\KDLtmp";
	
	/**
	 * Built with File.separator, so on Windows this becomes C:\Temp\KDLtmp\initkdl.
	 */
	private String sCatalogInitDB = "C:" + File.separator 
			+ "Temp" + File.separator + "KDLtmp" + File.separator + "initkdl";
	private final String FILE_NAME_HELP_TAGS = "СПИ_Описание_шаблонов.docx";
	private static String sNameSettingsDB = "settings";
	protected String sPassword_ = "";
	private Connection H2test = null;
	private Connection H2connection;
	private int idVBR;	
	private String prViewOO = "";
	private String pathOOrun = "";
	private frConnectionMode frameConnectionMode;
	private frSelectVbrToCopySettings frameSelectVbrToCopySettings;
	/**
	 * Keys 1 to 8 map report numbers to their display names.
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
	private fnc Tools = new fnc();
	private clUseShifr initShifrs = new clUseShifr();
	
	private MouseAdapter maEditShablon = new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent arg0) {
					//в автономном режиме не даем выбирать программу редактирования шаблонов
					if (!bAutonomicMode) {
						// Only the right button opens the editor-program choice. Other clicks do
						// nothing here, and in autonomous mode even the right click is ignored.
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
							dlgGetProgramForEdit dlgGetProgramForEdit = new dlgGetProgramForEdit(h2settingsDB);
							dlgGetProgramForEdit.showDialog();
							// The connection is closed as soon as showDialog returns, so the
							// dialog must not keep using it afterwards. A failed open leaves null,
							// and then nothing is closed.
							if (h2settingsDB != null) {
								try {
									h2settingsDB.close();
									if (h2settingsDB != null) h2settingsDB = null;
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
	 * nType 0 opens template-editing help. Any other value opens test-document viewing help.
	 */
	public static void HelpWindow(int nType)
		{
			String sTitle = "";
			if (nType == 0) {
				//Edit
				sTitle = "Помощь по редактированию шаблонов";
				// These flags are static and shared by every frame. They are set here and never
				// cleared in this method.
				bHelpIsEdit = true;
			} else {
				//View
				sTitle = "Помощь по просмотру тестового документа";
				bHelpIsView = true;				
			}
			try {
				 // Any exception while building or showing the dialog is only printed, so the
				 // caller gets no sign of failure.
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
		boolean bContinue = true;
		String sWarnings = "";
		// A name that is empty or only whitespace blocks the whole save. No panel, parameter or
		// settings change is written.
		if ("".equals(textFieldKomissNameVn.getText().toString().trim()) || textFieldKomissNameVn.getText() == null) {
			String sTemp = "Не заполнено обязательное поле \"Наименование организующей избирательной комиссии в винительном падеже\". \n";
			sWarnings = sTemp;
			bContinue = false;
		}
		// Shows the warning with a single OK button, whatever the YES_NO option type says.
		if (!bContinue) {
			Object[] options = {"ОК"};
			JOptionPane.showOptionDialog(this, sWarnings + "\n",
					"Внимание", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
			// Uses scrollPane's position among the tabbed pane's children as the tab index, so the
			// tab whose component is scrollPane is brought forward. This holds only while tabs and
			// children keep the same order.
			tabbedPane.setSelectedIndex(tabbedPane.getComponentZOrder(scrollPane));
		}
		if (bContinue) {
			// Object 137 is chosen by the union code, not by a flag. The other objects below each
			// depend on their own boolean.
			if ("137".equals(sShifrUnion)) {
				// For each enabled object, its panel is committed to H2 before the Oracle call,
				// which also receives H2connection. Oracle is touched only when a connection was
				// passed.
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
			// These two saves run whenever the check passes, even if no object flag is set and
			// ORAconnection is null.
			ApplyChangesDocParamNastr(H2connection, Integer.toString(idVBR));
			ApplyChangesToSettingsDB(sVrnVib);
		}
		// False means nothing was saved. True means every enabled object plus the parameters and
		// settings DB were processed.
		return bContinue;
	}

}
