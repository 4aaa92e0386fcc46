package pelneNia;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.commons.io.FileUtils;

@SuppressWarnings("serial")
public class frDocOut extends JFrame {

	private JTextField textFieldNullRG;
	private JTextPane textPane_Rg;
	private JTextPane textPane_Pr;
	private JTextPane textPane_Mj;
	private JCheckBox chckbxDIfootnote;
	private JTextField textFieldNameSpisRG;
	private JTextField textFieldNameSpisRG_rod;
	private JTextField textFieldNameTerrRG;
	private JTextField textFieldFormirSpisProp;
	private JTextField textFieldFormirSpisMaj;
	private JTextArea textAreaTerrGroupProp;
	private JTextField textFieldNameOtherIZO;
	private JCheckBox chckbxPrNotViewMajNameOkr;
	private JCheckBox chckbxPrNotViewPropSostRG;
	private JComboBox cmbNameRpt;

	private boolean bMJ_O = false;
	private boolean bPR = false;
	private boolean bMJ = false;
	private String resultVidKomiss = "-1";

	private String sShifrUnion = "";
	private int idVBR;

	private String sCatalogInitDB = "C:" + File.separator + "Temp" + File.separator + "KDLtmp" + File.separator + "initkdl";
	private static String sNameSettingsDB = "settings";

	private Connection H2test = null;
	private Connection H2connection;
	private fnc Tools = new fnc();

	private JTextField textFieldKomissNameVn;

	@SuppressWarnings("unused")
	private void ApplyChangesToSettingsDB(String vrnVib){
		//vrnVib - признак обрабатываемых выборов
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
			// VBRS is committed before the settings base is opened, so a failure there does not
			// undo it.
			H2connection.commit();
		}catch(SQLException e){
			e.printStackTrace();
		}
		// The path is C:\Temp\KDLtmp\initkdl\settings. A null connection skips the whole settings
		// update.
		Connection h2settingsDB = Tools.GetH2SettingsConnection("sa", "", sCatalogInitDB + File.separator + sNameSettingsDB);

