/*
 * Gets a server database connection, for either the working or the training database, and exposes
 * it to the caller through public fields. If the constructor received a connection,
 * CheckConnections can adopt it as the working one without showing the form. Otherwise the form is
 * shown and Connect opens a connection through fnc, using the login, password and database fields.
 * After a success, the connection is stored in the field that matches the selected radio button,
 * bOK is set and the window is disposed. The caller reads bOK, bDbModeIsWork and the two
 * connection fields once the window has closed.
 */
package pelneNia;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Подключение к серверной базе (рабочей или учебной), из которой импортируются настройки
 */
@SuppressWarnings("serial")
public class frConnectionMode extends JFrame {

	/**
	 * Becomes true only after Connect succeeds; Cancel or closing the window leaves it false.
	 */
	public boolean bOK = false;
	/**
	 * Tells the caller which of the two connection fields holds the result.
	 */
	public boolean bDbModeIsWork = true;
	public Connection DBconnModeWork = null;
	public Connection DBconnModeTrain = null;

	/**
	 * Connection passed in by the caller; null means a new one has to be opened through the form.
	 */
	private Connection ORAconnection;
	private JRadioButton rdbtnWork;
	private JTextField textFieldLogin;
	private JPasswordField passwordField;
	private JTextField textFieldDatabase;
	private fnc Tools = new fnc();

	public frConnectionMode(Connection ORAconnection, String sPassword, String sDatabase) {
		this.ORAconnection = ORAconnection;
		setTitle("Подключение к базе данных");

		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);

		JPanel panelFields = new JPanel(new GridLayout(4, 2, 5, 5));
		rdbtnWork = new JRadioButton("рабочая база");
		rdbtnWork.setSelected(true);
		JRadioButton rdbtnTrain = new JRadioButton("учебная база");
		ButtonGroup bg = new ButtonGroup();
		bg.add(rdbtnWork);
		bg.add(rdbtnTrain);
		panelFields.add(rdbtnWork);
		panelFields.add(rdbtnTrain);
		panelFields.add(new JLabel("Имя пользователя:"));
		textFieldLogin = new JTextField(20);
		panelFields.add(textFieldLogin);
		panelFields.add(new JLabel("Пароль:"));
		// The password and database name are prefilled from the constructor arguments; the login
		// starts empty.
		passwordField = new JPasswordField(sPassword, 20);
		panelFields.add(passwordField);
		panelFields.add(new JLabel("База данных:"));
		textFieldDatabase = new JTextField(sDatabase, 20);
		panelFields.add(textFieldDatabase);
		contentPane.add(panelFields, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton btnConnect = new JButton("Подключить");
		btnConnect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Connect();
			}
		});
		buttonPane.add(btnConnect);
		getRootPane().setDefaultButton(btnConnect);
		JButton btnCancel = new JButton("Отмена");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(btnCancel);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		// упакованное окно получит windowClosed при dispose, даже если не было показано
		pack();
	}

	/**
	 * @return true, если соединение уже передано: оно становится рабочим
	 */
	public boolean CheckConnections() {
		// The passed connection is adopted as it is, without a query, and always counts as the
		// working database.
		if (ORAconnection != null) {
			DBconnModeWork = ORAconnection;
			bDbModeIsWork = true;
			return true;
		}
		return false;
	}

	private void Connect() {
		Connection DBconn = null;
		try {
			// The password chars are turned into a String only for this call.
			DBconn = Tools.GetORAConnection(textFieldLogin.getText(), new String(passwordField.getPassword()), textFieldDatabase.getText());
		} catch (LinkageError e) {
			// без клиента Oracle драйвер OCI не загружается
			e.printStackTrace();
		}
		// Both a null result and a LinkageError end here: the message is shown and the form stays
		// open for another attempt.
		if (DBconn == null) {
			JOptionPane.showMessageDialog(this, "{frConnectionMode} Нет подключения к базе данных " + textFieldDatabase.getText()
					, "Внимание", JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Only the field for the selected mode is assigned; the other connection field keeps its
		// earlier value.
		bDbModeIsWork = rdbtnWork.isSelected();
		if (bDbModeIsWork) DBconnModeWork = DBconn; else DBconnModeTrain = DBconn;
		bOK = true;
		dispose();
	}
}
