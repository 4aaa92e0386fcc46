/*
 * Shows a help text in a read-only, word-wrapped text area inside a dialog, with one button that
 * closes it. The constructor picks one of two text resources by nType and reads it once, from a
 * location relative to this class's package. A read error does not stop construction: the dialog
 * shows an error message in place of the help text.
 */
package pelneNia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Окно помощи: nType 0 - редактирование шаблонов, иначе - просмотр тестового документа.
 * Текст берется из ресурса рядом с классом.
 */
public class dlgHelpView extends JDialog {

	private static final long serialVersionUID = 1L;

	public dlgHelpView(String sTitle, int nType) {
		setTitle(sTitle);
		setBounds(100, 100, 600, 400);
		getContentPane().setLayout(new BorderLayout());

		// nType 0 selects the template-editing help; any other value, e.g. 1 or -1, selects the
		// test-document help.
		JTextArea textArea = new JTextArea(GetHelpText(nType == 0 ? "helpEdit.txt" : "helpView.txt"));
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// Puts the caret at offset 0 so the scroll pane opens at the top of the text.
		textArea.setCaretPosition(0);
		getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton closeButton = new JButton("Закрыть");
		closeButton.setPreferredSize(new Dimension(100, 25));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(closeButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	private String GetHelpText(String sResource) {
		try (InputStream in = dlgHelpView.class.getResourceAsStream(sResource)) {
			// Decodes the resource as UTF-8; try-with-resources closes the stream whether reading
			// succeeds or fails.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
			// Returned in place of the help text, so the dialog still opens and shows which
			// resource could not be read.
			return "{dlgHelpView} Не найден файл помощи " + sResource;
		}
	}
}
