/*
 * A Swing panel that lets the user pick an e-ledger XML file and then checks it in two stages:
 * first against an XSD, and only if that passes, against a Schematron file chosen from the file
 * name. Results go to the text pane and progress goes to the status label. Pressing Gözat starts a
 * SwingWorker: the file dialog and all component updates run on the event thread through
 * invokeAndWait or invokeLater, while the validation itself runs on the worker thread. The two
 * display buttons check the current path and pass the file to LucaEDefterUtil.showXml. One shared
 * instance is created when the class loads and is returned by getInstance.
 */
package tr.com.rentenix.edefter.ui;

import com.phloc.commons.io.resource.FileSystemResource;
import com.phloc.schematron.xslt.SchematronResourceSCH;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;

public class XmlDenetimiPanel extends JPanel {

	/**
	 * Built eagerly during class initialisation, so the constructor and all its components run at
	 * that point.
	 */
	private final static XmlDenetimiPanel instance = new XmlDenetimiPanel();

	private JTextPane textPane;
	private JLabel lblNote;
	private JButton btnHtmlGoster;
	private JButton btnXmlGoster;
	private JButton btnXmlGozat;
	/**
	 * Replaced on every browse and opened in the directory given by the current path text.
	 */
	protected JFileChooser xmlFileChooser;

	private static final Logger logger = LoggerFactory
			.getLogger(ImzalamaGirisPanel.class);
	private static final long serialVersionUID = -3267989829598192165L;

	private JTextField tXmlFile;
	private JLabel durumLabel;

	/**
	 * Only sets the path text. Validation runs solely after a file is chosen through Gözat.
	 */
	public void setFilepath(String filepath) {
		tXmlFile.setText(filepath);

	}

	/**
	 * Create the panel.
	 */
	public XmlDenetimiPanel() {
		// Three columns (label, growing path field, button) and four rows: the path row, a growing
		// result row, the note row and the button bar.
		setLayout(new MigLayout("", "[145.00][303.00,grow][80px]",
				"[23px][183.00px,grow][23px][23px]"));

		JLabel lblXmlDosyasi = new JLabel("XML Dosyası");
		add(lblXmlDosyasi, "cell 0 0,alignx leading,growy");

		JScrollPane scrollPane = new JScrollPane();
		// The result pane spans all three columns ("cell 0 1 3 1").
		add(scrollPane, "cell 0 1 3 1,grow");

		textPane = new JTextPane();
		textPane.setFont(new Font("Dialog", Font.PLAIN, 13));
		textPane.setEditable(false);
		scrollPane.setViewportView(textPane);

		tXmlFile = new JTextField();
		tXmlFile.setEditable(false);
		// Disabled and not editable, so the path changes only through the chooser or setFilepath.
		tXmlFile.setEnabled(false);
		tXmlFile.setColumns(10);
		add(tXmlFile, "cell 1 0,grow");

		btnXmlGozat = new JButton("Gözat");
		add(btnXmlGozat, "cell 2 0,grow");

		lblNote = new JLabel("");
		add(lblNote, "cell 0 2 3 1,grow");

		JPanel panel = new JPanel();
		add(panel, "cell 0 3 3 1,grow");
		// A bar with no insets: the status label, a growing spacer column and two fixed 120px
		// button columns.
		panel.setLayout(new MigLayout("ins 0", "[120px,fill][grow][120px,fill][120px,fill]", "[]"));

		durumLabel = new JLabel("");
		panel.add(durumLabel, "cell 0 0");

		btnXmlGoster = new JButton("XML Göster");
		panel.add(btnXmlGoster, "cell 2 0,grow");

		btnHtmlGoster = new JButton("HTML Goster");
		panel.add(btnHtmlGoster, "cell 3 0,alignx right,growy");

		// Listeners are attached last because they refer to components created above.
		actions();
	}

