/*
 * Holds database helpers for two stores: an Oracle server reached over OCI and a local H2 database
 * whose connection is also passed in. FillInfobjectTxtFromOraByShifr copies information-object
 * field rows from Oracle into the local INFOBJECT_TXT table through a session-scoped H2 linked
 * table. FillDefaultInfobjectPrintByShifr seeds per-view print settings on the server from the
 * default rows. The other methods read single values (template catalog name, a restriction value),
 * strip path characters, or open connections. Every database method catches SQLException itself
 * and reports it through a return value such as null, false, "" or a fallback, sometimes with a
 * dialog.
 */
package pelneNia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import oracle.jdbc.pool.OracleDataSource;

public class fnc {
	
	
	/**
	 * Doubles each single quote so the value can sit inside a quoted H2 literal, and turns null
	 * into an empty string. Example: O'Hara becomes O''Hara.
	 */
	private String escapeH2Literal(String sValue){
		return sValue == null ? "" : sValue.replace("'", "''");
	}
	
	/**
	 * строковый литерал Оракла внутри запроса связанной таблицы H2
	 */
	private String linkedQueryLiteral(String sValue){
		// Two levels of quoting are needed because the value ends up in an Oracle query that is
		// itself an H2 string literal. The first doubling escapes it for Oracle.
		String sValueOra = sValue == null ? "" : sValue.replace("'", "''");
		// The second doubling and the '' wrapping escape that Oracle literal for the enclosing H2
		// literal. Example: O'Hara becomes O''Hara, then ''O''''Hara'', which H2 reads back as
		// 'O''Hara' for Oracle.
		return "''" + sValueOra.replace("'", "''") + "''";
	}
	
	/**
	 * Removes quotes, slashes, backslash, asterisk, colon, angle brackets, dots and hyphens, then
	 * trims. Example: " v1.2-a/b " becomes "v12ab". A null argument throws NullPointerException.
	 */
	public String ReplaceNotAllowedPathCharacter(String sCatalog){
		String sReturn = sCatalog.replace("\"", "").replace("'", "").replace("\\", "").replace("/", "").replace("*", "").replace(":", "").replace("<", "").replace(">", "").replace(".", "").replace("-", "");
		sReturn = sReturn.trim();
		return sReturn;
	}
	
	/**
	 * суффикс для каталогов шаблонов
	 */
	public String f_GetTemplatesCatalog(){
		return "Templates";
	}
	
