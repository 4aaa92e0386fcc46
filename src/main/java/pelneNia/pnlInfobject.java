/*
 * Lets the user edit how the fields of one information object, sShifr, of a campaign are printed
 * in three output forms, and previews the result on a test database. When a server connection is
 * given, the constructor first calls fnc helpers with the campaign's VRN code and the object code.
 * ReDraw then loads the object's INFOBJECT_TXT rows into a table whose first two columns are
 * read-only. A preview button copies the object's saved rows into the test database and overwrites
 * them with the unsaved table values through CommitChanged. It then has ListsForImportReport build
 * and open the document. GetValue performs every single-value lookup and returns "" when there is
 * no row or an error occurs.
 */
package pelneNia;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.FileUtils;

import kdsys.RptArrObj;
import reports.ListsForImportReport;

/**
 * Настройка полей информационного объекта (шифр sShifr) кампании для трех форм вывода:
 * сведения, заявление и машиночитаемый вид. Строки - INFOBJECT_TXT кампании по NUMFIL.
 */
public class pnlInfobject extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Столбцы INFOBJECT_TXT в порядке столбцов таблицы; первые два только для чтения
	 */
	private static final String[] COLUMNS = {"NUMFIL", "NAMFIL"
			, "NUMPRINT", "NAMEPRINT", "PRPRINT", "PRUPPERCASE"
			, "NUMPRINTZAYAV", "NAMEPRINTZAYAV", "PRPRINTZAYAV", "PRUPPERCASEZAYAV"
			, "NUMPRINTMACHINE", "NAMEPRINTMACHINE", "PRPRINTMACHINE", "PRUPPERCASEMACHINE"};
	/**
	 * Headers match COLUMNS by index. The model takes its column count from this array, while
	 * getColumnClass, ReDraw and CommitChanged index COLUMNS, so both arrays must keep the same
	 * length and order.
	 */
	private static final String[] TITLES = {"№", "Поле"
			, "Сведения: порядок", "Сведения: наименование", "Сведения: выводить", "Сведения: прописными"
			, "Заявление: порядок", "Заявление: наименование", "Заявление: выводить", "Заявление: прописными"
			, "Машиночит. вид: порядок", "Машиночит. вид: наименование", "Машиночит. вид: выводить", "Машиночит. вид: прописными"};

	/**
	 * The three view buttons are public so that the enclosing code can reach them.
	 */
	public JButton btnViewPrintForm;
	public JButton btnViewZayav;
	public JButton btnViewMachine;
	private JButton btnEditShablon;

	private JTable table;
	private DefaultTableModel model;

	private Connection H2connection;
	/**
	 * The test database connection may be null; the view buttons then do nothing.
	 */
	private Connection H2test;
	private String sIdVbr;
	private String sShifr;
	private boolean bAutonomicMode;
	private String sPathAppRun;
	private fnc Tools = new fnc();

	public pnlInfobject(Connection H2connection, Connection H2test, Connection ORAconnection, String sPassword, String sIdVbr
			, String sShifr, boolean bAutonomicMode, String sPathAppRun) {
		this.H2connection = H2connection;
		this.H2test = H2test;
		this.sIdVbr = sIdVbr;
		this.sShifr = sShifr;
		this.bAutonomicMode = bAutonomicMode;
		this.sPathAppRun = sPathAppRun;

		// с сервера - настройки вида (по умолчанию, если их еще нет), затем строки INFOBJECT_TXT
		if (ORAconnection != null) {
			// The campaign's VRN code, or "" when VBRSDEFOULT has no row for it, goes to both
			// server calls.
			String sVrnVib = GetVrnVib();
			Tools.FillDefaultInfobjectPrintByShifr(ORAconnection, sVrnVib, sShifr);
			// sIdVbr must hold an integer here; otherwise parseInt throws and the panel is not
			// built.
			Tools.FillInfobjectTxtFromOraByShifr(H2connection, ORAconnection, sPassword, sVrnVib, Integer.parseInt(sIdVbr), sShifr);
		}

		setLayout(new BorderLayout());
		model = new DefaultTableModel(TITLES, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(int nRow, int nColumn) {
				// Columns 0 and 1 (NUMFIL, NAMFIL) are read-only; every print column can be
				// edited.
				return nColumn > 1;
			}

			@Override
			public Class<?> getColumnClass(int nColumn) {
				// The type follows the column-name prefix. PR columns become check boxes, and NUM
				// columns (NUMFIL and the three order columns) become integers. NAMFIL and the
				// name columns stay text.
				if (COLUMNS[nColumn].startsWith("PR")) return Boolean.class;
				if (COLUMNS[nColumn].startsWith("NUM")) return Integer.class;
				return String.class;
			}
		};
		table = new JTable(model);
		// Ends an open cell edit when the table loses focus, for example when a button is clicked,
		// so the typed value reaches the model.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelButtons.add(new JLabel("Просмотр тестового документа:"));
		btnViewPrintForm = new JButton("Сведения");
		btnViewPrintForm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ViewTestDocument("SDI");
			}
		});
		panelButtons.add(btnViewPrintForm);
		btnViewZayav = new JButton("Заявление");
		btnViewZayav.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ViewTestDocument("ZAYAV");
			}
		});
		panelButtons.add(btnViewZayav);
		btnViewMachine = new JButton("Машиночитаемый вид");
		btnViewMachine.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ViewTestDocument("MACHINE");
			}
		});
		panelButtons.add(btnViewMachine);
		btnEditShablon = new JButton("Редактирование шаблона сведений");
		btnEditShablon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Reads the template name through the panel's own local connection.
				String sNameShablonFile = GetShablonFileName(pnlInfobject.this.H2connection, "SDI");
				if (!"".equals(sNameShablonFile)) {
					// The full path joins the temporary directory, the template catalog and the
					// file name, e.g. C:\TEMP\KDLtmp, then the catalog, then the file.
					FileOpenViewer(GetPathTempSDI() + File.separator + GetCatalogTemplates() + File.separator + sNameShablonFile);
				} else {
					JOptionPane.showMessageDialog(null, "Отсутствует имя файла для данного вида шаблона. \nшифр отчета=SDI"
							, "Печатные формы", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		});
		panelButtons.add(btnEditShablon);
		add(panelButtons, BorderLayout.SOUTH);

		// The table is filled last, once the model and buttons exist.
		ReDraw();
	}

	public void SetEditBtnMouseListener(MouseAdapter maEditShablon) {
		btnEditShablon.addMouseListener(maEditShablon);
	}

	/**
	 * Перечитывает строки объекта из INFOBJECT_TXT кампании
	 */
	public void ReDraw() {
		// Drops any edit in progress, so the editor cannot write a stale value into a row that is
		// about to be removed.
		if (table.isEditing()) table.getCellEditor().cancelCellEditing();
		model.setRowCount(0);
		try {
			PreparedStatement SQLTemp = H2connection.prepareStatement("Select " + String.join(", ", COLUMNS)
					+ " From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ = ? Order By NUMFIL");
			SQLTemp.setString(1, sIdVbr);
			SQLTemp.setString(2, sShifr);
			ResultSet rs = SQLTemp.executeQuery();
			while (rs.next()) {
				Object[] arrRow = new Object[COLUMNS.length];
				for (int nColumn = 0; nColumn < COLUMNS.length; nColumn++) {
					Class<?> cls = model.getColumnClass(nColumn);
					if (cls == Boolean.class) {
						// Flag columns are stored as "1" for true; any other value, null included,
						// reads as an unchecked box.
						arrRow[nColumn] = "1".equals(rs.getString(nColumn + 1));
					} else if (cls == Integer.class) {
						int nValue = rs.getInt(nColumn + 1);
						// wasNull keeps SQL NULL as an empty cell instead of turning it into 0.
						arrRow[nColumn] = rs.wasNull() ? null : nValue;
					} else {
						arrRow[nColumn] = rs.getString(nColumn + 1);
					}
				}
				model.addRow(arrRow);
			}
			rs.close();
			SQLTemp.close();
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "{pnlInfobject} ReDraw " + e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * Записывает двенадцать столбцов печати каждой строки в INFOBJECT_TXT соединения DBconnection
	 */
	public void CommitChanged(Connection DBconnection, String sIdVbrPrm) {
		// Stopping the edit saves the value being typed, so it is part of the update.
		if (table.isEditing()) table.getCellEditor().stopCellEditing();
		StringBuilder sSQL = new StringBuilder("Update INFOBJECT_TXT Set ");
		// Builds SET for columns 2 to 13: "NUMPRINT = ?, NAMEPRINT = ?, …, PRUPPERCASEMACHINE =
		// ?". That makes twelve parameters, followed by three key parameters numbered 13 to 15.
		for (int nColumn = 2; nColumn < COLUMNS.length; nColumn++) {
			sSQL.append(nColumn > 2 ? ", " : "").append(COLUMNS[nColumn]).append(" = ?");
		}
		sSQL.append(" Where IDVBR = ? and SHIFROBJ = ? and NUMFIL = ?");
		try {
			PreparedStatement SQLUpd = DBconnection.prepareStatement(sSQL.toString());
			for (int nRow = 0; nRow < model.getRowCount(); nRow++) {
				int nIndexPrm = 1;
				for (int nColumn = 2; nColumn < COLUMNS.length; nColumn++) {
					Object oValue = model.getValueAt(nRow, nColumn);
					if (oValue instanceof Boolean) {
						// Check boxes are written back as "1" or "0", the form ReDraw reads.
						SQLUpd.setString(nIndexPrm, (Boolean) oValue ? "1" : "0");
					} else {
						SQLUpd.setObject(nIndexPrm, oValue);
					}
					nIndexPrm++;
				}
				// The campaign id comes from the argument, so the same table rows can be written
				// under a test campaign's id.
				SQLUpd.setString(nIndexPrm, sIdVbrPrm); nIndexPrm++;
				SQLUpd.setString(nIndexPrm, sShifr); nIndexPrm++;
				// Rows are matched by field number and only updated; rows missing on the target
				// connection are not inserted.
				SQLUpd.setObject(nIndexPrm, model.getValueAt(nRow, 0));
				SQLUpd.executeUpdate();
			}
			SQLUpd.close();
			// One commit covers all rows. If an update throws, the commit is skipped and only a
			// message is shown.
			DBconnection.commit();
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "{pnlInfobject} CommitChanged " + e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * @return IDVBR первых тестовых выборов со схемой выборов кампании; "" - нет таких
	 */
	public String GetConformityIdVibTest(Connection H2connection, Connection H2test, String sIdVbr) {
		// Works on its arguments, not on the panel's fields. A campaign with no scheme gives "",
		// and the second lookup then searches for that value.
		String sSchemaVib = GetValue(H2connection, "Select SCHEMAVIB From VBRS Where IDVBR = ?", sIdVbr);
		// Order By IDVBR picks the first test election when several share the scheme.
		return GetValue(H2test, "Select IDVBR From VBRS Where SCHEMAVIB = ? Order By IDVBR", sSchemaVib);
	}

	/**
	 * @return тестовое объединение тестовых выборов sIdVib; "" - нет таких выборов
	 */
	public String GetIdUnionTestFromIdVib(Connection H2test, String sIdVib) {
		return GetValue(H2test, "Select IDUNION From VBRS Where IDVBR = ?", sIdVib);
	}

	/**
	 * Заменяет строки INFOBJECT_TXT тестовой базы (sIdVibTest, sShifr) строками кампании (sIdVbr, sShifr)
	 */
	public void CopyShifrSettingsToTestDB(Connection H2connection, Connection H2test, String sIdVbr, String sIdVibTest, String sShifr) {
		try {
			// Deleting first lets the following insert run without duplicating the object's rows;
			// test rows of other objects stay as they are.
			PreparedStatement SQLDel = H2test.prepareStatement("Delete From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ = ?");
			SQLDel.setString(1, sIdVibTest);
			SQLDel.setString(2, sShifr);
			SQLDel.executeUpdate();
			SQLDel.close();

			PreparedStatement SQLSel = H2connection.prepareStatement("Select * From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ = ?");
			SQLSel.setString(1, sIdVbr);
			SQLSel.setString(2, sShifr);
			ResultSet rs = SQLSel.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			StringBuilder sColumns = new StringBuilder();
			StringBuilder sValues = new StringBuilder();
			// The column list comes from the local result set's metadata. The test table must
			// therefore have columns with the same names.
			for (int nColumn = 1; nColumn <= md.getColumnCount(); nColumn++) {
				sColumns.append(nColumn > 1 ? ", " : "").append(md.getColumnName(nColumn));
				sValues.append(nColumn > 1 ? ", ?" : "?");
			}
			PreparedStatement SQLIns = H2test.prepareStatement("Insert Into INFOBJECT_TXT (" + sColumns + ") values (" + sValues + ")");
			while (rs.next()) {
				for (int nColumn = 1; nColumn <= md.getColumnCount(); nColumn++) {
					// Only the campaign id is replaced; every other column is copied as it is.
					if ("IDVBR".equalsIgnoreCase(md.getColumnName(nColumn))) {
						SQLIns.setString(nColumn, sIdVibTest);
					} else {
						SQLIns.setObject(nColumn, rs.getObject(nColumn));
					}
				}
				SQLIns.executeUpdate();
			}
			SQLIns.close();
			rs.close();
			SQLSel.close();
			// The delete and all inserts are committed together on the test connection.
			H2test.commit();
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "{pnlInfobject} CopyShifrSettingsToTestDB " + e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * @return имя файла шаблона отчета codeRpt из SHABLONRPT; "" - нет такого
	 */
	public String GetShablonFileName(Connection DBconnection, String codeRpt) {
		return GetValue(DBconnection, "Select NAMESHABLONFILE From SHABLONRPT Where CODERPT = ?", codeRpt);
	}

	/**
	 * Открывает файл программой из INITCONFIG (кроме автономного режима), если она задана и есть,
	 * иначе - программой по умолчанию
	 */
	public void FileOpenViewer(String sFile) {
		// These defaults select opening by the system's default application.
		String prViewOO = "";
		String pathOOrun = "";
		if (!bAutonomicMode) {
			// The viewer settings are read from a local H2 settings database on each call; if no
			// connection is returned, the defaults stay in place.
			Connection h2settingsDB = Tools.GetH2SettingsConnection("sa", ""
					, "C:" + File.separator + "Temp" + File.separator + "KDLtmp" + File.separator + "initkdl" + File.separator + "settings");
			if (h2settingsDB != null) {
				try {
					// NVL gives '0' and '' when the settings row holds nulls.
					PreparedStatement stSettings = h2settingsDB.prepareStatement("Select NVL(PRVIEWOO, '0') PRVIEWOO, NVL(PATHOORUN, '') PATHOORUN from INITCONFIG");
					ResultSet rsTmp = stSettings.executeQuery();
					if (rsTmp.next()) {
						prViewOO = rsTmp.getString("PRVIEWOO");
						pathOOrun = rsTmp.getString("PATHOORUN").trim();
					}
					rsTmp.close();
					stSettings.close();
					h2settingsDB.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			// The configured program is used only when the flag is "1" and the path names an
			// existing file. For example, flag "1" with a missing program falls back to the
			// default application.
			if ("1".equals(prViewOO) && new File(pathOOrun).isFile()) {
				// Starts the program with the file as its only argument and does not wait for it
				// to finish.
				new ProcessBuilder(pathOOrun, sFile).start();
			} else {
				Desktop.getDesktop().open(new File(sFile));
			}
		} catch (IOException | IllegalArgumentException | UnsupportedOperationException e) {
			System.err.println("{pnlInfobject} FileOpenViewer " + sFile + ": " + e);
		}
	}

	/**
	 * Копирует файл sFile из каталога sFrom в каталог sTo поверх имеющегося
	 */
	public void CopyDefoultShablon(String sFrom, String sTo, String sFile) {
		try {
			// Overwrites a file of the same name already present in sTo.
			FileUtils.copyFile(new File(sFrom + File.separator + sFile), new File(sTo + File.separator + sFile));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "{pnlInfobject} CopyDefoultShablon " + e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * Тестовый документ об объекте в форме отчета codeRpt ("SDI", "ZAYAV", "MACHINE"),
	 * с несохраненными настройками таблицы
	 */
	private void ViewTestDocument(String codeRpt) {
		// With no test database, or no test election matching the campaign's scheme, the method
		// returns without a message.
		if (H2test == null) return;
		String sIdVibTest = GetConformityIdVibTest(H2connection, H2test, sIdVbr);
		if ("".equals(sIdVibTest)) return;
		String sIdUnionTest = GetIdUnionTestFromIdVib(H2test, sIdVibTest);
		// The order matters. The saved rows are copied first, so every field row exists in the
		// test database. CommitChanged then writes the table's unsaved values over them, and the
		// local campaign stays unchanged.
		CopyShifrSettingsToTestDB(H2connection, H2test, sIdVbr, sIdVibTest, sShifr);
		CommitChanged(H2test, sIdVibTest);

		ArrayList<RptArrObj> arIdTest = new ArrayList<RptArrObj>();
		// Uses the first object, the one with the smallest ID, of the test union in T_ plus the
		// object code; "" when the union has none.
		arIdTest.add(new RptArrObj(GetValue(H2test, "Select ID From T_" + sShifr + " Where IDUNION = ? Order By ID", sIdUnionTest), sShifr));
		String sPathTemplate = bAutonomicMode ? "TemplatesPreview" : Tools.f_GetLocalTemplatesCatalog(H2connection);
		ListsForImportReport lbrReports = new ListsForImportReport(H2test, sIdUnionTest, codeRpt, arIdTest, true
				, bAutonomicMode ? sPathAppRun + File.separator + "out" : "C:\\TEMP\\KDLtmp\\out", "ORG", sPathAppRun, sPathTemplate);
		if (!lbrReports.Run()) {
			// Only the report code is shown; ListsForImportReport prints the reason to the
			// console.
			JOptionPane.showMessageDialog(null, "шифр отчета=" + codeRpt, "Внимание", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Каталог временных файлов: каталог приложения в автономном режиме, иначе C:\TEMP\KDLtmp
	 */
	private String GetPathTempSDI() {
		// The automatic-mode check also chooses the output directory used by ViewTestDocument.
		return bAutonomicMode ? sPathAppRun : "C:\\TEMP\\KDLtmp";
	}

	private String GetCatalogTemplates() {
		// In automatic mode the catalog comes from fnc without a connection; otherwise it is
		// looked up through the local connection.
		return bAutonomicMode ? Tools.f_GetTemplatesCatalog() : Tools.f_GetLocalTemplatesCatalog(H2connection);
	}

	private String GetVrnVib() {
		return GetValue(H2connection, "Select VRN From VBRSDEFOULT Where IDVBR = ?", sIdVbr);
	}

	/**
	 * @return первое значение запроса с одним параметром; "" - нет строк или ошибка
	 */
	private String GetValue(Connection DBconnection, String sSQL, String sParam) {
		String sReturn = "";
		try {
			PreparedStatement SQLTemp = DBconnection.prepareStatement(sSQL);
			SQLTemp.setString(1, sParam);
			ResultSet rs = SQLTemp.executeQuery();
			// A null first column is treated like no row; any other value is trimmed.
			if (rs.next() && rs.getString(1) != null) sReturn = rs.getString(1).trim();
			rs.close();
			SQLTemp.close();
		} catch (SQLException e) {
			// Errors are only logged, so callers cannot tell a failed query from an empty result.
			System.err.println("{pnlInfobject} " + sSQL + ": " + e);
		}
		return sReturn;
	}
}
