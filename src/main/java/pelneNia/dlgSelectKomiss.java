/*
 * Asks which kind of election commission a report is for and returns the choice as a code string.
 * The constructor builds two radio buttons in one group, with the organizing commission
 * preselected, and packs the dialog. The caller must then call showDialog, which shows the dialog
 * modally and blocks. It returns sReturn only after the OK handler, the Cancel handler or the
 * window close has disposed the dialog.
 */
package pelneNia;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Выбор вида комиссии для отчета: "ORG" - организующая, "OKR" - окружная
 */
public class dlgSelectKomiss extends JDialog {

	private static final long serialVersionUID = 1L;
	private JRadioButton rdbtnOrg;
	/**
	 * Starts empty, so closing the window from its frame returns "" even though neither button
	 * handler runs.
	 */
	private String sReturn = "";

	/**
	 * Модальный: возвращает "ORG" или "OKR" после OK, "" после Отмена или закрытия окна
	 */
	public String showDialog() {
		// Application modality makes setVisible block until dispose, so sReturn is read only after
		// the user has chosen.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
		return sReturn;
	}

	public dlgSelectKomiss() {
		setTitle("Вид комиссии");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());

		JPanel contentPanel = new JPanel(new GridLayout(2, 1));
		contentPanel.setBorder(new TitledBorder("Выберите вид избирательной комиссии"));
		rdbtnOrg = new JRadioButton("организующая избирательная комиссия");
		rdbtnOrg.setSelected(true);
		JRadioButton rdbtnOkr = new JRadioButton("окружная избирательная комиссия");
		ButtonGroup bg = new ButtonGroup();
		bg.add(rdbtnOrg);
		bg.add(rdbtnOkr);
		contentPanel.add(rdbtnOrg);
		contentPanel.add(rdbtnOkr);
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The two buttons share one group and one starts selected, so anything other than
				// the organizing button means the district one.
				sReturn = rdbtnOrg.isSelected() ? "ORG" : "OKR";
				dispose();
			}
		});
		buttonPane.add(okButton);
		// Enter presses OK, which accepts the current radio choice.
		getRootPane().setDefaultButton(okButton);
		JButton cancelButton = new JButton("Отмена");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sReturn = "";
				dispose();
			}
		});
		buttonPane.add(cancelButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		pack();
	}
}
