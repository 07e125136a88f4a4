/*
 * Lets the user pick a company, list the ledger parts that the web service reports for the month
 * and year chosen on the main frame, then delete them remotely and move the matching local files
 * aside. Sorgula runs in a SwingWorker. It stores the selected company in sirketComboItem and the
 * parts in defterListesi, logs whether each expected XML file exists in the period folder, and
 * enables Defterleri Sil only when the list is non-empty. Defterleri Sil reuses those two fields:
 * after three confirmations it calls the delete service and then defterleriDizindenSil, so a query
 * must have run first. All progress goes to the read-only log pane through logYaz.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.client.DefterListesiResponse;
import tr.com.rentenix.edefter.client.DefterNo;
import tr.com.rentenix.edefter.client.DefterSilResponse;
import tr.com.rentenix.edefter.client.Sirket;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterKontrol;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

public class DefterSilmePanel extends JPanel {
	private static final long serialVersionUID = -2928578365980160983L;
	private final static Logger logger = LoggerFactory.getLogger(DefterSilmePanel.class);
	/**
	 * Set by getInstance on first use. The constructor is private, so getInstance is the only way
	 * to obtain the panel.
	 */
	public static DefterSilmePanel instance;
	/**
	 * Rebuilt from scratch by setSirketListesi, one row item per company.
	 */
	private ArrayList<SirketListesiRowItem> list=new ArrayList<SirketListesiRowItem>();
	public static long start=1; 
	public static long end=90000; 
	private JButton btnDefterSorgula;
	JComboBox<SirketComboItem> cSirket;
	/**
	 * The company captured when a worker starts. File names and folders are built from it rather
	 * than from the live combo selection.
	 */
	private SirketComboItem sirketComboItem;
	/**
	 * Parts returned by the last successful query. defterleriDizindenSil walks this list, so it
	 * reflects whatever Sorgula fetched most recently.
	 */
	private List<DefterNo> defterListesi;
	/**
	 * One shared style: logYaz changes its foreground colour just before each insert.
	 */
	private Style style;
	private DefaultStyledDocument document;
	private StyleContext context;
	JTextPane tLog;
	private JButton btnDefterleriSil;
	private JScrollPane scrollPane;
	
	/**
	 * Clears the row list, but only appends to the combo box, so entries added by earlier calls
	 * remain. Each combo item carries the id, short name, period id, tax number, period start and
	 * end, branch number and delete flag that the two workers later read.
	 */
	public void setSirketListesi(List<Sirket> sirketListesi){
		list.clear();
		for (Sirket sirketType : sirketListesi) {
			list.add(new SirketListesiRowItem(sirketType));
			cSirket.addItem(new SirketComboItem(sirketType.getSirketId(),sirketType.getKisaAd(),sirketType.getDonemId(),sirketType.getVergiNo(),sirketType.getDonemBas(),sirketType.getSubeNo(),sirketType.getDonemBit(),sirketType.getDefterSilebilirMi()));
		}
		this.repaint();
		this.revalidate();
	}
	private DefterSilmePanel() {
		setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		// Three rows: company selector bar, growing log area, and right-aligned button bar.
		panel.setLayout(new MigLayout("", "[760px,grow]", "[43px][402.00px,grow][38.00]"));
		
		btnDefterSorgula = new JButton("Sorgula");
		btnDefterSorgula.setFont(new Font("Dialog", Font.BOLD, 12));
		btnDefterSorgula.setEnabled(true);
	    
		JPanel pSirket = new JPanel();
		panel.add(pSirket, "cell 0 0,grow");
		pSirket.setLayout(new MigLayout("", "[grow][][300px:300px:300px][][grow]", "[][]"));
		
		JLabel label = new JLabel("Şirket");
		pSirket.add(label, "cell 1 0");
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		
		cSirket = new JComboBox<SirketComboItem>();
		pSirket.add(cSirket, "cell 2 0,grow");
		cSirket.setFont(new Font("Dialog", Font.BOLD, 12));
		// Changing the company turns Defterleri Sil off until Sorgula lists the new company's books.
		cSirket.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDefterleriSil.setEnabled(false);
			}
		});
		pSirket.add(btnDefterSorgula, "cell 3 0");
		
		scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		panel.add(scrollPane, "cell 0 1,grow");
		
		document = new DefaultStyledDocument();
	    tLog = new JTextPane(document);
	    context = new StyleContext();
	    style = context.addStyle("test", null);
		tLog.setEditable(false);
		scrollPane.setViewportView(tLog);
		
		JPanel panel_1 = new JPanel();
		panel.add(panel_1, "cell 0 2,alignx right,growy");
		panel_1.setLayout(new MigLayout("", "[][][]", "[][]"));
		btnDefterleriSil = new JButton("Defterleri Sil");
		// Stays disabled until a query returns at least one part, so defterListesi is filled
		// before any delete can start.
		btnDefterleriSil.setEnabled(false);
		panel_1.add(btnDefterleriSil, "cell 1 0");
		btnDefterleriSil.setFont(new Font("Dialog", Font.BOLD, 12));
		btnDefterleriSil.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Runs the confirmations, the service call and the file moves in a background
					// worker instead of inline in the click handler.
					SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
						@Override
						protected JFrame doInBackground() {
							btnDefterleriSil.setEnabled(false);
							btnDefterSorgula.setEnabled(false);
							// Company, token, month and year are read once at the start and used
							// for both the remote delete and the local move.
							sirketComboItem = (SirketComboItem) cSirket.getSelectedItem();
							String token = Settings.getInstance().getToken();
							long donemId=sirketComboItem.getDonemId();
							// The month is padded to two digits to match the file naming: 3
							// becomes "03", while 12 stays "12".
							String ay=StringUtils.leftPad(MainFrame.getInstance().getAy()+"", 2, "0");
							String yil=MainFrame.getInstance().getYil()+"";
							String ayAdi = MainFrame.getInstance().getAyAdi();
							String mesaj1="Listelenen defterleri silmek istediğinizden emin misiniz?\nBu silme işlemi sadece listenen defterler için geçerli olacaktır.\nEğer bu ay için daha önce oluşturduğunuz parçalar var ise silme işlemini aynı ay için tekrar yaparak geriye doğru diğer defter parçalarını da silebilirsiniz.";
							String mesaj2="Bilgisayarınızda bulunan ilgili defterler silinecektir! Silme işlemine devam etmek istiyor musunuz?";
							String mesaj3=ayAdi +" "+ yil + " defterlerini Gelir İdaresinden sildiğinize emin misiniz?";
							// Three nested YES/NO dialogs. Any answer other than YES at any step
							// ends the worker without changing anything.
							int confirm1 = JOptionPane.showOptionDialog(MainFrame.getInstance(),mesaj1, "Defter Silme Onay", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, null, null, null);
							if (confirm1 == JOptionPane.YES_OPTION) {
								int confirm2 = JOptionPane.showOptionDialog(MainFrame.getInstance(),mesaj2, "Defter Silme Onay", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, null, null, null);
								if (confirm2 == JOptionPane.YES_OPTION) {
									int confirm3 = JOptionPane.showOptionDialog(MainFrame.getInstance(),mesaj3, "Defter Silme Onay", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE, null, null, null);	
									if (confirm3 == JOptionPane.YES_OPTION) {
										logYaz("Defterleriniz siliniyor... Lütfen bekleyiniz.", LucaEDefterUtil.getTextColor());
										DefterSilResponse defterSilResponse;
										try {
											// The remote delete runs first. The local files are
											// moved only if it returns without a
											// LucaEDefterException; on that exception the error is
											// shown and logged, and the folder is left untouched.
											defterSilResponse = WebServiceClient.getInstance().defterSilResponse(donemId, token, ay, yil);
											defterleriDizindenSil();
											JOptionPane.showMessageDialog(null,defterSilResponse.getResponseMessage(),"Luca EDefter",  JOptionPane.INFORMATION_MESSAGE);
											logYaz(defterSilResponse.getResponseMessage(), LucaEDefterUtil.getGreen());
										} catch (LucaEDefterException e1) {
											JOptionPane.showMessageDialog(null,e1.getMessage(),"Luca EDefter",  JOptionPane.ERROR_MESSAGE);
											logYaz(e1.getMessage(), LucaEDefterUtil.getRed());
										}
									}

								}
							}
							return null;
						}
						
						@Override
						protected void done() {
							MainFrame.getInstance().setEnabled(true);
							btnDefterSorgula.setEnabled(true);
							try {
								get();
							} catch (Exception e1) {
								JOptionPane.showMessageDialog(null,e1.getCause().getMessage(),"Luca EDefter",  JOptionPane.ERROR_MESSAGE);
								logYaz(e1.getCause().getMessage(), LucaEDefterUtil.getRed());
							}
						}
					};
					worker.execute();
				} catch (LucaEDefterException e1) {
					JOptionPane.showMessageDialog(null,e1.getMessage(),"Luca EDefter",  JOptionPane.ERROR_MESSAGE);
					logYaz(e1.getMessage(), LucaEDefterUtil.getRed());
				}
			}
		});
		
		btnDefterSorgula.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Query worker. It fetches the part list for the selected company's period and
				// checks the local folder for each part.
				SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
					@Override
					protected JFrame doInBackground() throws Exception {
						String token;
						try {
							btnDefterSorgula.setEnabled(false);
							sirketComboItem = (SirketComboItem) cSirket.getSelectedItem();
							token = Settings.getInstance().getToken();
							long donemId=sirketComboItem.getDonemId();
							String ay=StringUtils.leftPad(MainFrame.getInstance().getAy()+"", 2, "0");
							String yil=MainFrame.getInstance().getYil()+"";
							logYaz("Defterler sorgulanıyor... Lütfen bekleyiniz.", LucaEDefterUtil.getTextColor());
							DefterListesiResponse defterListesiResponse=WebServiceClient.getInstance().defterListesi(donemId, token, ay, yil);
							defterListesi=defterListesiResponse.getDefterListesi();
							// The log is cleared only after the service answers. The "querying"
							// line disappears and the results start on an empty pane.
							tLog.setText("");
							// An empty list means nothing can be deleted. No files are checked and
							// Defterleri Sil is not enabled.
							if(defterListesi.size()==0){
								logYaz("Sadece son oluşturduğunuz ayın defterleri silebilirsiniz! \nDaha önceki defterlerinizi silmek istiyorsanız lütfen destek ekibi ile bağlantıya geçiniz." , LucaEDefterUtil.getRed());
								btnDefterSorgula.setEnabled(true);
							} else {
								String klasorPath=null;
								btnDefterleriSil.setEnabled(true);
								String vergiTcNo=sirketComboItem.getVergiNo();
								String subeNo="";
								// Optional branch suffix appended after the sequence number:
								// branch 2 gives "-2"; a null branch gives nothing.
								if(sirketComboItem.getSubeNo()!=null)
									subeNo="-"+sirketComboItem.getSubeNo();
								// The period folder is derived from the signed-file root, the tax
								// number, year, month and a "start-end" period label.
								// defterleriDizindenSil builds the same path.
								klasorPath = LucaEDefterKontrol.getDizin(Settings.getInstance().getImzaliDosyaDizini(), vergiTcNo, yil, ay, sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit());
								File folder = new File(klasorPath);
								for (DefterNo defter : defterListesi) {
									// Part numbers are padded to six digits, so 5 becomes
									// "000005".
									String siraNo=StringUtils.leftPad(defter.getSiraNo()+"", 6, "0");
									String mesaj=sirketComboItem.getSirketAd() +" - Kebir - "+ siraNo;
									// For example, tax number V, year Y, month "03", part 5 and
									// branch 2 give "V-Y03-K-000005-2.xml". A file counts as
									// present only if it exists, is a regular file and is
									// readable.
									File dosya = new File(folder, vergiTcNo + "-" + yil + ay + "-K-" + siraNo+subeNo + ".xml");
									if(dosya.exists() && dosya.isFile() && dosya.canRead()){
										mesaj += " - Dosya dizinde mevcut - "+dosya.getAbsolutePath();
										logYaz(mesaj, LucaEDefterUtil.getGreen());
									} else {
										mesaj += " - Dosya dizinde bulunamadı! - "+dosya.getAbsolutePath();
										logYaz(mesaj, LucaEDefterUtil.getRed());
									}

									mesaj=sirketComboItem.getSirketAd() +" - Yevmiye - "+ siraNo;
									dosya = new File(folder, vergiTcNo + "-" + yil + ay + "-Y-" + siraNo+subeNo + ".xml");
									if(dosya.exists() && dosya.isFile() && dosya.canRead()){
										mesaj += " - Dosya dizinde mevcut - "+dosya.getAbsolutePath();
										logYaz(mesaj, LucaEDefterUtil.getGreen());
									} else {
										mesaj += " - Dosya dizinde bulunamadı! - "+dosya.getAbsolutePath();
										logYaz(mesaj, LucaEDefterUtil.getRed());
									}
									// A report file is expected only when the part has a report
									// MD5. Its sequence is always "000000", so every such part
									// points to the same report file.
									if(defter.getMd5DefterRapor()!=null){
										siraNo="000000";
										mesaj=sirketComboItem.getSirketAd() +" - Defter Raporu - "+ siraNo;
										dosya = new File(folder, vergiTcNo + "-" + yil + ay + "-DR-" + siraNo+subeNo + ".xml");
										if(dosya.exists() && dosya.isFile() && dosya.canRead()){
											mesaj += " - Dosya dizinde mevcut - "+dosya.getAbsolutePath();
											logYaz(mesaj, LucaEDefterUtil.getGreen());
										} else {
											mesaj += " - Dosya dizinde bulunamadı! - "+dosya.getAbsolutePath();
											logYaz(mesaj, LucaEDefterUtil.getRed());
										}
									}
								}
								btnDefterSorgula.setEnabled(true);
							}
						} catch (LucaEDefterException e1) {
							JOptionPane.showMessageDialog(null,e1.getMessage(),"Luca EDefter",  JOptionPane.ERROR_MESSAGE);
							btnDefterSorgula.setEnabled(true);
						}
						repaint();
						revalidate();
						return null;
					}
					
					@Override
					protected void done() {
						// On failure, shows the cause's message and re-enables Sorgula. Defterleri
						// Sil keeps whatever state the worker left it in.
						MainFrame.getInstance().setEnabled(true);
						try {
							get();
						} catch (Exception e1) {
							JOptionPane.showMessageDialog(null,e1.getCause().getMessage(),"Luca EDefter",  JOptionPane.ERROR_MESSAGE);
							btnDefterSorgula.setEnabled(true);
						}
					}
				};
				worker.execute();
			}
		});
	}
	/**
	 * Moves the period folder's files that belong to the deleted parts. The destination depends on
	 * the company's delete flag: "E" moves them into an "iptal edilenler-silinenler" subfolder
	 * under their own names; anything else moves them into a hidden ".silinenler" folder under the
	 * signed-file root, with a timestamp suffix.
	 */
	private void defterleriDizindenSil() {
		
		String ay=StringUtils.leftPad(MainFrame.getInstance().getAy()+"", 2, "0");
		String yil=MainFrame.getInstance().getYil()+"";
		String klasorPath=null;
		String vergiTcNo=sirketComboItem.getVergiNo();
		String subeNo="";
		if(sirketComboItem.getSubeNo()!=null)
			subeNo="-"+sirketComboItem.getSubeNo();
		klasorPath = LucaEDefterKontrol.getDizin(Settings.getInstance().getImzaliDosyaDizini(), vergiTcNo, yil, ay, sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit());
		//Creating a File object for directory
		File folder = new File(klasorPath+File.separator);
		//List of all files and directories
		File listOfFiles[] = folder.listFiles();
		for (DefterNo defter : defterListesi) {
			String siraNo=StringUtils.leftPad(defter.getSiraNo()+"", 6, "0");
			if(listOfFiles!=null)
				for(File f:listOfFiles) {
					// Taken per file, so each name in .silinenler gets its own 14-digit suffix.
					// The same file deleted again in a later second does not overwrite the earlier
					// copy.
					String t=timeStamp();
					String path=Settings.getInstance().getImzaliDosyaDizini()+File.separator+".silinenler"+File.separator+f.getName()+t;
					String iptalPath=klasorPath+File.separator+"iptal edilenler-silinenler"+File.separator+f.getName();
					File silinenlerDizini=new File(Settings.getInstance().getImzaliDosyaDizini()+File.separator+".silinenler");
					File iptalf=new File(klasorPath+File.separator+"iptal edilenler-silinenler");
					// mkdir is repeated on every iteration. It simply returns false when the
					// folder already exists.
					silinenlerDizini.mkdir();
					try {
						// On Windows the .silinenler folder is marked hidden with attrib. An
						// IOException from starting the process is only printed.
						if(LucaEDefterUtil.isWindows())
							Runtime.getRuntime().exec(new String[] {"attrib", "+H", silinenlerDizini.getAbsolutePath()});
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Prefix matching catches any extension or trailing text after the part number
					// and branch suffix, for example both .xml and signed variants of the same
					// Kebir part.
					if(f.getName().startsWith(vergiTcNo + "-" + yil + ay + "-K-" + siraNo+subeNo)) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						} else {							
							f.renameTo(new File(path));
						}
					}
					
					
					if(f.getName().startsWith(vergiTcNo + "-" + yil + ay + "-KB-" + siraNo+subeNo)) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						} else {
							f.renameTo(new File(path));
						}
					}

					
					
					// The report prefix uses the fixed "000000" sequence, matching what the query
					// checks for.
					if(f.getName().startsWith(vergiTcNo + "-" + yil + ay + "-DR-" + "000000"+subeNo)) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						} else {
							f.renameTo(new File(path));
						}
					}
										
					if(f.getName().startsWith("GIB-"+vergiTcNo + "-" + yil + ay + "-KB-" + siraNo+subeNo)) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						} else {
							f.renameTo(new File(path));
						}
					}

					// These archive names are per period, not per part. They match on the first
					// part's iteration, and later iterations find them already moved.
					if(f.getName().equals("Beratlar.zip")) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						} else {
							f.renameTo(new File(path));
						}
					}
					
					if(f.getName().equals("Kebirler.zip")) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						} else {
							f.renameTo(new File(path));
						}
					}

					if(f.getName().equals("Yevmiyeler.zip")) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						} else {
							f.renameTo(new File(path));
						}
					}

					// The XSLT files are moved only when the delete flag is "E". Otherwise they
					// stay in the period folder.
					if(f.getName().equals("berat.xslt")) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						} 
					}

					if(f.getName().equals("kebir.xslt")) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						} 
					}

					if(f.getName().equals("yevmiye.xslt")) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						} 
					}
				}
		}
		// Second pass over the same snapshot, for the Yevmiye files (Y, YB and GIB-YB prefixes).
		// The destination rules are the same as in the first pass.
		for (DefterNo defter : defterListesi) {
			String siraNo=StringUtils.leftPad(defter.getSiraNo()+"", 6, "0");
			if(listOfFiles!=null)
				for(File f:listOfFiles) {
					String t=timeStamp();
					String path=Settings.getInstance().getImzaliDosyaDizini()+File.separator+".silinenler"+File.separator+f.getName()+t;
					String iptalPath=klasorPath+File.separator+"iptal edilenler-silinenler"+File.separator+f.getName();
					File silinenlerDizini=new File(Settings.getInstance().getImzaliDosyaDizini()+File.separator+".silinenler");
					silinenlerDizini.mkdir();
					File iptalf=new File(klasorPath+File.separator+"iptal edilenler-silinenler");
					if(f.getName().startsWith(vergiTcNo + "-" + yil + ay + "-Y-" + siraNo+subeNo)) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						}else {
							f.renameTo(new File(path));
						}
					}
					if(f.getName().startsWith(vergiTcNo + "-" + yil + ay + "-YB-" + siraNo+subeNo)) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						}else {
							f.renameTo(new File(path));
						}
					}
					if(f.getName().startsWith("GIB-"+vergiTcNo + "-" + yil + ay + "-YB-" + siraNo+subeNo)) {
						if("E".equals(sirketComboItem.getDefterSilebilirMi())) {
							iptalf.mkdir();
							f.renameTo(new File(iptalPath));
						}else {
							f.renameTo(new File(path));
						}
					}
				}
		}
	}
	/**
	 * Appends one line to the end of the log document in the given colour and repaints the panel
	 * before and after the insert. A BadLocationException is only printed.
	 */
	private void logYaz(String mesaj, Color color) {
		this.repaint();
		this.revalidate();
		StyleConstants.setForeground(style, color);
	    try {
	        document.insertString(document.getLength(), mesaj + "\n", style);
	    }
	    catch (BadLocationException e) {
	        e.printStackTrace();
	    }
	    this.repaint();
		this.revalidate();
	}
	/**
	 * Current local time as yyyyMMddHHmmss, for example 14 digits such as "20xx0315143005". It is
	 * used as the suffix for files moved into .silinenler.
	 */
	private String timeStamp(){
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cal = Calendar.getInstance();
        return dateFormat.format(cal.getTime());
    }
	/**
	 * Creates the panel lazily on the first call and returns the same instance afterwards.
	 */
	public static DefterSilmePanel getInstance(){
		if(instance == null){
			instance = new DefterSilmePanel();
		}
		
		return instance;
	}
}
