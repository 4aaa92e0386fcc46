/*
 * Builds a test document for report codeRpt by filling an RTF template with data of the test
 * elections of union sIdUnion, and writes it to sPathOut. Run looks up the elections row in VBRS
 * and the template name in SHABLONRPT, then checks that the template file exists. It replaces
 * simple tags with column values and VIDKOMISS, then fills the three field-list tags through
 * GetFields, using the objects in arObj and their INFOBJECT_TXT settings. GetRow handles every
 * single-row lookup as a map keyed by upper-case column names. Rtf escapes each inserted text. Any
 * missing piece makes Run return false after printing the reason.
 */
package reports;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kdsys.RptArrObj;

/**
 * Тестовый документ отчета codeRpt: шаблон RTF из SHABLONRPT (каталог sCatalogTemplates рядом с файлом
 * тестовой базы), теги которого заполняются данными тестовых выборов объединения sIdUnion.
 * Теги: &lt;FIELDS&gt;, &lt;FIELDS_ZAYAV&gt;, &lt;FIELDS_MACHINE&gt; - поля объектов в этих формах,
 * &lt;VIDKOMISS&gt; - вид комиссии, &lt;столбец&gt; - столбцы строк VBRS и DOCPARAMNASTR тестовых выборов.
 */
public class ListsForImportReport {

	private Connection H2test;
	private String sIdUnion;
	private String codeRpt;
	private ArrayList<RptArrObj> arObj;
	private boolean bView;
	private String sPathOut;
	private String sVidKomiss;
	private String sCatalogTemplates;

	public ListsForImportReport(Connection H2test, String sIdUnion, String codeRpt, ArrayList<RptArrObj> arObj, boolean bView
			, String sPathOut, String sVidKomiss, String sPathApp, String sCatalogTemplates) {
		this.H2test = H2test;
		this.sIdUnion = sIdUnion;
		this.codeRpt = codeRpt;
		this.arObj = arObj;
		this.bView = bView;
		this.sPathOut = sPathOut;
		this.sVidKomiss = sVidKomiss;
		this.sCatalogTemplates = sCatalogTemplates;
	}