		if(h2settingsDB != null){
			try{
				PreparedStatement stSettings = h2settingsDB.prepareStatement("Select count(*) From INITPARAMETERS where VRNVIB =?");
				stSettings.setString(1, vrnVib);
				ResultSet rsOrg = stSettings.executeQuery();
				if(rsOrg.next()){
					// Only one matching row is updated. A count of 0 or above 1 goes to the
					// message, and no row is inserted.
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
						// The order of the values must follow the placeholders: 14 fields, then
						// VRNVIB as the 15th.
						int nIndexPrm= 1;
						stSettingsUpdate.setString(nIndexPrm, textFieldNameSpisRG.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textFieldNameSpisRG_rod.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textFieldNullRG.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textFieldNameTerrRG.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textAreaTerrGroupProp.getText()); nIndexPrm++;
						stSettingsUpdate.setString(nIndexPrm, textFieldNameOtherIZO.getText()); nIndexPrm++;
						// The flags are stored as the strings "1" and "0".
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
				h2settingsDB.close();
				if(h2settingsDB != null) h2settingsDB = null;
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the H2 test base and returns it only if the driver loads, the base opens, VBRS and
	 * T_148 exist and T_148 has rows.
	 */
	private Connection GetConnectionH2Test(String sLogin, String sPassword, String sPathH2){
		Connection H2conn = null;
		boolean bContinue = true;

		//подключение реализации поставщика для связи с БД H2
		try{
			Class.forName("org.h2.Driver");	//подключение реализации поставщика
		}catch(ClassNotFoundException e){
			bContinue = false;
			JOptionPane.showMessageDialog(null, "Невозможно подключиться к БД (org.h2.Driver). (каталог: "+ sPathH2 + ")"+ ": " +e.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
		}

		//соединение
		if(bContinue){
			try{
				// Any connection exception is reported as a base locked by another user.
				H2conn = DriverManager.getConnection("jdbc:h2:"+ sPathH2, sLogin, sPassword);
			}catch (Exception e){
				bContinue = false;
				JOptionPane.showMessageDialog(null, "База заблокирована другим пользователем.", "Внимание", JOptionPane.PLAIN_MESSAGE);
			}
		}
		if(bContinue){	//дополнительно
			try{	//проверка базы на "пригодность" (наличие таблиц и заполнение)
				PreparedStatement SQLtmp1 = H2conn.prepareStatement("Select COUNT(1) from INFORMATION_SCHEMA.TABLES where TABLE_NAME IN ('VBRS', 'T_148')");
				ResultSet rsTmp1 = SQLtmp1.executeQuery();
				rsTmp1.next();
				// Usable only if both VBRS and T_148 are present, so the count must be exactly 2.
				if(rsTmp1.wasNull()) bContinue = false; else if(rsTmp1.getInt(1) != 2) bContinue = false;
				rsTmp1.close();
				SQLtmp1.close();
				if(bContinue == false) {
					JOptionPane.showMessageDialog(null, "База данных не соответствует структуре.", "Внимание", JOptionPane.PLAIN_MESSAGE);
 				} else {
					SQLtmp1 = H2conn.prepareStatement("Select COUNT(1) from T_148");
					rsTmp1 = SQLtmp1.executeQuery();
					rsTmp1.next();
					// A base with the right tables but no T_148 rows is rejected too.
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
		// T_148.
		if(bContinue == false) H2conn = null;
		return H2conn;
	}

	private void CopyDbTest(String sSourcePath, String sDestPath, String sFileName){	//копирование на Машину Пользователя базы тестов
		//если файла БД с тестами не существует (возможно, предыдущее копирование было прервано), то он копируется
		File fileDBTest = new File(sDestPath + File.separator + sFileName);
		// An existing copy is deleted only if the source file exists, so a missing source keeps
		// the old copy. The copy is attempted in every case.
		if(fileDBTest.exists())	//если файл БД с тестами уже существует...
			if(fileDBTest.isFile()){	//..и это файл...
				File fileDBSrc = new File(sSourcePath + File.separator + sFileName);
				//...и существует файл-источник БД, то...
				if(fileDBSrc.exists() && fileDBSrc.isFile())
					//...он удаляется, чтобы потом быть скопированным...
					fileDBTest.delete();
				try {
					// Waits one second after the deletion check and before copying.
					TimeUnit.SECONDS.sleep(1);	//пауза перед копированием
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		try {
			FileUtils.copyFile(new File(sSourcePath + File.separator + sFileName), new File(sDestPath + File.separator + sFileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String sPathAutonomicModeTemplatesOriginal = "Templates_Original";

	private void CopyTemplatesCatalog(String sSourcePath, String sDestPath, String sLocalTemplatesName, boolean bAutonomicMode){	//копирование соответствующего каталога шаблонов на Машину Пользователя
		//sSourcePath - каталог, содержащий каталог шаблонов
		//sDestPath - место размещения шаблонов на Машине Пользователя
		String sCatalogTemplateDest = Tools.f_GetTemplatesCatalog();
		// In autonomic mode the source is Templates_Original, and the local catalog takes the
		// templates catalog name.
		if(bAutonomicMode) {
			sCatalogTemplateDest = sPathAutonomicModeTemplatesOriginal;
			sLocalTemplatesName = Tools.f_GetTemplatesCatalog();
		}
		File fLocalCatalog = new File(sDestPath + File.separator + sLocalTemplatesName);	//локальный каталог шаблонов
		File fTempatesCatalog = new File(sSourcePath + File.separator +  sCatalogTemplateDest);	//каталог шаблонов на диске
System.out.println("fLocalCatalog="+sLocalTemplatesName);
System.out.println("fTempatesCatalog="+sCatalogTemplateDest);
		// Files are copied only when the local catalog is absent, so an existing catalog is never
		// refreshed.
		if(!fLocalCatalog.exists()) {
			fLocalCatalog.mkdir();	//создать локальный каталог, если он не существует
			String[] files = fTempatesCatalog.list();	//массив файлов каталога шаблонов на диске
			String[] ss = files;
			for (String temp: ss){	//копирование файлов по одному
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
		// A null or empty selection gives an empty code.
		if(cmbNameRpt.getSelectedItem() == null) return codeRpt;
		if("".equals(cmbNameRpt.getSelectedItem())) return codeRpt;
		//код отчета определяется по ключу выбранного в списке отчета
		for(Map.Entry<Integer, String> entry : hmReports.entrySet()) {
			if(entry.getValue().equals(cmbNameRpt.getSelectedItem())){
				String sTemp = entry.getKey().toString();
				// Maps the list key to the report code, e.g. key 4 gives "3". The loop goes on, so
				// if several entries share the selected name, the last one iterated wins. Keys
				// outside 1..8 leave "".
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

	private boolean isCheckVidKomiss(String sShifr){
		boolean bReturn = false;
		// Reset first so a repeated call does not return a stale choice.
		resultVidKomiss = "-1";	//сброс в начале, чтобы в случае повторного обращения не возвращать "устаревший" код выбора
		if(!"137".equals(sShifr))	//для шифра 137 выбор не предусмотрен
			if((bPR || bMJ) && bMJ_O){
				try {
					dlgSelectKomiss dialogKomiss = new dlgSelectKomiss();
					resultVidKomiss = dialogKomiss.showDialog();
					if(!"".equals(resultVidKomiss)) bReturn = true;
					System.out.println("dialog return: "+resultVidKomiss);
				} catch (Exception ee) { ee.printStackTrace(); }
				// An empty or null answer from the dialog counts as no choice.
				if("".equals(resultVidKomiss) || (resultVidKomiss == null)) bReturn = false;
			}
		return bReturn;
	}

	private String GetVidKomiss(){
		String sReturn = resultVidKomiss;
		// The fallback applies only while no dialog choice is stored. PR or MJ alone gives "ORG",
		// MJ_O alone gives "OKR", and both or neither keep "-1". Shifr 137 always returns the
		// stored value.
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
		String sId = "";
		String sWhere = "";
		if("148".equals(sShifrTest))  sWhere = "and NUMRG = 0 and NUMCANDRG = 1";
		if("189".equals(sShifrTest) || "316".equals(sShifrTest))  sWhere = "and NUMOKR = 4";
		try{
			// The table is T_ plus the shifr, e.g. "148" gives T_148. Shifrs other than 148, 189
			// and 316 filter by IDUNION only.
			PreparedStatement SQLTemp = H2test.prepareStatement("Select ID From T_"+sShifrTest+"  "
					+"where IDUNION=? "
					+sWhere);
			SQLTemp.setString(1, sIdUnionTmp);
			ResultSet rs = SQLTemp.executeQuery();
			if(rs.next()) sId = rs.getString("ID");
			rs.close();
			SQLTemp.close();
		}catch(SQLException e) { e.printStackTrace();}
		// With no matching row the id falls back to "1".
		if("".equals(sId) || sId == null) sId = "1";
		return sId;
	}

}
