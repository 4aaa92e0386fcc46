package pelneNia;
import java.awt.EventQueue;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class frDocOut extends JFrame {

	private fnc Tools = new fnc();
	private JTextField textFieldFmtPropOkrRG;
	private JTextField textFieldFmtMajTitleOkr;
	private JTextField textFieldFmtOtherTextOkr;

	/**
	 * Opens the copy-settings window, or brings it to the front if the flag says one is already
	 * open.
	 */
	private void CallSelectVbrSettings(final Connection DBconnModeWork, final Connection DBconnModeTrain, final boolean bDbModeIsWork)
	{
   	 if (!bdlgSelectVbrToCopySettings)
			 {			
       // The window is built and shown on the event dispatch thread, after this method returns.
       EventQueue.invokeLater(new Runnable() {
         public void run() {
	       	 try {
	         		frameSelectVbrToCopySettings = new frSelectVbrToCopySettings(DBconnModeWork,DBconnModeTrain, bDbModeIsWork,H2connection, idVBR);
	         		frameSelectVbrToCopySettings.setLocationRelativeTo(frDocOut.this);
	         		frameSelectVbrToCopySettings.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	         		frameSelectVbrToCopySettings.setVisible(true);
             frameSelectVbrToCopySettings.addWindowListener(new java.awt.event.WindowListener() {
               @Override
               public void windowActivated(java.awt.event.WindowEvent event) {
                   // The flag is set only when the window is activated, not when it is created.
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
                   // Clearing the flag on close lets the next call build a fresh window instead of
                   // raising this one.
                   bdlgSelectVbrToCopySettings = false;
                   
                   // The panels are redrawn and the confirmation shown only when the copy reports
                   // success. A cancelled or failed copy leaves them as they were.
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

                  		 // A single-button option dialog; its return value is not used.
                  		 Object[] options = {"\u041e\u041a"};
          						 JOptionPane.showOptionDialog(frDocOut.this, "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0438\u0437 \u0443\u043a\u0430\u0437\u0430\u043d\u043d\u043e\u0439 \u0438\u0437\u0431\u0438\u0440\u0430\u0442\u0435\u043b\u044c\u043d\u043e\u0439 \u043a\u0430\u043c\u043f\u0430\u043d\u0438\u0438 \u0441\u043a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u043d\u044b \u0443\u0441\u043f\u0435\u0448\u043d\u043e."
          						 	,"\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE,null,options, options[0]);
                  	 }
              }
             });
	         	 }
	         	 catch (Exception e) {
	           	e.printStackTrace();
	             JOptionPane.showMessageDialog(null,"{frDocOut}"+ " call frameSelectVbrToCopySettings "+e,"\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435",JOptionPane.INFORMATION_MESSAGE);

	         	 }
         }
       });
			 }
   	 else 
   	 {
   		frameSelectVbrToCopySettings.toFront();
   		frameSelectVbrToCopySettings.repaint();
	}

  }

private boolean bdlgSelectVbrToCopySettings = false;
private Connection H2connection;
private int idVBR;
private frSelectVbrToCopySettings frameSelectVbrToCopySettings;

/**
 * Resets the print settings for sShifr to defaults on the Oracle side. It then overwrites them row
 * by row from INFOBJECT_TXT for this idVBR and sShifr. If H2 holds no rows, only the defaults
 * remain.
 */
private void ApplyChangesORAInfobject_Print(Connection ORAconnection,Connection H2connection,String sVrnVib,int idVBR,String sShifr)
{
	PreparedStatement SQLInf = null;
	PreparedStatement SQLTemp = null;
	ResultSet rs;
	String sqlstr;

	// заполнение значений по умолчанию
	Tools.FillDefaultInfobjectPrintByShifr(ORAconnection,sVrnVib,sShifr);
	// далее - перезаполняем
	
	try 
	{
		SQLTemp = H2connection.prepareStatement("Select NUMFIL, NUMPRINT, NAMEPRINT, PRPRINT, PRUPPERCASE, NUMPRINTMACHINE, NAMEPRINTMACHINE, PRPRINTMACHINE, PRUPPERCASEMACHINE, NUMPRINTZAYAV, NAMEPRINTZAYAV, PRPRINTZAYAV, PRUPPERCASEZAYAV, NUMFIELD_INFOBJECTPRINT From INFOBJECT_TXT Where IDVBR = ? and shifrobj = ? Order By NUMFIL");
		SQLTemp.setInt(1,idVBR);
		SQLTemp.setString(2,sShifr);
		rs = SQLTemp.executeQuery();
		
	  while (rs.next())
	  {
			// DECODE makes the field-number match depend on prpaketvvod. When it is 1,
			// NVL(numfieldinfobject_txt,0) must equal parameter 15. Otherwise the right side is 0,
			// so only rows whose numfieldinfobject_txt is null or 0 are updated. For example,
			// prpaketvvod=0 and numfieldinfobject_txt=3 never match.
			sqlstr = "Update INFOBJECT_PRINT Set numprint_sdi = ?, nameprint_sdi = ?, prprint_sdi = ?, pruppercase_sdi = ?, numprint_machine = ?, nameprint_machine = ?, prprint_machine = ?, pruppercase_machine = ?, numprint_sdi_zayav = ?, nameprint_sdi_zayav = ?, prprint_sdi_zayav = ?, pruppercase_sdi_zayav = ? Where vrnvib = ? and shifrobj = ? and NVL(numfieldinfobject_txt, 0) = DECODE(prpaketvvod, 1, ?, 0) and numfil = ? ";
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
			// getFloat returns 0 for SQL NULL, which lines up with the NVL(...,0) on the Oracle
			// side.
			SQLInf.setFloat(15,rs.getFloat("NUMFIELD_INFOBJECTPRINT"));
			SQLInf.setFloat(16,rs.getFloat("NUMFIL"));

			// An update matching no rows changes nothing and raises no error.
			SQLInf.executeUpdate();
			SQLInf.close();
	  }
	  rs.close();	
	  SQLTemp.close();
	  if (SQLInf != null)
		  SQLInf.close();	 
	  // A single commit after all rows. If a SQLException is thrown, this commit is skipped and
	  // only the message is shown.
	  ORAconnection.commit(); 
	}	
	catch(SQLException e)
	{
		String sCaption=new StringBuilder("{frDocOut} ORA_INFOBJECT_PRINT --> INFOBJECT_TXT. ").append(e.getMessage()).toString();
		JOptionPane.showMessageDialog(null,sCaption,"\u0412\u043d\u0438\u043c\u0430\u043d\u0438\u0435",JOptionPane.INFORMATION_MESSAGE);
		e.printStackTrace();
	}

}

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

/**
 * Replaces the DOCPARAMNASTR settings row for sVrnVib: the old row is deleted, then one new row is
 * inserted from the current form values.
 */
public void ApplyChangesDocParamNastr(Connection H2connection, String sVrnVib)
{
	try 
	{
		PreparedStatement SQLins1 = H2connection.prepareStatement("Delete From DOCPARAMNASTR Where IDVBR = ?");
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
			

		// Values are bound strictly in the order of the column list above. There are 19
		// placeholders, so nIndexPrm ends at 19. Adding a column means adding a placeholder and a
		// bind at the same position.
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
		// TITLEDI_OUT is always stored as null from this form.
		SQLins1.setString(nIndexPrm,null);
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldFmtPropOkrRG.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldFmtMajTitleOkr.getText());
		nIndexPrm++;
		SQLins1.setString(nIndexPrm,textFieldFmtOtherTextOkr.getText());
		
		SQLins1.executeUpdate();
		SQLins1.close();
						
		// The commit runs only after both the delete and the insert succeed.
		H2connection.commit();
		
	} 
    catch(Exception se) 
    {
      // Catches any Exception, not just SQL errors, so a failure while reading the form fields
      // also lands here.
      JOptionPane.showMessageDialog(null,new StringBuilder("*\u041e\u0448\u0438\u0431\u043a\u0430 \u0437\u0430\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u044f \u0411\u0414SQL: ").append(se.getMessage()).toString(),"\u041e\u0448\u0438\u0431\u043a\u0430",JOptionPane.PLAIN_MESSAGE);
      se.printStackTrace();
   }
	
}

}