	/**
	 * @return true, если документ записан в sPathOut; иначе причина выводится в консоль
	 */
	public boolean Run() {
		try {
			// If several elections belong to the union, only the first row returned is used.
			Map<String, String> hmTags = GetRow("Select * From VBRS Where IDUNION = ?", sIdUnion);
			String sIdVib = hmTags.get("IDVBR");
			if (sIdVib == null) {
				System.out.println("{ListsForImportReport} нет тестовых выборов объединения " + sIdUnion);
				return false;
			}
			String sNameShablonFile = GetRow("Select NAMESHABLONFILE From SHABLONRPT Where CODERPT = ?", codeRpt).get("NAMESHABLONFILE");
			if (sNameShablonFile == null || "".equals(sNameShablonFile.trim())) {
				System.out.println("{ListsForImportReport} нет шаблона отчета " + codeRpt + " в SHABLONRPT");
				return false;
			}
			// The template is looked up relative to the directory of the test database file. For
			// example, a database in C:\KDL with catalog Templates and file sdi.rtf gives
			// C:\KDL\Templates\sdi.rtf.
			File fShablon = new File(GetPathDbTest(), sCatalogTemplates + File.separator + sNameShablonFile.trim());
			if (!fShablon.isFile()) {
				System.out.println("{ListsForImportReport} нет файла шаблона " + fShablon);
				return false;
			}
			// DOCPARAMNASTR columns replace VBRS columns of the same name, and VIDKOMISS replaces
			// both.
			hmTags.putAll(GetRow("Select * From DOCPARAMNASTR Where IDVBR = ?", sIdVib));
			hmTags.put("VIDKOMISS", sVidKomiss);

			// ISO-8859-1 maps each byte to one char and back, so the template's bytes survive the
			// replacements unchanged; text inserted through Rtf is pure ASCII.
			String sRtf = new String(Files.readAllBytes(fShablon.toPath()), StandardCharsets.ISO_8859_1);
			// Each column name becomes a tag such as <IDVBR>; null values become empty text.
			for (Map.Entry<String, String> entry : hmTags.entrySet()) {
				sRtf = sRtf.replace("<" + entry.getKey() + ">", Rtf(entry.getValue() == null ? "" : entry.getValue()));
			}
			// The information and application forms both take values from the column named in
			// NAMEFIELDDB; the machine-readable form has its own column.
			sRtf = sRtf.replace("<FIELDS>", GetFields(sIdVib, "", "NAMEFIELDDB"));
			sRtf = sRtf.replace("<FIELDS_ZAYAV>", GetFields(sIdVib, "ZAYAV", "NAMEFIELDDB"));
			sRtf = sRtf.replace("<FIELDS_MACHINE>", GetFields(sIdVib, "MACHINE", "NAMEFIELDDB_MACHINE"));

			// The output keeps the template's file name, so a later run writes over an earlier
			// document.
			File fOut = new File(sPathOut, fShablon.getName());
			fOut.getParentFile().mkdirs();
			Files.write(fOut.toPath(), sRtf.getBytes(StandardCharsets.ISO_8859_1));
			System.out.println("{ListsForImportReport} записан " + fOut.getAbsolutePath());
			if (bView) {
				// A failure to open the file does not change the result: the document was written,
				// so true is still returned.
				try {
					Desktop.getDesktop().open(fOut);
				} catch (IOException | UnsupportedOperationException e) {
					System.err.println("{ListsForImportReport} " + e);
				}
			}
			return true;
		} catch (SQLException | IOException e) {
			System.out.println("{ListsForImportReport} отчет " + codeRpt + ": " + e);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Поля объектов в форме sForm ("" - сведения, "ZAYAV", "MACHINE"): по абзацу "наименование: значение"
	 * на поле с признаком вывода, в порядке вывода; значение - столбец T_шифр, названный в sNameFieldDB
	 */
	private String GetFields(String sIdVib, String sForm, String sNameFieldDB) throws SQLException {
		StringBuilder sb = new StringBuilder();
		for (RptArrObj obj : arObj) {
			// One T_ row per object is read. With no row the map is empty, and every value prints
			// as "".
			Map<String, String> hmObj = GetRow("Select * From T_" + obj.sShifr + " Where ID = ?", obj.sId);
			// sForm is added to the column names. For example, "ZAYAV" gives NAMEPRINTZAYAV,
			// PRPRINTZAYAV and NUMPRINTZAYAV, while "" gives the base columns. A null print name
			// falls back to NAMFIL.
			PreparedStatement SQLTemp = H2test.prepareStatement("Select NVL(NAMEPRINT" + sForm + ", NAMFIL) NAMEPRINT, PRUPPERCASE" + sForm
					+ " PRUPPERCASE, " + sNameFieldDB + " NAMEFIELD From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ = ? and PRPRINT" + sForm
					+ " = 1 Order By NUMPRINT" + sForm + ", NUMFIL");
			SQLTemp.setString(1, sIdVib);
			SQLTemp.setString(2, obj.sShifr);
			ResultSet rs = SQLTemp.executeQuery();
			while (rs.next()) {
				// The data column name is upper-cased to match GetRow's keys; a null or unknown
				// name gives "".
				String sValue = rs.getString("NAMEFIELD") == null ? null : hmObj.get(rs.getString("NAMEFIELD").trim().toUpperCase());
				if (sValue == null) sValue = "";
				if ("1".equals(rs.getString("PRUPPERCASE"))) sValue = sValue.toUpperCase();
				// Each field becomes one RTF paragraph ending in \par.
				sb.append(Rtf(rs.getString("NAMEPRINT") + ": " + sValue)).append("\\par\n");
			}
			rs.close();
			SQLTemp.close();
		}
		return sb.toString();
	}

	/**
	 * @return столбцы первой строки запроса по именам; пусто - нет строк
	 */
	private Map<String, String> GetRow(String sSQL, String sParam) throws SQLException {
		Map<String, String> hmRow = new HashMap<String, String>();
		PreparedStatement SQLTemp = H2test.prepareStatement(sSQL);
		SQLTemp.setString(1, sParam);
		ResultSet rs = SQLTemp.executeQuery();
		if (rs.next()) {
			ResultSetMetaData md = rs.getMetaData();
			for (int nColumn = 1; nColumn <= md.getColumnCount(); nColumn++) {
				// Labels are upper-cased so lookups do not depend on the case the driver reports;
				// with two equal labels, the later column wins.
				hmRow.put(md.getColumnLabel(nColumn).toUpperCase(), rs.getString(nColumn));
			}
		}
		rs.close();
		SQLTemp.close();
		return hmRow;
	}

	/**
	 * Каталог файла тестовой базы (из адреса соединения jdbc:h2:путь)
	 */
	private File GetPathDbTest() throws SQLException {
		// Strips the jdbc:h2: prefix and any ;options. For example,
		// jdbc:h2:C:/KDL/test;MODE=Oracle gives C:/KDL/test, whose parent directory is C:/KDL.
		String sPath = H2test.getMetaData().getURL().substring("jdbc:h2:".length()).split(";")[0];
		return new File(sPath).getAbsoluteFile().getParentFile();
	}

	/**
	 * Текст в RTF: \ { } экранируются, символы вне ASCII - как \\uN?
	 */
	private String Rtf(String sText) {
		StringBuilder sb = new StringBuilder();
		for (char ch : sText.toCharArray()) {
			// Backslash and braces are RTF control characters, so each gets a leading backslash.
			if (ch == '\\' || ch == '{' || ch == '}') {
				sb.append('\\').append(ch);
			} else if (ch > 127) {
				sb.append("\\u").append((int) (short) ch).append('?');
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
