/*
 * A modal dialog that lets the user choose between the default template editor and a writer
 * program shipped inside the "Подготовка сведений" distribution, and stores that choice in an H2
 * settings table named INITCONFIG. The constructor builds the form and then calls init, which
 * reads the saved row or, failing that, searches Program Files for the writer executable. The
 * browse button and the OK handler keep prViewOO and pathOOrun in step with the radio buttons. OK
 * writes both values with an insert or update and then closes. showDialog blocks until OK or
 * Cancel and returns "ORG", "OKR" or an empty string.
 */
package pelneNia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class dlgGetProgramForEdit extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();
	private JButton cancelButton;
	private JButton okButton;

	private JRadioButton rdbtnDefault;
	private JRadioButton rdbtnOO;
	/**
	 * Result handed back by showDialog: "ORG" or "OKR" after a successful OK, and "" after Cancel,
	 * closing the window, or an OK that was stopped.
	 */
	private String sReturn = "";
	private JButton btnPath;
	private JLabel lblPathOO;
	
	/**
	 * Settings connection. When it is null, init does nothing and OK skips both the file check and
	 * the save, but still returns the selected mode.
	 */
	private Connection h2Settings;

	/**
	 * Value stored in PRVIEWOO: "1" only when the writer mode is chosen and a writer path is
	 * known, otherwise "".
	 */
	private String prViewOO = "";
	/**
	 * Full path to the writer executable, or "" when none is known. The label shows only the
	 * distribution root, so this field carries the real path.
	 */
	private String pathOOrun = "";
	
	/**
	 * Location of the writer relative to the distribution root. It is used to build full paths,
	 * and also to strip them back to the root for display.
	 */
	private String sWriterFile = "OO" + File.separator + "program" + File.separator + "swriter.exe";
	
	/**
	 * The dialog is application-modal, so setVisible blocks here until a button handler hides and
	 * disposes it; only then is sReturn read.
	 */
	public String showDialog() {
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
		return sReturn;
	}
	
	/**
	 * Maps the selected radio button to a return code. The two buttons share a ButtonGroup, so
	 * only one of the two assignments can apply.
	 */
	private String getValue() {
		
		if (rdbtnDefault.isSelected()) sReturn = "ORG";
		if (rdbtnOO.isSelected()) sReturn = "OKR";

		return sReturn;
	}
	
	/**
	 * Searches "Program Files (x86)" first and falls back to "Program Files" only if the first is
	 * absent. It returns the absolute path of the first writer found, or "" when nothing matches.
	 */
	private String AutoGetPathOO() {
		String sPathReturn = "";
		
		String sPathPF = "";
		File fCatalogPF = new File("C:" + File.separator + "Program Files (x86)");
		if (fCatalogPF.exists() && fCatalogPF.isDirectory()) {
			sPathPF = "C:" + File.separator + "Program Files (x86)";
		}
		
		if (sPathPF.isEmpty()) {			
			fCatalogPF = new File("C:" + File.separator + "Program Files");
			if (fCatalogPF.exists() && fCatalogPF.isDirectory()) {
				sPathPF = "C:" + File.separator + "Program Files";
			}
		}
		
		if (!sPathPF.isEmpty()) {			
			File[] listOfDir = fCatalogPF.listFiles();

			// The sPathReturn.isEmpty() condition stops the scan at the first subdirectory that
			// holds a writer, so the order of listFiles decides which copy wins.
			for (int nDir = 0; nDir < listOfDir.length && sPathReturn.isEmpty(); nDir++) {

				if (listOfDir[nDir].isDirectory()) {

					// Matching is a case-insensitive substring test on the folder name, so any
					// folder whose name contains the phrase is a candidate, including renamed or
					// versioned ones.
					if (listOfDir[nDir].getName().toLowerCase().indexOf("подготовка сведений") != -1) {

						File fWriterOO = new File(sPathPF + File.separator + listOfDir[nDir].getName() + File.separator + sWriterFile);
						if (fWriterOO.exists() && fWriterOO.isFile()) {
							sPathReturn = fWriterOO.getAbsolutePath(); 
						}
					}
				}
			}
		}
		
		return sPathReturn;
	}
	
	/**
	 * Returns the chosen directory path, or "" when the chooser is dismissed.
	 */
	private String GetDirectorySPI() {
		String sPathSPI = "";
		
		// These UIManager texts are global, so they also change every JFileChooser built later in
		// the application.
		UIManager.put("FileChooser.cancelButtonText", "Отмена");
		UIManager.put("FileChooser.cancelButtonToolTipText", "");
		UIManager.put("FileChooser.lookInLabelText", "Каталог:");
		UIManager.put("FileChooser.folderNameLabelText", "Путь:");
		UIManager.put("FileChooser.filesOfTypeLabelText", " ");
		UIManager.put("FileChooser.acceptAllFileFilterText", " ");
		UIManager.put("FileChooser.upFolderToolTipText", "Вверх");
		UIManager.put("FileChooser.newFolderToolTipText", "Создать новый каталог");
		UIManager.put("FileChooser.listViewButtonToolTipText", "Список");
		UIManager.put("FileChooser.detailsViewButtonToolTipText", "Подробно");

		JFileChooser fileopen = new JFileChooser();
		fileopen.setDialogTitle("Выберите каталог СПИ");
		fileopen.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// updateUI makes this chooser re-read the UIManager texts that were just put.
		fileopen.updateUI();
		int ret = fileopen.showDialog(null, "Выбрать");
		if (ret == JFileChooser.APPROVE_OPTION) {
			sPathSPI = fileopen.getSelectedFile().getPath();
		}
		
		return sPathSPI;
	}
	
	/**
	 * Must run after rdbtnOO and lblPathOO exist, because it sets them directly. Only the first
	 * row of INITCONFIG is read.
	 */
	private void init(Connection conn) {
		if (conn != null) {
			try {
				//Инициализация стартовых значений
				PreparedStatement SQLtmp = conn.prepareStatement("Select PRVIEWOO, NVL(PATHOORUN, '') PATHOORUN From INITCONFIG");

				ResultSet rsTmp = SQLtmp.executeQuery();

				if (rsTmp.next()) {
					// Only the exact string "1" selects the writer mode. Any other value, or NULL,
					// leaves the default button selected.
					if ("1".equals(rsTmp.getString("PRVIEWOO"))) {
						rdbtnOO.setSelected(true);
						prViewOO = rsTmp.getString("PRVIEWOO");
					}
					
					if (!rsTmp.getString("PATHOORUN").isEmpty()) {
						// Shows only the distribution root. For example,
						// "C:\P\X\OO\program\swriter.exe" is shown as "C:\P\X". The literal
						// backslash matches File.separator only on Windows.
						lblPathOO.setText(rsTmp.getString("PATHOORUN").replace("\\" + sWriterFile, ""));
						pathOOrun = rsTmp.getString("PATHOORUN");
					} else {
						// An empty stored path falls back to auto-detection. That can fill
						// pathOOrun even though PRVIEWOO keeps the default mode selected.
						String sInitPath = AutoGetPathOO();
						if (!sInitPath.isEmpty()) {
							lblPathOO.setText(sInitPath.replace("\\" + sWriterFile, ""));
							pathOOrun = sInitPath;
						}
					}
				} else {
					String sInitPath = AutoGetPathOO();
					if (!sInitPath.isEmpty()) {
						lblPathOO.setText(sInitPath.replace("\\" + sWriterFile, ""));
						pathOOrun = sInitPath;
					}
				}

				rsTmp.close();
				SQLtmp.close();

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Create the dialog.
	 */
	public dlgGetProgramForEdit(Connection settingsH2) {
		h2Settings = settingsH2;
		setTitle("Выбор программы редактирования");
		// The icon is loaded from a JDK-internal resource path.
		setIconImage(Toolkit.getDefaultToolkit().getImage(dlgGetProgramForEdit.class.getResource("/sun/print/resources/oneside.png")));
		setBounds(100, 100, 638, 232);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), new Color(160, 160, 160)), "Выбор средства редактирования шаблонов", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 153, 255)));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Two columns: column 0 takes all extra width for the radio buttons, and column 1 holds
		// the browse button. Row 2 holds the path label across both columns.
		gbl_contentPanel.columnWidths = new int[]{0, 100, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 26, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			rdbtnDefault = new JRadioButton("по умолчанию");
			rdbtnDefault.setFont(rdbtnDefault.getFont().deriveFont(rdbtnDefault.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
			rdbtnDefault.setSelected(true);
			GridBagConstraints gbc_rdbtnDefault = new GridBagConstraints();
			gbc_rdbtnDefault.anchor = GridBagConstraints.WEST;
			gbc_rdbtnDefault.insets = new Insets(0, 0, 5, 5);
			gbc_rdbtnDefault.gridx = 0;
			gbc_rdbtnDefault.gridy = 0;
			contentPanel.add(rdbtnDefault, gbc_rdbtnDefault);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				okButton = new JButton("OK");				
				okButton.setPreferredSize(new Dimension(80, 25));
				okButton.setMinimumSize(new Dimension(80, 25));
				okButton.setMaximumSize(new Dimension(80, 25));
				okButton.setFont(okButton.getFont().deriveFont(okButton.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						
						//Сохраним выбранные при редактировании значения
						boolean bContinue = true;
						
						if (h2Settings != null) {
							//Если задан путь к программе редактирования из сосатава СПИ, проверим на существование этой программы
							if (!pathOOrun.isEmpty()) {
								File fOOfile = new File(pathOOrun);
								if (!fOOfile.exists() || !fOOfile.isFile()) {
									if (rdbtnOO.isSelected()) {
									     // Выводим сообщение Yes|No
										Object[] options = {"Да", "Нет"};
									    int n = JOptionPane.showOptionDialog(null, 
									    		"По указанному пути " + lblPathOO.getText() + "\n" + 
									    		"отсутствует альтернативная программа редактирования текстовых документов." + "\n" +
									    		"Будет выбрана программа по умолчанию." + "\n" +
									    		"Продолжить?",
									    		"Внимание",
									    		JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
									    		null, 
									    		options, options[0]);
									    // "Да" falls back to the default mode and clears the path.
									    // "Нет" leaves the dialog open without saving.
									    if (n == JOptionPane.YES_OPTION) {
									    	rdbtnDefault.setSelected(true);
									    	pathOOrun = "";
									    } else {
									    	//прерывание выполнения сохранения
									    	bContinue = false;
									    }									
									} else {
										//Если выбран режим использовния программы по умолчанию, то необхимо сбросить путь на программу
										pathOOrun = "";
									}
								}
							}
							
							if (bContinue) {
								// Writer mode is recorded as "1" only when a path is available.
								// Writer mode with no path is saved exactly like the default mode.
								if (rdbtnDefault.isSelected()) prViewOO = "";
								if (rdbtnOO.isSelected()) {
									if (pathOOrun.isEmpty()) {
										prViewOO = "";
										pathOOrun = "";
									} else {
										prViewOO = "1";
									}
								}
								
								try {
									//Проверим наличие строки с сохранёнными установками в БД, затем вставим новую строку или обновим существующую
									PreparedStatement SQLtmp = h2Settings.prepareStatement("Select count(*) From INITCONFIG");

									ResultSet rsTmp = SQLtmp.executeQuery();
									
									if (rsTmp.next()) {
										PreparedStatement sqlToH2;
										if (rsTmp.getInt(1) == 0) {
											//Таблица для для сохранения значений не инициализона, создаём новую строку
											sqlToH2 = h2Settings.prepareStatement("Insert Into INITCONFIG (PRVIEWOO, PATHOORUN) values ( ?, ?)");
										} else {
											//В таблице есть значения, обновим их
											sqlToH2 = h2Settings.prepareStatement("Update INITCONFIG Set PRVIEWOO = ?, PATHOORUN = ?");										
										}
										sqlToH2.setString(1, prViewOO);
										sqlToH2.setString(2, pathOOrun);
										
										sqlToH2.executeUpdate();
										sqlToH2.close();
								
										// Commits the write on the shared settings connection
										// before confirming to the user.
										h2Settings.commit();
										
										JOptionPane.showMessageDialog(null, "Настройки сохранены", "Сообщение", JOptionPane.PLAIN_MESSAGE);										
									}
									
									rsTmp.close();
									SQLtmp.close();
									
								} catch (SQLException ee) {	
									// The dialog stays open: nothing was saved.
									bContinue = false;
									JOptionPane.showMessageDialog(null, "{dlgGetProgramForEdit} Настройки не сохранены: " + ee.getMessage(), "Ошибка", JOptionPane.PLAIN_MESSAGE);
									ee.printStackTrace();
								}
							}
						}
						
						// Also reached when h2Settings is null. In that case the selection is
						// returned without being stored.
						if (bContinue) {
							sReturn = getValue();
							setVisible(false);
							dispose();
						}
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				cancelButton = new JButton("Отмена");
				cancelButton.setPreferredSize(new Dimension(80, 25));
				cancelButton.setMinimumSize(new Dimension(80, 25));
				cancelButton.setMaximumSize(new Dimension(80, 25));
				cancelButton.setFont(cancelButton.getFont().deriveFont(cancelButton.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel discards any path chosen with the browse button, because nothing
						// is written and sReturn is empty.
						sReturn = "";
						setVisible(false);
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		
		// rdbtnDefault is grouped here, after the button panel is built, and rdbtnOO is added
		// below once it exists. Together they make the two modes mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(rdbtnDefault);
		
		rdbtnOO = new JRadioButton("из состава СПИ (необходим развёрнутый дистрибутив Подготовки сведений)");
		rdbtnOO.setFont(rdbtnOO.getFont().deriveFont(rdbtnOO.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		rdbtnOO.setSelected(false);
		rdbtnOO.setEnabled(true);
		GridBagConstraints gbc_rdbtnOO = new GridBagConstraints();
		gbc_rdbtnOO.anchor = GridBagConstraints.WEST;
		gbc_rdbtnOO.insets = new Insets(0, 0, 0, 5);
		gbc_rdbtnOO.gridx = 0;
		gbc_rdbtnOO.gridy = 1;
		contentPanel.add(rdbtnOO, gbc_rdbtnOO);
		bg.add(rdbtnOO);

		btnPath = new JButton("...обзор");
		btnPath.setToolTipText("Выберите каталог, в котором установлена программа Подготовка сведений");
		btnPath.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String pathSPI = GetDirectorySPI();
				if (!pathSPI.isEmpty()) {
					//Сделаем проверку на корневой каталог приложения СПИ путём поиска файла kandlist.exe
					File fTestOO = new File(pathSPI + File.separator + "kandlist.exe");
					if (fTestOO.exists() && fTestOO.isFile()) {
						// The label shows the root even when the writer is missing from it. In
						// that case pathOOrun is cleared, so OK will save the default mode.
						lblPathOO.setText(pathSPI);
						//Проверим наличие файла программы редактирования шаблонов
						fTestOO = new File(pathSPI + File.separator + sWriterFile);
						if (fTestOO.exists() && fTestOO.isFile()) {
							pathOOrun = pathSPI + File.separator + sWriterFile;
						} else {
							//Не найден файл программы редактирования шаблонов!
							pathOOrun = "";
							JOptionPane.showMessageDialog(null, "Программа редактирования шаблонов не найдена в составе программы Подготовка сведений.", "Ошибка", JOptionPane.PLAIN_MESSAGE);										
						}
					} else {
						//не корневой каталог текущей программы
						JOptionPane.showMessageDialog(null, "Выбранный каталог " + pathSPI + "\n" +
								"не является корневым каталогом, в котором установлена программа Подготовка сведений.", "Ошибка", JOptionPane.PLAIN_MESSAGE);										
					}
				}
			}
		});
		btnPath.setMinimumSize(new Dimension(80, 25));
		btnPath.setMaximumSize(new Dimension(80, 25));
		btnPath.setPreferredSize(new Dimension(80, 25));
		btnPath.setFont(btnPath.getFont().deriveFont(btnPath.getFont().getStyle() & ~Font.BOLD & ~Font.ITALIC));
		GridBagConstraints gbc_btnPath = new GridBagConstraints();
		gbc_btnPath.anchor = GridBagConstraints.EAST;
		gbc_btnPath.insets = new Insets(0, 0, 5, 0);
		gbc_btnPath.gridx = 1;
		gbc_btnPath.gridy = 1;
		contentPanel.add(btnPath, gbc_btnPath);
				
		// This placeholder text stays visible until init or the browse button finds a root to
		// show.
		lblPathOO = new JLabel("(Необходимо указать путь к развёрнутому дистрибутиву)");
		lblPathOO.setAlignmentY(Component.TOP_ALIGNMENT);
		GridBagConstraints gbc_lblPathOO = new GridBagConstraints();
		gbc_lblPathOO.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblPathOO.gridwidth = 2;
		gbc_lblPathOO.insets = new Insets(0, 20, 0, 5);
		gbc_lblPathOO.gridx = 0;
		gbc_lblPathOO.gridy = 2;
		contentPanel.add(lblPathOO, gbc_lblPathOO);
		
		//Изначальная настройка формы
		init(h2Settings);

	}

}