	/**
	 * Returns null when the OCI connection fails, because the SQLException is only printed. A
	 * missing driver class shows a dialog, and the method still goes on to try the data source.
	 */
	public Connection GetORAConnection(String sLogin, String sPassword, String sDatabase) {
		
	    OracleDataSource ods = null;
	    Connection ORAstartconnect = null;
        try {
            try {
        	      Class.forName("oracle.jdbc.OracleDriver");
        		} catch (ClassNotFoundException  e) {
        			JOptionPane.showMessageDialog(null,  "Ошибка при регистрировании драйвера " + "oracle.jdbc.OracleDriver" + " : " + e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
        		System.err.println("1.1");
        		e.printStackTrace();      	 
            }
        	ods = new oracle.jdbc.pool.OracleDataSource();
        	ods.setUser(sLogin);
		    ods.setPassword(sPassword);
		    // The "oci" form of the URL relies on the native Oracle client. sDatabase is appended
		    // as given, for example a TNS alias.
		    String url = "jdbc:oracle:oci:@"+sDatabase;
		    ods.setURL(url);
		    ORAstartconnect = ods.getConnection();
        } catch (SQLException e) {
        	e.printStackTrace();
        }
	    return ORAstartconnect;
	  }
	
	/**
	 * Заполняет таблицу INFOBJECT_TXT локальной базы полями информационных объектов с сервера
	 * @param H2connection соединение с ЛОКАЛЬНОЙ базой
	 * @param ORAconnection соединение с СЕРВЕРНОЙ базой
	 * @param sPassword пароль к серверной базе
	 * @param sVrnVib  идентфикатор вида
	 * @param idVibH2  идентификатор вида, с которым строки записываются в локальную таблицу
	 * @param sShifr шифр инфо-объекта; если не пуст, обновляются только его строки
	 * @return false при нештатной ситуации
	 **/
	public boolean FillInfobjectTxtFromOraByShifr (Connection H2connection, Connection ORAconnection, String sPassword, String sVrnVib, int idVibH2, String sShifr){
		// Flow: drop any old link, create a temporary H2 linked table over an Oracle query,
		// optionally delete the local rows for one shifr, then copy every linked row in under
		// idVibH2. Returns true only if all of these steps finish without SQLException.
		boolean bReturn = false;
		try {
			PreparedStatement SQLInf;
			// дропнем временную таблицу
			SQLInf = H2connection.prepareStatement("DROP TABLE IF EXISTS O_INFOBJECT_TXT");
			// The link is dropped first because the CREATE below uses IF NOT EXISTS. Without the
			// drop, a link left from an earlier call would be reused with its old sVrnVib and
			// sShifr values baked in.
			SQLInf.executeUpdate();
			SQLInf.close();
			
			// создадим ссылку из H2 на данные сервера Оракла
			String sSQL = "CREATE LOCAL TEMPORARY LINKED TABLE IF NOT EXISTS O_INFOBJECT_TXT('', '"+escapeH2Literal(ORAconnection.getMetaData().getURL())+"', '"+escapeH2Literal(ORAconnection.getMetaData().getUserName())+"', '"+escapeH2Literal(sPassword)+"', "+
					"'(" +
					"Select NVL(I.SHIFROBJ, P.SHIFROBJ) SHIFROBJ, " +
					"NVL(I.NUMFIL, P.NUMFIELD_INFOBJECTPRINT) NUMFIL, " +
					"NVL(P.NAMFIL, I.NAMFIL) NAMFIL, " +
					"I.PRNOTNULL, I.NOSYM, I.TYPEFIL, I.LENGFIL, " +
					"P.NAMCOL, I.NOSTAND, I.PRIM, " +
					"I.PREXTFIELD, " +
					"NVL(P.NUMPRINT_SDI,I.NUMPP) NUMPRINT_SDI, " +
					"P.NAMEPRINT_SDI NAMEPRINT_SDI, " +
					"NVL(P.PRPRINT_SDI, 0) PRPRINT_SDI, " +
					"NVL(P.PRUPPERCASE_SDI, 0) PRUPPERCASE_SDI, " +
					"NVL(P.NUMPRINT_SDI_zayav,I.NUMPP) NUMPRINT_SDI_zayav, " +
					"P.NAMEPRINT_SDI_zayav NAMEPRINT_SDI_zayav, " +
					"NVL(P.PRPRINT_SDI_zayav, 0) PRPRINT_SDI_zayav, " +
					"NVL(P.PRUPPERCASE_SDI_zayav, 0) PRUPPERCASE_SDI_zayav, " +
					"NVL(P.NUMPRINT_MACHINE, I.NUMPP) NUMPRINT_MACHINE, " +
					"P.NAMEPRINT_MACHINE NAMEPRINT_MACHINE, " +
					"NVL(P.PRPRINT_MACHINE, 0) PRPRINT_MACHINE, " +
					"NVL(P.PRUPPERCASE_MACHINE, 0) PRUPPERCASE_MACHINE, " +
					"P.NAMEFIELDDB NAMEFIELDDB, " +
					"P.NAMEFIELDDB_MACHINE NAMEFIELDDB_MACHINE," +
					"NVL(P.RPTWIDTH, I.RPTWIDTH) RPTWIDTH, " +
					"P.PRPAKETVVOD, " +
					"NVL(P.NUMFIELD_INFOBJECTPRINT, I.NUMFIELD_INFOBJECTPRINT) NUMFIELD_INFOBJECTPRINT, " +
					"P.PRNOVISIBLE_SP, " +
					"P.PRNOVISIBLE_ZAYAV, " +
					"P.PRNOVISIBLE_MACHINE, " +
					"P.PRSDI " +
					"from " +
					"(SELECT ROW_NUMBER() over (PARTITION BY SHIFROBJ ORDER BY NUMFIL) NUMPP, " +
					"SHIFROBJ, NUMFIL, NAMFIL, " +
					"PRNOTNULL, NOSYM, TYPEFIL, LENGFIL, " +
					"NULL NAMCOL, NOSTAND, PRIM, PREXTFIELD, " +
					"RPTWIDTH, " +
					"PRPAKETVVOD, " +
					"NUMFIELD_INFOBJECTPRINT " +
					"FROM " +
					"(SELECT SHIFROBJ, NUMFIL, NAMFIL, " +
					"PRNOTNULL, NOSYM, TYPEFIL, LENGFIL, " +
					"NOSTAND, PRIM, " +
					"NULL PREXTFIELD, " +
					"NULL RPTWIDTH, " +
					"0 PRPAKETVVOD, " +
					"NULL NUMFIELD_INFOBJECTPRINT, " +
					"NULL PRNOVISIBLE_SP, " +
					"NULL PRNOVISIBLE_ZAYAV, " +
					"NULL PRNOVISIBLE_MACHINE, " +
					"NULL PRSDI " +
					"FROM INFOBJECT_TXT " +
					"Where SHIFROBJ in (245,137,16,148,189,316,29, " +
		              "144,145,17, 203, 311, 305, 376, " +
		              "331,332,333,334,335,337,339,345) " +
					"and DATERETRO is NULL " +
	
					"UNION " +
	
					"SELECT " +
					"SHIFROBJ, NUMFIELDINFOBJECT_TXT NUMFIL, NAMFIL, " +
					"NULL PRNOTNULL, NULL NOSYM, NULL TYPEFIL, NULL LENGFIL, " +
					"NULL NOSTAND, NULL PRIM, " +
					"PREXTFIELD, " +
					"RPTWIDTH, " +
					"1 PRPAKETVVOD, " +
					"NUMFIL NUMFIELD_INFOBJECTPRINT, " +
					"PRNOVISIBLE_SP, " +
					"PRNOVISIBLE_ZAYAV, " +
					"PRNOVISIBLE_MACHINE, " +
					"PRSDI " +
					"FROM INFOBJECT_PRINT " +
					"Where SHIFROBJ in (245,137,16,148,189,316,29, " +
		              "144,145,17, 203, 311, 305, 376, " +
		              "331,332,333,334,335,337,339,345) " +

					"and ((PRPAKETVVOD = 1 and PREXTFIELD = 1) or (PRPAKETVVOD is null and PRSDI = 1)) " +
					"and vrnvib is null " +
	
					")" +
	
					") I, " +
					"(SELECT P1.SHIFROBJ, P1.numfieldinfobject_txt NUMFIL, P1.NAMFIL NAMFIL, P1.NAMEFIELDDB_SDI NAMCOL, P1.NUMFIL NUMFIELD_INFOBJECTPRINT, " +
					"P1.PRNOVISIBLE_SP, " +
					"P1.PRNOVISIBLE_ZAYAV, " +
					"P1.PRNOVISIBLE_MACHINE, " +
					"P1.PRSDI, " +
					"NVL(P2.NUMPRINT_SDI, P1.NUMPRINT_SDI) NUMPRINT_SDI, " +
					"NVL(P2.NAMEPRINT_SDI, P1.NAMEPRINT_SDI) NAMEPRINT_SDI, " +
					"NVL(P2.PRPRINT_SDI, P1.PRPRINT_SDI) PRPRINT_SDI, " +
					"NVL(P2.PRUPPERCASE_SDI, P1.PRUPPERCASE_SDI) PRUPPERCASE_SDI, " +
					"NVL(P2.NUMPRINT_SDI_zayav, P1.NUMPRINT_SDI_zayav) NUMPRINT_SDI_zayav, " +
					"NVL(P2.NAMEPRINT_SDI_zayav, P1.NAMEPRINT_SDI_zayav) NAMEPRINT_SDI_zayav, " +
					"NVL(P2.PRPRINT_SDI_zayav, P1.PRPRINT_SDI_zayav) PRPRINT_SDI_zayav, " +
					"NVL(P2.PRUPPERCASE_SDI_zayav, P1.PRUPPERCASE_SDI_zayav) PRUPPERCASE_SDI_zayav, " +
					"NVL(P2.NUMPRINT_MACHINE, P1.NUMPRINT_MACHINE) NUMPRINT_MACHINE, " +
					"NVL(P2.NAMEPRINT_MACHINE, P1.NAMEPRINT_MACHINE) NAMEPRINT_MACHINE, " +
					"NVL(P2.PRPRINT_MACHINE, P1.PRPRINT_MACHINE) PRPRINT_MACHINE, " +
					"NVL(P2.PRUPPERCASE_MACHINE, P1.PRUPPERCASE_MACHINE) PRUPPERCASE_MACHINE, " +
					"P1.NAMEFIELDDB_SDI NAMEFIELDDB, P1.NAMEFIELDDB_MACHINE, NVL(P2.RPTWIDTH, P1.RPTWIDTH) RPTWIDTH, 1 PRPAKETVVOD " +
					"FROM INFOBJECT_PRINT P1, " +
					    "INFOBJECT_PRINT P2 " +
					"Where P1.SHIFROBJ in (245,137,16,148,189,316,29, " +
		               "144,145,17, 203, 311, 305, 376, " +
		               "331,332,333,334,335,337,339,345) " +
					"and P1.PRSDI =1 " +
					"and P2.PRSDI(+) =1 " +
					"and P1.vrnvib is NULL " +
					"and P2.vrnvib(+)=" + linkedQueryLiteral(sVrnVib) + " " +
					"and P1.SHIFROBJ = P2.SHIFROBJ(+) " +
					"and P1.NUMFIL =P2.NUMFIL(+) " +
					") P " +
					"where P.SHIFROBJ = I.SHIFROBJ(+) " +
					"and P.NUMFIL = I.NUMFIL(+) ";

			if (!sShifr.isEmpty()){
				// The filter is added to the outer WHERE, so only P rows of this shifr reach the
				// link.
				sSQL += " and P.SHIFROBJ=" + linkedQueryLiteral(sShifr);
			}
		
			// TO_NUMBER makes codes sort numerically, for example 16 before 137, instead of as
			// text where "137" comes before "16".
			sSQL += " Order by TO_NUMBER(SHIFROBJ), NUMFIL ";
			// Closes the quoted subquery literal opened after the password and ends the CREATE
			// LINKED TABLE argument list.
			sSQL += ")'" +  ");";
			SQLInf = H2connection.prepareStatement(sSQL);
			// From here on, O_INFOBJECT_TXT exposes the Oracle query's rows to this H2 session
			// only, because it is LOCAL TEMPORARY.
			SQLInf.executeUpdate();
			
			
			//Удалим строки
			if (!sShifr.isEmpty()){
				// Only one shifr's rows for this IDVBR are replaced. With an empty sShifr nothing
				// is deleted, so the insert adds rows next to any that are already stored.
				PreparedStatement SQLinsToH2 = H2connection.prepareStatement("Delete From INFOBJECT_TXT Where IDVBR = ? and SHIFROBJ = ?");
				SQLinsToH2.setInt(1, idVibH2);
				SQLinsToH2.setString(2, sShifr);
				SQLinsToH2.executeUpdate();
				SQLinsToH2.close();
			}

			// наполним нашу таблицу
			PreparedStatement SQLinsToH2 = H2connection.prepareStatement("Insert Into INFOBJECT_TXT (" +
					"IDVBR," +
					"SHIFROBJ, " +
					"NUMFIL, " +
					"NAMFIL, " +
					"PRNOTNULL, " +
					"NOSYM, " +
					"TYPEFIL, " +
					"LENGFIL, " +
					"NAMCOL, " +
					"NOSTAND,  " +
					"PREXTFIELD, " +
					"NUMPRINTMACHINE, " +
					"NAMEPRINTMACHINE, " +
					"PRPRINTMACHINE, " +
					"PRUPPERCASEMACHINE, " +
					"NUMPRINT, " +
					"NAMEPRINT, " +
					"PRPRINT, PRUPPERCASE, " +
					"NUMPRINTZAYAV, " +
					"NAMEPRINTZAYAV, " +
					"PRPRINTZAYAV, PRUPPERCASEZAYAV, " +
					"NAMEFIELDDB," +
					"NAMEFIELDDB_MACHINE," +
					"RPTWIDTH, " +
					"PRPAKETVVOD, " +
					"NUMFIELD_INFOBJECTPRINT," +
					"PRNOVISIBLE_SP, PRNOVISIBLE_ZAYAV, PRNOVISIBLE_MACHINE, PRSDI, PRIM" +
					") " +
					"Select ?, SHIFROBJ, NUMFIL, NAMFIL, PRNOTNULL, NOSYM, TYPEFIL, LENGFIL, NAMCOL, NOSTAND, PREXTFIELD, NUMPRINT_MACHINE, NAMEPRINT_MACHINE, PRPRINT_MACHINE, PRUPPERCASE_MACHINE, NUMPRINT_SDI, NAMEPRINT_SDI, PRPRINT_SDI, PRUPPERCASE_SDI, NUMPRINT_SDI_zayav, NAMEPRINT_SDI_zayav, PRPRINT_SDI_zayav, PRUPPERCASE_SDI_zayav, NAMEFIELDDB, NAMEFIELDDB_MACHINE,RPTWIDTH, PRPAKETVVOD, NUMFIELD_INFOBJECTPRINT,PRNOVISIBLE_SP, PRNOVISIBLE_ZAYAV, PRNOVISIBLE_MACHINE, PRSDI, PRIM " +
					"FROM O_INFOBJECT_TXT ");
			// The leading ? in the select list stamps every copied row with the local view id.
			SQLinsToH2.setInt(1, idVibH2);
			SQLinsToH2.executeUpdate();
			SQLinsToH2.close();
			
			
			// This closes the statement that created the link, which stayed open while the copy
			// ran.
			SQLInf.close();
			bReturn = true;
		}  catch (SQLException e) {
			// Any SQL failure at any step lands here. Steps that already ran, such as the delete,
			// are not undone here, and the method returns false.
			JOptionPane.showMessageDialog(null, "{tools.fnc} FillInfobjectTxtFromOraByShifr " + e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}

		return bReturn;
	}
	
	
	/**
	 * Заполняет список полей ИО для вида дефолтными значениями, если для вида их ещё нет.
	 * @param ORAconnection соединение с СЕРВЕРНОЙ базой
	 * @param sVrnVib  идентфикатор вида
	 * @param sShifr шифр инфо-объекта
	 * @return false при нештатной ситуации
	 **/
	public boolean FillDefaultInfobjectPrintByShifr (Connection ORAconnection, String sVrnVib, String sShifr){
		// Makes the per-view configuration exist by copying the default rows (vrnvib null) of one
		// shifr under sVrnVib, only when that view has none yet. Calling it again inserts nothing.
		boolean bReturn = false;
		try {
			
			// Надо ли создавать строки для ИО в конфигурации
			PreparedStatement SQLTemp;
			SQLTemp = ORAconnection.prepareStatement("Select count(1) From INFOBJECT_PRINT Where vrnvib = ? and shifrobj = ?");
			SQLTemp.setString(1, sVrnVib);
			SQLTemp.setString(2, sShifr);
			ResultSet rs = SQLTemp.executeQuery();
			// A COUNT query always yields exactly one row, so next() is not checked.
			rs.next();
			int nCount = rs.getInt(1);
			rs.close();
			SQLTemp.close();
			// The copy runs only when the count is zero. A shifr with no default rows still ends
			// with nothing inserted and a true result.
			if (nCount <= 0){
				PreparedStatement SQLInf = ORAconnection.prepareStatement("Insert Into INFOBJECT_PRINT (" +
		            "vrnvib, " +
		            "shifrobj, " +
		            "numfil, " +
		            "namfil, " +
		            "prnotnull, " +
		            "numprint, " +
		            "nameprint, " +
		            "prprint, " +
		            "prim, " +
		            "prpreffnull, " +
		            "prpaketvvod, " +
		            "prextfield, " +
		            "numfieldinfobject_txt, " +
		            "numprint_sdi, " +
		            "nameprint_sdi, " +
		            "prprint_sdi, " +
		            "pruppercase_sdi, " +
		            "numprint_machine, " +
		            "nameprint_machine, " +
		            "prprint_machine, " +
		            "pruppercase_machine, " +
		            "prprimaryfield, " +
		            "namefielddb, " +
		            "namefielddb_sdi, " +
		            "numprint_sdi_zayav, " +
		            "nameprint_sdi_zayav, " +
		            "prprint_sdi_zayav, " +
		            "pruppercase_sdi_zayav, " +
		            "namefielddb_machine, " +
		            "PRNOVISIBLE_SP, " +
		            "PRNOVISIBLE_ZAYAV, " +
		            "PRNOVISIBLE_MACHINE, " +
		            "PRSDI, " +
		            "prkonf " +
		          ") " +
		          "Select ?, " +
		            "shifrobj, " +
		            "numfil, " +
		            "namfil, " +
		            "prnotnull, " +
		            "numprint, " +
		            "nameprint, " +
		            "prprint, " +
		            "prim, " +
		            "prpreffnull, " +
		            "prpaketvvod, " +
		            "prextfield, " +
		            "numfieldinfobject_txt, " +
		            "numprint_sdi, " +
		            "nameprint_sdi, " +
		            "prprint_sdi, " +
		            "pruppercase_sdi, " +
		            "numprint_machine, " +
		            "nameprint_machine, " +
		            "prprint_machine, " +
		            "pruppercase_machine, " +
		            "prprimaryfield, " +
		            "namefielddb, " +
		            "namefielddb_sdi, " +
		            "numprint_sdi_zayav, " +
		            "nameprint_sdi_zayav, " +
		            "prprint_sdi_zayav, " +
		            "pruppercase_sdi_zayav, " +
		            "namefielddb_machine, " +
		            "PRNOVISIBLE_SP, " +
		            "PRNOVISIBLE_ZAYAV, " +
		            "PRNOVISIBLE_MACHINE, " +
		            "PRSDI, " +
		            "prkonf " +
		          "From INFOBJECT_PRINT " +
		          "Where shifrobj = ? and vrnvib is NULL");
		
		
				// The first parameter is the select-list value that becomes vrnvib on every copied
				// row; the second limits the source rows to this shifr.
				SQLInf.setString(1, sVrnVib);
				SQLInf.setString(2, sShifr);
				SQLInf.executeUpdate();
    
				SQLInf.close();
			}
			bReturn = true; 
		}  catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "{pnlInfobject} FillDefaultInfobjectPrintByShifr " + e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}

		return bReturn;
	}
	
	
	/**
	 * @param DBconnection
	 * @return имя каталога шаблонов с номером версии ПО
	 */
	public String f_GetLocalTemplatesCatalog(Connection DBconnection){

		// Builds "Templates" plus the software version with its dots removed. Example: VERPO 2.1.5
		// gives Templates215. With no ABOUT_PO row the result is just Templates.
		String sVersionPO = "";
		try {
			PreparedStatement statement = DBconnection.prepareStatement("Select REPLACE(VERPO, '.', '') VERPO, VERPO V from ABOUT_PO ");
			ResultSet rs = statement.executeQuery();
	
			if ( rs.next() ){
				// The dots are stripped in Java from the raw column V, not taken from the REPLACE
				// column.
				sVersionPO = rs.getString("V").replace(".", "");
			}
			rs.close();
			statement.close();
		} catch (SQLException e) {
			// On a query failure the fixed version 001 is used, giving Templates001.
			sVersionPO = "001";
			e.printStackTrace();
		}
		return f_GetTemplatesCatalog() + sVersionPO;
		
	}
	
	/**
	 * Returns the valueuser stored in VIBRESTRICTIONS for a view id and restriction id, matching
	 * the restriction id case-insensitively. The result is "" when there is no match or on a SQL
	 * error.
	 */
	public String GETNORMIZB(Connection DBconnection, String sIdVbr, String sShifrCon) {
		String sReturn = "";
		try {
			// The count is taken first so the second query runs only when a row exists. Its next()
			// is then known to succeed.
			PreparedStatement statementVib = DBconnection.prepareStatement("Select count(1) from VIBRESTRICTIONS where IDVBR =? and UPPER(idrestrict)=UPPER(?)");
			statementVib.setString(1, sIdVbr);
			statementVib.setString(2, sShifrCon);
			ResultSet rsVib = statementVib.executeQuery(); 
			rsVib.next();
			if (rsVib.getInt(1)>0) {
				rsVib.close();
				statementVib.clearParameters();
				statementVib.close();
				statementVib = DBconnection.prepareStatement("Select valueuser from VIBRESTRICTIONS where IDVBR =? and UPPER(idrestrict)=UPPER(?)");
				statementVib.setString(1, sIdVbr);
				statementVib.setString(2, sShifrCon);
				rsVib = statementVib.executeQuery();
				rsVib.next();
				// If several rows match, the value comes from whichever row the database returns
				// first.
				sReturn = rsVib.getString("valueuser");
				rsVib.close();
			}
			statementVib.close();
		} catch (SQLException e) {
			sReturn ="";
			e.printStackTrace();
		}
		return sReturn;
	}
	
	
	/**
	 * Opens the H2 settings database at sPathH2 and makes sure INITPARAMETERS and INITCONFIG
	 * exist. It returns null after any failure, with the connection closed. bContinue carries
	 * success from one step to the next.
	 */
	public Connection GetH2SettingsConnection(String sLogin, String sPassword, String sPathH2) {
		Connection H2conn = null;
		
		boolean bContinue = true;
		
		try{
			Class.forName("org.h2.Driver");
			
		}catch(ClassNotFoundException e){
			bContinue = false;
			JOptionPane.showMessageDialog(null, "Невозможно подключиться к БД (org.h2.Driver). (каталог: " + sPathH2 + ")" + ": " + e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
		}

		if (bContinue){
			try{
				// sPathH2 is appended after "jdbc:h2:", so it may be a file path or any H2 URL
				// suffix.
				H2conn = DriverManager.getConnection("jdbc:h2:"+sPathH2, sLogin, sPassword);
			}catch(Exception e){
				bContinue = false;
				// Every connection failure is reported with this one locked-database message,
				// whatever the cause.
				JOptionPane.showMessageDialog(null, "База заблокирована другим пользователем.", "Внимание", JOptionPane.PLAIN_MESSAGE);
			}
		}

		// проверим наличие таблиц
		if (bContinue){
			try {
				PreparedStatement SQLtmp1 = H2conn.prepareStatement("Select COUNT(1) from INFORMATION_SCHEMA.TABLES where TABLE_NAME = 'INITPARAMETERS'");
				ResultSet rsTmp1 = SQLtmp1.executeQuery();
		        rsTmp1.next();
		        if (rsTmp1.wasNull()){
		        	bContinue = false;
		        }else{
		        	// Any count other than 1 leads to the table being created below.
		        	if (rsTmp1.getInt(1) != 1){
		        		bContinue = false;
		        	}
		        }
		        rsTmp1.close();
		        SQLtmp1.close();
	
		        
		        // bContinue is reused here to mean the table exists. It is set back to true once
		        // the table is created, so the rest of the setup goes on.
		        if (!bContinue){
					// создаём настроечную таблицу если её ещё не создали
					PreparedStatement SQLcreate = H2conn.prepareStatement(
						"CREATE TABLE PUBLIC.INITPARAMETERS (" +
							"VRNVIB VARCHAR NOT NULL, " +
							"KOMISSORGNAMEVN VARCHAR NULL, " +
							"NAMESPISRG VARCHAR NULL, " +
							"NAMESPISRG_ROD VARCHAR NULL, " +
							"NAMENULLRG VARCHAR NULL, " +
							"NAMETERRG VARCHAR NULL, " +
							"NAMETERRGROUPPROP VARCHAR NULL, " +
							"NAMEOTHERIZO VARCHAR NULL, "+
							"PRNOTVIEWPROPSOSTRG VARCHAR NULL, " +
							"PRNOTVIEWMAJNAMEOKR VARCHAR NULL, " +
							"FORMIRSPISPROP VARCHAR NULL, " +
							"FORMIRSPISMAJ VARCHAR NULL, " +
							"PRSETDIFOOTNOTE VARCHAR NULL, "+
							"PRVIEWMACHINEKAND VARCHAR NULL, " +
							"PRVIEWMACHINEIO VARCHAR NULL, " +
							"PRVIEWMACHINEKOMISS VARCHAR NULL, " +
							"TITLERG_OUT VARCHAR(1000) NULL, " +
							"TITLEMJ_OUT VARCHAR(1000) NULL, " +
							"TITLEPR_OUT VARCHAR(1000) NULL, " +
							"TITLEDI_OUT VARCHAR(1000) NULL, " +
							"DATE_ADD TIMESTAMP AS CURRENT_TIMESTAMP NOT NULL" +
						")");
					// DATE_ADD is a computed column that H2 fills with CURRENT_TIMESTAMP, so
					// inserts leave it out.
					SQLcreate.executeUpdate(); 
					SQLcreate.close();
					H2conn.commit();
					

					System.out.println("H2 DB settings was created");
					bContinue = true;
				}
				
				// INITCONFIG is created on each call when it is absent, including for databases
				// whose INITPARAMETERS already existed.
				PreparedStatement SQLcreate = H2conn.prepareStatement(
						"CREATE TABLE IF NOT EXISTS PUBLIC.INITCONFIG (" +
							"PRVIEWOO VARCHAR(1) NULL, " +
							"PATHOORUN VARCHAR NULL " +
						")");
				SQLcreate.executeUpdate(); 
				SQLcreate.close();
				H2conn.commit();
			}catch (SQLException se) {
				System.out.println("H2 settings {pelneNia.fnc.GetH2SettingsConnection} SQL Exception: " + se);
				// A failure in table checks or creation makes the method close the connection
				// below and return null.
				bContinue = false;
			}
		}
		
		if (!bContinue){
			// A database that was opened is closed, so that its file is not left locked.
			try {
				if (H2conn != null) H2conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			H2conn = null;
		}
		return H2conn;
	}
}