	private void actions() {

		btnHtmlGoster.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty path gives new File(""), which does not exist, so the error dialog is
				// shown.
				File file = new File(tXmlFile.getText());
				if (!file.exists()) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Dosya bulunamadı.\n" + file.getAbsolutePath(),
							"Dosya Hata", JOptionPane.ERROR_MESSAGE);
					return;
				}

				if (!file.canRead()) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Dosya okunamadı.\n" + file.getAbsolutePath(),
							"Dosya Hata", JOptionPane.ERROR_MESSAGE);
					return;
				}
				LucaEDefterUtil.showXml(file);
			}
		});

		btnXmlGoster.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File file = new File(tXmlFile.getText());
				if (!file.exists()) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Dosya bulunamadı.\n" + file.getAbsolutePath(),
							"Dosya Hata", JOptionPane.ERROR_MESSAGE);
					return;
				}

				if (!file.canRead()) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Dosya okunamadı.\n" + file.getAbsolutePath(),
							"Dosya Hata", JOptionPane.ERROR_MESSAGE);
					return;
				}

				LucaEDefterUtil.showXml(file);
			}
		});

		btnXmlGozat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The JFrame result type is never filled, since doInBackground always returns
				// null.
				SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {

					@Override
					protected JFrame doInBackground() throws Exception {
						// The chooser and the components are driven on the event thread; only
						// the checks run on this one.
						final int[] result = new int[1];
						// Blocks the worker until the dialog closes. The choice is passed out
						// through a one-element array because the lambda cannot assign a local
						// variable.
						SwingUtilities.invokeAndWait(() -> {
							textPane.setText("");
							durumLabel.setText("");
							xmlFileChooser = new JFileChooser(tXmlFile.getText());
							xmlFileChooser
									.setFileFilter(new FileFilter() {
										@Override
										public String getDescription() {
											return "E-Defter XML";
										}

										@Override
										public boolean accept(File f) {

											// Directories pass so the user can navigate, and a
											// file passes when its name ends in "xml" regardless
											// of case, e.g. "Defter.XML".
											if (!f.isDirectory()
													&& !f.getName()
															.toLowerCase()
															.endsWith("xml"))
												return false;
											return true;
										}
									});

							xmlFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

							result[0] = xmlFileChooser
									.showOpenDialog(MainFrame.getInstance());
						});
						switch (result[0]) {
						case JFileChooser.APPROVE_OPTION:
							SwingUtilities.invokeAndWait(() -> {
								tXmlFile.setText(xmlFileChooser.getSelectedFile()
										.getAbsolutePath());
								textPane.setText(null);

								durumLabel.setText("E-Defter XML Kontrolü Yapılıyor...");
							});

							// Read after invokeAndWait has returned, so this is already the chosen
							// absolute path.
							String xmlFile = tXmlFile.getText();
							File xmlf = new File(xmlFile);

							xmlFile = xmlFile.indexOf(":") == -1 ? "file:"+ xmlFile : xmlFile;
							
							// The XSD lives under a fixed Windows base directory. When the system
							// property target.env is "test", that prefix is swapped for the /opt
							// base directory.
							String path = "C:\\LucaEDefter" + File.separator
									+ "xsd" + File.separator + "edefter.xsd";
							if ("test".equals(System
									.getProperty("target.env"))) {
								path = StringUtils.replace(path,
										"C:\\LucaEDefter", "/opt/LucaEDefter/");
							}
							File xsdFile = new File(path);
							
							SwingUtilities.invokeLater(() -> durumLabel.setText("E-Defter XML Kontrolü Yapılıyor (XSD) ..."));
							// On failure, validateXMLSchema has already queued the error for the
							// text pane, so the Schematron stage is skipped.
							if (validateXMLSchema(xsdFile.getAbsolutePath(),
									tXmlFile.getText())) {
								SwingUtilities.invokeLater(() -> durumLabel
										.setText("E-Defter XML Kontrolü Yapılıyor (SCH) ..."));
								instance.repaint();
								schematron(xmlf.getAbsolutePath());
							}
							instance.repaint();

							break;
						case JFileChooser.CANCEL_OPTION:
							logger.info("Dosya seçilmedi");
							break;
						case JFileChooser.ERROR_OPTION:
							logger.info("Dosya Seçiminde Hata oluştu");
							break;
						}
						// done() runs on the event thread after this returns, whichever chooser
						// branch was taken, and then marks the check as completed.
						return null;
					}

					protected void process(List<String> chunks) {
					}

					@Override
					protected void done() {
						durumLabel.setText("E-Defter XML Kontrolü Tamamlandı.");
					}

				};
				worker.execute();

			}

			// A SAXException (an invalid schema or a document that breaks it) or an unreadable
			// file yields false, and its message is shown in textPane.
			public boolean validateXMLSchema(String xsdPath, String xmlPath) {

				try {
					// The W3C XML Schema language is used, and the schema is compiled from the XSD
					// file on every call.
					SchemaFactory factory = SchemaFactory
							.newInstance("http://www.w3.org/2001/XMLSchema");
					Schema schema = factory.newSchema(new File(xsdPath));
					Validator validator = schema.newValidator();
					validator.validate(new StreamSource(new File(xmlPath)));
				} catch (SAXException e) {
					System.out.println(e.getMessage());
					SwingUtilities.invokeLater(() -> textPane.setText("XSD Şema Hatası (" + e.getMessage() + ")"));
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					SwingUtilities.invokeLater(() -> textPane.setText("Dosya okunamadı. (" + e.getMessage() + ")"));
					return false;
				}

				return true;
			}

			// Runs on the worker thread. Every result reaches the components through invokeLater.
			private void schematron(String xmlFile) {
				SwingUtilities.invokeLater(() -> durumLabel.setText("E-Defter XML Kontrolü Yapılıyor (SCH) ..."));
				durumLabel.repaint();
				try {
					// The short pause gives the event thread a chance to show the queued status
					// text before the slower Schematron work starts.
					Thread.sleep(100);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				durumLabel.repaint();
				String schPath = null;

				// The markers are searched in the file name, and the first match wins: -Y-
				// yevmiye, -K- kebir, -KB-/-YB- berat, -DR- rapor. "-KB-" does not contain "-K-",
				// so berat files are not caught by the kebir test.
				String ad = new File(xmlFile).getName();
				if (ad.contains("-Y-")) {
					schPath = "C:\\LucaEDefter" + File.separator + "sch"
							+ File.separator + "edefter_yevmiye.sch";
				} else if (ad.contains("-K-")) {
					schPath = "C:\\LucaEDefter" + File.separator + "sch"
							+ File.separator + "edefter_kebir.sch";
				} else if (ad.contains("-KB-") || ad.contains("-YB-")) {
					schPath = "C:\\LucaEDefter" + File.separator + "sch"
							+ File.separator + "edefter_berat.sch";
				} else if (ad.contains("-DR-")) {
					schPath = "C:\\LucaEDefter" + File.separator + "sch"
							+ File.separator + "edefter_rapor.sch";
				} else {
					// When no marker matches, only a dialog is shown. The text pane stays as it
					// was cleared before the check, and done() still reports completion.
					SwingUtilities.invokeLater(() -> JOptionPane
							.showMessageDialog(MainFrame.getInstance(),
									"Dosya adı yanlış formatta.\n" + xmlFile,
									"Dosya Adı Hatası",
									JOptionPane.ERROR_MESSAGE));
					return;
				}

				// The same test-environment base-directory swap as for the XSD path.
				if ("test".equals(System.getProperty("target.env"))) {
					schPath = StringUtils.replace(schPath, "C:\\LucaEDefter",
							"/opt/LucaEDefter/");
				}

				// Built from the selected .sch file on each call.
				SchematronResourceSCH sch = SchematronResourceSCH
						.fromFile(schPath);

				FileSystemResource xml = new FileSystemResource(xmlFile);

				try {
					BasicFileAttributes attr = Files.readAttributes(
							Paths.get(xmlFile), BasicFileAttributes.class);
					
					
					// Formatting and then parsing with "dd/MM/yyyy" drops the time of day. A file
					// changed at any hour on the cut-off day therefore compares as equal and is
					// validated, while one from the day before is not.
					FileTime lastModifiedTime = attr.lastModifiedTime();
					DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
					String lastModifiedTimeStr = df.format(lastModifiedTime.toMillis());
					Date lastModifiedTimeDate = df.parse(lastModifiedTimeStr);
					// Files last modified before the fixed cut-off day skip Schematron and get an
					// explanatory message instead.
					if( lastModifiedTimeDate.compareTo(df.parse("15/08/2017")) < 0){
						SwingUtilities.invokeLater(() -> {
							textPane.setText("15/08/2017 tarihinden önce oluşturulmuş defterler şematron denetiminden geçmemektedir.");
							durumLabel.setText("E-Defter XML Kontrolü Tamamlandı.");
						});
					}else{
						// Returns the validation report as an SVRL DOM document.
						Document svrl = sch.applySchematronValidation(xml);
						TransformerFactory transFactory = TransformerFactory
								.newInstance();
						Transformer transformer = transFactory
								.newTransformer();
						StringWriter buffer = new StringWriter();
						transformer.setOutputProperty(
								OutputKeys.OMIT_XML_DECLARATION, "yes");
						transformer.transform(new DOMSource(svrl),
								new StreamResult(buffer));
						// Every svrl:text element is counted by its qualified tag name. item(0) is
						// fetched first, then each pass appends "i: text" and fetches item(i)
						// before incrementing. With two texts a and b, msg is "1: a\n2: b\n" and i
						// ends at 3.
						Node svrlTextNode = svrl.getElementsByTagName("svrl:text")
								.item(0);
						String msg = "";
						int i = 1;
						System.out.println(svrl.getTextContent());
						while (svrlTextNode != null) {
							String svrltext = svrlTextNode.getTextContent();
							msg += i + ": " + svrltext + "\n";
							svrlTextNode = svrl.getElementsByTagName("svrl:text")
									.item(i++);
						}

						System.out.println(msg);
						// i stays 1 only when no svrl:text element exists, and that case is
						// reported as a pass.
						if (i == 1) {
							SwingUtilities.invokeLater(() -> {
								textPane.setText("XML Dosyası şema kontrolünden başarıyla geçti.");
								durumLabel
										.setText("E-Defter XML Kontrolü Tamamlandı.");
							});
						} else {
							final String hatalar = msg;
							SwingUtilities.invokeLater(() -> {
								textPane.setText(hatalar);
								durumLabel
										.setText("E-Defter XML Kontrolü Tamamlandı.");
							});
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					final String hata = "SCH hatalı. (" + schPath + ")";
					SwingUtilities.invokeLater(() -> textPane.setText(hata));
				}
			}
		});

	}

	/**
	 * Returns the single instance created at class load.
	 */
	public static XmlDenetimiPanel getInstance() {
		return instance;
	}

	/**
	 * A null color keeps the label's current foreground and changes only the text.
	 */
	public void note(String s, Color color) {
		lblNote.setText(s);
		if (color != null)
			lblNote.setForeground(color);

	}

}
