/*
 * Copies print settings of another campaign, stored on the server, into the local campaign idVBR.
 * The constructor keeps either the working or the training server connection, as bDbModeIsWork
 * says. It then fills a single-selection list through FillVrnVib with the server campaign codes
 * that have print rows, leaving out the local campaign's own code. When the user presses Copy with
 * a code selected, CopySettings writes the matching rows into the local INFOBJECT_TXT. The window
 * sets copySettingsIsOK and closes only when that copy succeeds, so the caller checks the flag
 * after the window is gone. Cancel closes the window and leaves the flag false.
 */
package pelneNia;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Выбор кампании серверной базы, настройки печати (INFOBJECT_PRINT) которой копируются в INFOBJECT_TXT
 * кампании idVBR
 */
@SuppressWarnings("serial")
public class frSelectVbrToCopySettings extends JFrame {

	/**
	 * Becomes true only after CopySettings returns true.
	 */
	public boolean copySettingsIsOK = false;

	private Connection DBconnection;
	private Connection H2connection;
	private int idVBR;
	private DefaultListModel<String> listModel = new DefaultListModel<String>();
	private JList<String> listVrnVib;

	public frSelectVbrToCopySettings(Connection DBconnModeWork, Connection DBconnModeTrain, boolean bDbModeIsWork
			, Connection H2connection, int idVBR) {
		// Only one of the two server connections is kept; the other argument plays no further
		// part.
		this.DBconnection = bDbModeIsWork ? DBconnModeWork : DBconnModeTrain;
		this.H2connection = H2connection;
		this.idVBR = idVBR;
		setTitle("Импорт пользовательских настроек из других кампаний");
		setBounds(100, 100, 450, 300);

		JPanel contentPane = new JPanel(new BorderLayout(5, 5));
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.add(new JLabel("Избирательные кампании с собственными настройками:"), BorderLayout.NORTH);
		listVrnVib = new JList<String>(listModel);
		listVrnVib.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		contentPane.add(new JScrollPane(listVrnVib), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnCopy = new JButton("Копировать");
		btnCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With nothing selected, only a hint is shown and no copy is attempted.
				if (listVrnVib.getSelectedValue() == null) {
					JOptionPane.showMessageDialog(frSelectVbrToCopySettings.this, "Выберите избирательную кампанию из списка."
							, "Внимание", JOptionPane.INFORMATION_MESSAGE);
				} else if (CopySettings(listVrnVib.getSelectedValue())) {
					copySettingsIsOK = true;
					dispose();
				}
			}
		});
		buttonPane.add(btnCopy);
		JButton btnCancel = new JButton("Отмена");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(btnCancel);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		// The list is filled during construction, before the window is shown; if a query fails, a
		// message appears and the list stays empty or partly filled.
		FillVrnVib();
	}

	/**
	 * Кампании, у которых есть свои строки INFOBJECT_PRINT, кроме самой кампании idVBR
	 */
	private void FillVrnVib() {
		try {
			PreparedStatement SQLTemp = H2connection.prepareStatement("Select VRN From VBRSDEFOULT Where IDVBR = ?");
			SQLTemp.setInt(1, idVBR);
			ResultSet rs = SQLTemp.executeQuery();
			// Reads the local campaign's own code so that it can be left out of the server list.
			String sVrnVib = rs.next() ? rs.getString("VRN") : "";
			rs.close();
			SQLTemp.close();

			// Distinct and Order By give each campaign code once, in sorted order.
			SQLTemp = DBconnection.prepareStatement("Select Distinct VRNVIB From INFOBJECT_PRINT Where VRNVIB is not null and VRNVIB <> ? Order By VRNVIB");
			SQLTemp.setString(1, sVrnVib);
			rs = SQLTemp.executeQuery();
			while (rs.next()) {
				listModel.addElement(rs.getString("VRNVIB"));
			}
			rs.close();
			SQLTemp.close();
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "{frSelectVbrToCopySettings} " + e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
	}

	/**
	 * Двенадцать столбцов печати строк INFOBJECT_PRINT кампании sVrnVib - в строки INFOBJECT_TXT
	 * кампании idVBR с тем же SHIFROBJ и NUMFIL = numfil
	 */
	private boolean CopySettings(String sVrnVib) {
		try {
			PreparedStatement SQLSel = DBconnection.prepareStatement("Select SHIFROBJ, NUMFIL"
					+ ", NUMPRINT_SDI, NAMEPRINT_SDI, PRPRINT_SDI, PRUPPERCASE_SDI"
					+ ", NUMPRINT_SDI_ZAYAV, NAMEPRINT_SDI_ZAYAV, PRPRINT_SDI_ZAYAV, PRUPPERCASE_SDI_ZAYAV"
					+ ", NUMPRINT_MACHINE, NAMEPRINT_MACHINE, PRPRINT_MACHINE, PRUPPERCASE_MACHINE"
					+ " From INFOBJECT_PRINT Where VRNVIB = ?");
			SQLSel.setString(1, sVrnVib);
			ResultSet rs = SQLSel.executeQuery();
			PreparedStatement SQLUpd = H2connection.prepareStatement("Update INFOBJECT_TXT Set"
					+ " NUMPRINT = ?, NAMEPRINT = ?, PRPRINT = ?, PRUPPERCASE = ?"
					+ ", NUMPRINTZAYAV = ?, NAMEPRINTZAYAV = ?, PRPRINTZAYAV = ?, PRUPPERCASEZAYAV = ?"
					+ ", NUMPRINTMACHINE = ?, NAMEPRINTMACHINE = ?, PRPRINTMACHINE = ?, PRUPPERCASEMACHINE = ?"
					+ " Where IDVBR = ? and SHIFROBJ = ? and NUMFIL = ?");
			// Each source row updates the local row with the same object code and field number.
			// Source rows with no local match change nothing, and local rows with no source row
			// keep their values.
			while (rs.next()) {
				// Update parameters 1 to 12 take select columns 3 to 14, which skips SHIFROBJ and
				// NUMFIL. For example, parameter 1 (NUMPRINT) takes column 3 (NUMPRINT_SDI), and
				// parameter 12 (PRUPPERCASE_MACHINE) takes column 14. Both column lists must keep
				// the same order.
				for (int nIndexPrm = 1; nIndexPrm <= 12; nIndexPrm++) {
					SQLUpd.setString(nIndexPrm, rs.getString(nIndexPrm + 2));
				}
				SQLUpd.setInt(13, idVBR);
				SQLUpd.setString(14, rs.getString("SHIFROBJ"));
				SQLUpd.setString(15, rs.getString("NUMFIL"));
				SQLUpd.executeUpdate();
			}
			SQLUpd.close();
			rs.close();
			SQLSel.close();
			// All the updates are committed together. On an exception the commit is skipped, false
			// is returned and the window stays open.
			H2connection.commit();
			return true;
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "{frSelectVbrToCopySettings} " + e.getMessage(), "Внимание", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
			return false;
		}
	}
}
