/*
 * For the company picked in the combo box and the month and year read from MainFrame, the panel
 * asks WebServiceClient for the period's ledgers and finds their signed zip packages on disk. It
 * can then send them, query their status, download the approved results or open the portal. The
 * query button must run first: it builds dosyaListesi, sets cardType and the Chrome checkbox, and
 * is what first enables the other buttons. Work then goes one of two ways: an external jar started
 * once per file by beratGonder, beratDurumSorgula and beratIndir, or, when the checkbox is ticked,
 * one BeratGondermeSelenium call wrapped by seleniumIslemleri. The PIN in pass is asked for once
 * and reused until a reported error clears it, and all progress goes to the coloured log pane
 * through logYaz. After a download, imzaDegerleriniGuncelle pushes checksums and signature values
 * back to the web service, and netteArsivGonder may switch to NetteArsivPanel.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.client.DefterNo;
import tr.com.rentenix.edefter.client.Sirket;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.selenium.BeratGondermeSelenium;
import tr.com.rentenix.edefter.selenium.DefterDurum;
import tr.com.rentenix.edefter.selenium.DefterPaket;
import tr.com.rentenix.edefter.util.DefterBilgi;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterKontrol;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;
import tr.com.rentenix.edefter.util.SmartCardSettings;
import tr.gov.tubitak.uekae.esya.api.common.util.bag.Pair;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.CardType;
import tr.gov.tubitak.uekae.esya.api.smartcard.pkcs11.SmartOp;

/**
 * The panel is shared: the constructor is private and getInstance creates it on first use, so
 * every caller outside the class gets the same object.
 */
public class BeratGondermePanel extends JPanel {

    private static final long serialVersionUID = -2928578365980160983L;

    private static final Logger logger = LoggerFactory.getLogger(BeratGondermePanel.class);

    /**
     * Holds the one panel; it is null until the first getInstance call creates it.
     */
    public static BeratGondermePanel instance;
    /**
     * Row items built by setSirketListesi, one per company, in the same order as the items
     * appended to cSirket.
     */
    private ArrayList<SirketListesiRowItem> list = new ArrayList<SirketListesiRowItem>();

    public static long start = 1;
    public static long end = 90000;

    private JButton btnDefterSorgula;
    /**
     * Each worker copies the selected item into sirketComboItem at its start; netteArsivGonder
     * passes the selected index on to NetteArsivPanel's combo.
     */
    JComboBox<SirketComboItem> cSirket;
    /**
     * Snapshot of the selected company, set at the start of each worker. beratGonder,
     * beratDurumSorgula, beratIndir, imzaDegerleriniGuncelle and durumKontrolEt read the tax
     * number, period dates and branch from here rather than from the combo, so they rely on a
     * worker having set it first.
     */
    private SirketComboItem sirketComboItem;
    /**
     * Ledgers returned by the last query; imzaDegerleriniGuncelle fetches its own list into a
     * local of the same name instead of reading this one.
     */
    private List<DefterNo> defterListesi;
    /**
     * One style object is reused for every log line; logYaz overwrites its foreground colour just
     * before each insertion.
     */
    private Style style;
    private DefaultStyledDocument document;
    private StyleContext context;
    private JPanel panel;
    JTextPane tLog;
    /**
     * Stays null until the query worker sets it to the first card type SmartOp finds; the browser
     * paths hand it to cartTuru as it stands.
     */
    private CardType cardType = null;
    private JButton btnBeratGonder;
    private JScrollPane scrollPane;
    private JPanel panel_1;
    private JPanel panel_2;
    /**
     * Chooses between the browser path and the external-jar path for sending, status query and
     * download; the query worker ticks or clears it from the certificate and the card type.
     */
    private JCheckBox checkSeleniumIleGonder;
    private JButton btnDurumSorgula;
    private JButton btnBeratIndir;
    private JButton btnEDefterPortalAc;
    /**
     * Zip packages found by the last query; only files that exist, are regular files and are
     * readable are added. It is null before the first query, and the send, status and download
     * buttons that iterate it stay disabled until the query enables them.
     */
    private List<File> dosyaListesi;
    /**
     * E-signature PIN, asked for by the first operation that finds it null and then reused by
     * every later call. The jar methods set it back to null when the jar reports an error, so the
     * next operation prompts again. Cancelling the prompt leaves it null.
     */
    public String pass = null;

    /**
     * Clears the row list, then for each company adds a row item and appends a combo item built
     * from the same Sirket fields; cSirket itself is only appended to here.
     */
    public void setSirketListesi(List<Sirket> sirketListesi) {
        list.clear();
        for (Sirket sirketType : sirketListesi) {
            list.add(new SirketListesiRowItem(sirketType));
            cSirket.addItem(new SirketComboItem(sirketType.getSirketId(), sirketType.getKisaAd(), sirketType.getDonemId(),
                    sirketType.getVergiNo(), sirketType.getDonemBas(), sirketType.getSubeNo(), sirketType.getDonemBit(),
                    sirketType.getDefterSilebilirMi()));
        }
        // Repainting and revalidating lets the new combo items show at once.
        repaint();
        revalidate();
    }

    /**
     * Builds the layout (company row, log pane, checkbox row, button row) and attaches one
     * listener per button; all real work runs later in those listeners' workers.
     */
    private BeratGondermePanel() {
        panel = new JPanel();
        JLabel lblSirket = new JLabel("Şirket");
        cSirket = new JComboBox<SirketComboItem>();
        cSirket.setFont(new Font("Dialog", Font.BOLD, 12));
        setLayout(new BorderLayout(0, 0));
        add(panel, BorderLayout.CENTER);
        // Of the six columns, the two grow columns at the edges keep the label, the fixed 300 px
        // combo and the fixed 100 px query button centred. Of the six rows only the third, index
        // 2, grows, and it holds the log pane.
        panel.setLayout(
                new MigLayout("", "[grow][80px:80px:80px,grow][300px:300px:300px][][100px:100px:100px][grow]", "[][][grow][][][]"));
        lblSirket.setFont(new Font("Dialog", Font.BOLD, 12));
        // MigLayout cell constraints read column then row, so the label sits in column 1 of row 1
        // and the combo beside it in column 2.
        panel.add(lblSirket, "cell 1 1,alignx left");
        panel.add(cSirket, "cell 2 1,growx");

        btnDefterSorgula = new JButton("Sorgula");
        btnDefterSorgula.setFont(new Font("Dialog", Font.BOLD, 12));
        panel.add(btnDefterSorgula, "cell 4 1,grow");

        document = new DefaultStyledDocument();
        context = new StyleContext();
        // The style is made in its own StyleContext and passed to each insertion as an attribute
        // set, so it never has to be registered with the document.
        style = context.addStyle("test", null);

        scrollPane = new JScrollPane();
        // Spans all six columns of the growing row, so the log takes the remaining height.
        panel.add(scrollPane, "cell 0 2 6 1,grow");

        tLog = new JTextPane(document);
        scrollPane.setViewportView(tLog);
        // Read-only for the user; text reaches it only through logYaz, and workers empty it with
        // setText("") at their start.
        tLog.setEditable(false);

        panel_2 = new JPanel();
        panel.add(panel_2, "cell 0 3 6 1,grow");
        panel_2.setLayout(new MigLayout("", "[grow][][grow]", "[]"));

        checkSeleniumIleGonder = new JCheckBox("Berat gönderme, durum sorgulama ve indirme işlemleri Chrome ile yapılsın.");
        panel_2.add(checkSeleniumIleGonder, "cell 1 0");

        panel_1 = new JPanel();
        panel.add(panel_1, "cell 0 4 6 1,grow");
        panel_1.setLayout(new MigLayout("", "[grow][][][][][grow]", "[]"));

        btnBeratGonder = new JButton("Beratları Gönder");
        panel_1.add(btnBeratGonder, "cell 1 0");
        // The action buttons start disabled and are first enabled by the query worker once ledgers
        // are found.
        btnBeratGonder.setEnabled(false);
        btnBeratGonder.setFont(new Font("Dialog", Font.BOLD, 12));

        btnDurumSorgula = new JButton("Durum Sorgula");
        btnDurumSorgula.setFont(new Font("Dialog", Font.BOLD, 12));
        btnDurumSorgula.setEnabled(false);
        panel_1.add(btnDurumSorgula, "cell 2 0");

        btnBeratIndir = new JButton("GİB Onaylı Beratları İndir");
        btnBeratIndir.setFont(new Font("Dialog", Font.BOLD, 12));
        btnBeratIndir.setEnabled(false);
        panel_1.add(btnBeratIndir, "cell 3 0");

        btnEDefterPortalAc = new JButton("GİB E-Defter Portalı Aç");
        btnEDefterPortalAc.setFont(new Font("Dialog", Font.BOLD, 12));
        btnEDefterPortalAc.setEnabled(false);
        panel_1.add(btnEDefterPortalAc, "cell 4 0");

        // Send flow: check every listed zip and its xml, open the xml files for review, ask for
        // confirmation, then send. Sending goes either through the browser, or through the jar per
        // file followed by a status query per file.
        btnBeratGonder.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // doInBackground runs on a worker thread, so the dialogs and Thread.sleep
                    // calls below do not hold up the event thread.
                    SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
                        @Override
                        protected JFrame doInBackground() {
                            try {

                                // Buttons are turned off before anything else so no second
                                // operation can start while this one runs; the finally block below
                                // and done() both turn them back on.
                                btnBeratGonder.setEnabled(false);
                                btnDefterSorgula.setEnabled(false);
                                btnBeratIndir.setEnabled(false);
                                btnDurumSorgula.setEnabled(false);
                                btnEDefterPortalAc.setEnabled(false);
                                sirketComboItem = (SirketComboItem) cSirket.getSelectedItem();
                                tLog.setText("");

                                // showInputDialog returns null when the user cancels, so pass can
                                // stay null; the jar methods check it again and prompt once more.
                                if (pass == null) {
                                    pass = JOptionPane.showInputDialog(null, "Lütfen e-imza şifrenizi giriniz.");
                                }

                                SmartCardSettings.getInstance().setCert(null);

                                Collection<File> beratlar = new ArrayList<File>();
                                Collection<String> paketIds = new ArrayList<String>();

                                // Every file must pass all four checks before anything is sent;
                                // the first failure shows an error dialog and returns, and the
                                // finally block restores the buttons. An empty dosyaListesi passes
                                // with zero packages and still reaches the review and confirm
                                // dialogs.
                                for (int i = 0; i < dosyaListesi.size(); i++) {
                                    File file = dosyaListesi.get(i);
                                    // The regex drops only the last extension:
                                    // "X-202401-KB-000012.zip" gives "X-202401-KB-000012", and a
                                    // name with no dot is kept whole.
                                    String paketId = file.getName().replaceFirst("[.][^.]+$", "");

                                    if (!file.exists()) {
                                        JOptionPane.showMessageDialog(MainFrame.getInstance(), "Dosya bulunamadı.\n" + file.getAbsolutePath(),
                                                "Dosya Hata", JOptionPane.ERROR_MESSAGE);
                                        return null;
                                    }

                                    if (!file.canRead()) {
                                        JOptionPane.showMessageDialog(MainFrame.getInstance(), "Dosya okunamadı.\n" + file.getAbsolutePath(),
                                                "Dosya Hata", JOptionPane.ERROR_MESSAGE);
                                        return null;
                                    }

                                    // The xml is looked for beside the zip. StringUtils.replace
                                    // swaps every ".zip" in the absolute path, so
                                    // "/d/X-KB-000012.zip" becomes "/d/X-KB-000012.xml".
                                    File xml = new File(StringUtils.replace(file.getAbsolutePath(), ".zip", ".xml"));
                                    if (!xml.exists()) {
                                        JOptionPane.showMessageDialog(MainFrame.getInstance(), "Dosya bulunamadı.\n" + xml.getAbsolutePath(),
                                                "Dosya Hata", JOptionPane.ERROR_MESSAGE);
                                        return null;
                                    }

                                    if (!xml.canRead()) {
                                        JOptionPane.showMessageDialog(MainFrame.getInstance(), "Dosya okunamadı.\n" + xml.getAbsolutePath(),
                                                "Dosya Hata", JOptionPane.ERROR_MESSAGE);
                                        return null;
                                    }

                                    paketIds.add(paketId);
                                    beratlar.add(xml);
                                }

                                // Lists the package ids joined by commas, and their count, before
                                // any file is opened, so the user knows what is about to appear.
                                JOptionPane.showMessageDialog(MainFrame.getInstance(), "Lütfen Gelirler İdaresi Başkanlığına e-defter beratlarını göndermeden önce kontrol ediniz.\n\n" + "İletilecek Beratlar:\n" + StringUtils.join(paketIds, ",")
                                        + "\n\nDosyalar otomatik açılacaktır.\n\n" + paketIds.size() + " adet beratın özellikle \n" + "   * firma vergi kimlik numarası,\n" + "   * firma ünvan, \n"
                                        + "   * hesap dönemi başlangıç ve bitiş tarihlerini, \n" + "   * hesap özet değerleri, \n" + "   * dönem başlagıç ve bitiş tarihlerini kontrol ediniz.", "Berat Kontrol",
                                        JOptionPane.WARNING_MESSAGE);
                                // Each xml is opened with a 2 s pause after it, and a further 3 s
                                // pass before the confirm dialog; with three beratlar about 9 s go
                                // by before the question appears.
                                for (File xml : beratlar) {
                                    LucaEDefterUtil.showXml(xml);
                                    Thread.sleep(2000);
                                }

                                Thread.sleep(3000);

                                int confirm = JOptionPane.showOptionDialog(MainFrame.getInstance(),
                                        "İncelediğiniz " + beratlar.size() + " adet beratı Gelirler İdaresi Başkanlığına göndermek istiyor musunuz?", "GIB Gönderme Uyarı", JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE, null, null, null);

                                // Any answer but Yes, including closing the dialog, logs the stop
                                // in red and returns without sending.
                                if (confirm != JOptionPane.YES_OPTION) {
                                    logYaz("İşlem sonlandırıldı.", LucaEDefterUtil.getRed());
                                    return null;
                                }

                                // With the checkbox on, the whole list goes to one browser call;
                                // otherwise each file is sent by the jar and, once all sends are
                                // done, each is queried for status.
                                if (checkSeleniumIleGonder.isSelected()) {

                                    List<String> dosyaAdlari = new ArrayList<String>();
                                    for (File dosya : dosyaListesi) {
                                        dosyaAdlari.add(dosya.getAbsolutePath());
                                    }

                                    logYaz(StringUtils.join(dosyaAdlari, ",\n") + " GİB'e gönderiliyor...", LucaEDefterUtil.getTextColor());
                                    // seleniumIslemleri supplies donem as the year followed by a
                                    // two-digit month, e.g. "202403", and passes any returned
                                    // DefterDurum to durumKontrolEt.
                                    seleniumIslemleri(donem -> BeratGondermeSelenium.getInstance().beratGonder(dosyaListesi, BeratGondermeSelenium.getInstance().cartTuru(cardType), pass, donem));
                                } else {
                                    // A file whose send throws is printed and skipped, so the
                                    // others are still sent; beratGonder's return value is not
                                    // read here.
                                    for (int i = 0; i < dosyaListesi.size(); i++) {
                                        try {
                                            logYaz(dosyaListesi.get(i).getAbsolutePath() + " GİB'e gönderiliyor...", LucaEDefterUtil.getTextColor());
                                            beratGonder(dosyaListesi.get(i));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    // The status loop starts only after every send has been
                                    // attempted.
                                    for (int i = 0; i < dosyaListesi.size(); i++) {
                                        try {
                                            logYaz(dosyaListesi.get(i).getName() + " sorgulanıyor...", LucaEDefterUtil.getTextColor());
                                            beratDurumSorgula(dosyaListesi.get(i));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            } finally {
                                // The finally block runs after every early return above, so the
                                // buttons come back even when a check fails or the user declines.
                                MainFrame.getInstance().setEnabled(true);

                                btnDefterSorgula.setEnabled(true);
                                btnBeratGonder.setEnabled(true);
                                btnBeratIndir.setEnabled(true);
                                btnDurumSorgula.setEnabled(true);
                                btnEDefterPortalAc.setEnabled(true);
                            }
                            return null;
                        }

                        @Override
                        protected void done() {
                            MainFrame.getInstance().setEnabled(true);

                            btnDefterSorgula.setEnabled(true);
                            btnBeratGonder.setEnabled(true);
                            btnBeratIndir.setEnabled(true);
                            btnDurumSorgula.setEnabled(true);
                            btnEDefterPortalAc.setEnabled(true);
                        }
                    };
                    worker.execute();
                } catch (LucaEDefterException t) {
                    JOptionPane.showMessageDialog(null, t.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
                    logYaz(t.getMessage(), LucaEDefterUtil.getRed());
                    MainFrame.getInstance().setEnabled(true);

                    btnDefterSorgula.setEnabled(true);
                    btnBeratGonder.setEnabled(true);
                    btnBeratIndir.setEnabled(true);
                    btnDurumSorgula.setEnabled(true);
                    btnEDefterPortalAc.setEnabled(true);
                }
            }
        });

        // Download flow: with the checkbox on, one browser call fetches the approved packages and
        // durumKontrolEt unpacks them. Otherwise the jar is run per file and then
        // imzaDegerleriniGuncelle updates the stored values for the selected company and month.
        btnBeratIndir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
                        @Override
                        protected JFrame doInBackground() {

                            // This worker has no finally block; done() turns the buttons back on,
                            // and it runs once doInBackground returns or throws.
                            btnBeratGonder.setEnabled(false);
                            btnDefterSorgula.setEnabled(false);
                            btnBeratIndir.setEnabled(false);
                            btnDurumSorgula.setEnabled(false);
                            btnEDefterPortalAc.setEnabled(false);

                            sirketComboItem = (SirketComboItem) cSirket.getSelectedItem();
                            tLog.setText("");

                            if (pass == null) {
                                pass = JOptionPane.showInputDialog(null, "Lütfen e-imza şifrenizi giriniz.");
                            }

                            if (checkSeleniumIleGonder.isSelected()) {
                                // cartTuru receives cardType as the last query left it, or null
                                // when no query set it.
                                seleniumIslemleri(donem -> BeratGondermeSelenium.getInstance().beratIndir(BeratGondermeSelenium.getInstance().cartTuru(cardType), pass, donem));
                            } else {
                                for (int i = 0; i < dosyaListesi.size(); i++) {
                                    try {
                                        logYaz(dosyaListesi.get(i).getName() + " için GİB'e bağlanılıyor...", LucaEDefterUtil.getTextColor());
                                        beratIndir(dosyaListesi.get(i));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // After every file has been tried, the stored values are updated
                                // once for the whole month from the company snapshot, with the
                                // token and signed-files directory from Settings.
                                String token = Settings.getInstance().getToken();
                                String imzaliDosyaDizini = Settings.getInstance().getImzaliDosyaDizini();
                                // The month is left-padded to two digits: 3 becomes "03", while 11
                                // stays "11".
                                String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
                                String yil = MainFrame.getInstance().getYil() + "";
                                String vergiTcNo = sirketComboItem.getVergiNo();

                                // sirketComboItem.getSubeNo() may be null; imzaDegerleriniGuncelle
                                // then uses -1 as the branch number.
                                imzaDegerleriniGuncelle(imzaliDosyaDizini, token, sirketComboItem.getDonemId(), ay, yil, vergiTcNo, sirketComboItem.getSubeNo());
                            }

                            return null;
                        }

                        @Override
                        protected void done() {
                            MainFrame.getInstance().setEnabled(true);

                            btnDefterSorgula.setEnabled(true);
                            btnBeratGonder.setEnabled(true);
                            btnBeratIndir.setEnabled(true);
                            btnDurumSorgula.setEnabled(true);
                            btnEDefterPortalAc.setEnabled(true);

                            // Only the jar path offers the Nette archive step here; on the browser
                            // path durumKontrolEt offers it itself when a zip was downloaded.
                            if (!checkSeleniumIleGonder.isSelected()) {
                                netteArsivGonder();
                            }
                        }
                    };
                    worker.execute();
                } catch (LucaEDefterException t) {
                    JOptionPane.showMessageDialog(null, t.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
                    logYaz(t.getMessage(), LucaEDefterUtil.getRed());
                    MainFrame.getInstance().setEnabled(true);

                    btnDefterSorgula.setEnabled(true);
                    btnBeratGonder.setEnabled(true);
                    btnBeratIndir.setEnabled(true);
                    btnDurumSorgula.setEnabled(true);
                    btnEDefterPortalAc.setEnabled(true);
                }
            }
        });

        // Status flow: puts ImzalamaGirisPanel into card selection, waits 3 s and asks for the PIN
        // if needed. It then queries through the browser, or runs the jar's status operation once
        // per file.
        btnDurumSorgula.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
                        @Override
                        protected JFrame doInBackground() {

                            btnBeratGonder.setEnabled(false);
                            btnDefterSorgula.setEnabled(false);
                            btnBeratIndir.setEnabled(false);
                            btnDurumSorgula.setEnabled(false);
                            btnEDefterPortalAc.setEnabled(false);

                            sirketComboItem = (SirketComboItem) cSirket.getSelectedItem();
                            tLog.setText("");

                            // Kart seçme durumuna geçip kısa bir süre bekle
                            try {
                                ImzalamaGirisPanel.getInstance().kartSecmeDurumunaGec();
                                Thread.sleep(3000);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            if (pass == null) {
                                pass = JOptionPane.showInputDialog(null, "Lütfen e-imza şifrenizi giriniz.");
                            }

                            if (checkSeleniumIleGonder.isSelected()) {
                                // The browser branch makes the same beratIndir call as the
                                // download button, so its result also passes through
                                // durumKontrolEt.
                                seleniumIslemleri(donem -> BeratGondermeSelenium.getInstance().beratIndir(BeratGondermeSelenium.getInstance().cartTuru(cardType), pass, donem));
                            } else {
                                // Each file's query stands alone; an exception is printed and the
                                // loop moves on to the next file.
                                for (int i = 0; i < dosyaListesi.size(); i++) {
                                    try {
                                        logYaz(dosyaListesi.get(i).getName() + " sorgulanıyor...", LucaEDefterUtil.getTextColor());
                                        beratDurumSorgula(dosyaListesi.get(i));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            return null;
                        }

                        @Override
                        protected void done() {
                            MainFrame.getInstance().setEnabled(true);

                            btnDefterSorgula.setEnabled(true);
                            btnBeratGonder.setEnabled(true);
                            btnBeratIndir.setEnabled(true);
                            btnDurumSorgula.setEnabled(true);
                            btnEDefterPortalAc.setEnabled(true);
                        }
                    };
                    worker.execute();
                } catch (LucaEDefterException t) {
                    JOptionPane.showMessageDialog(null, t.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
                    logYaz(t.getMessage(), LucaEDefterUtil.getRed());
                    MainFrame.getInstance().setEnabled(true);

                    btnDefterSorgula.setEnabled(true);
                    btnBeratGonder.setEnabled(true);
                    btnBeratIndir.setEnabled(true);
                    btnDurumSorgula.setEnabled(true);
                    btnEDefterPortalAc.setEnabled(true);
                }
            }
        });

        // Portal flow: it always takes the browser path, whatever the checkbox says, and adds an
        // extra line that seleniumIslemleri appends to its warning dialog.
        btnEDefterPortalAc.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                try {
                    SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
                        @Override
                        protected JFrame doInBackground() {
                            try {
                                // The company snapshot is refreshed here too, since durumKontrolEt
                                // reads it if the browser call returns a status.
                                sirketComboItem = (SirketComboItem) cSirket.getSelectedItem();
                                tLog.setText("");
                                try {
                                    ImzalamaGirisPanel.getInstance().kartSecmeDurumunaGec();
                                    Thread.sleep(3000);
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }
                                if (pass == null) {
                                    pass = JOptionPane.showInputDialog(null, "Lütfen e-imza şifrenizi giriniz.");
                                }

                                // edefterAc ignores the donem value the lambda receives.
                                seleniumIslemleri(donem -> BeratGondermeSelenium.getInstance().edefterAc(BeratGondermeSelenium.getInstance().cartTuru(cardType), pass),
                                        "\n\ne-Defter uygulaması açılınca işlem yapabilirsiniz.");

                            } catch (Exception ex) {
                                // Errors raised before seleniumIslemleri runs end here with a
                                // generic red message; seleniumIslemleri catches and logs its own.
                                logYaz("Bir hata oluştu. Uygulamanızı tekrar kapatıp açabilirsiniz.", LucaEDefterUtil.getRed());
                                ex.printStackTrace();
                            }

                            return null;
                        }

                        @Override
                        protected void done() {
                            MainFrame.getInstance().setEnabled(true);

                            btnDefterSorgula.setEnabled(true);
                            btnBeratGonder.setEnabled(true);
                            btnBeratIndir.setEnabled(true);
                            btnDurumSorgula.setEnabled(true);
                            btnEDefterPortalAc.setEnabled(true);
                        }
                    };
                    worker.execute();
                } catch (LucaEDefterException t) {
                    JOptionPane.showMessageDialog(null, t.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
                    logYaz(t.getMessage(), LucaEDefterUtil.getRed());
                    MainFrame.getInstance().setEnabled(true);

                    btnDefterSorgula.setEnabled(true);
                    btnBeratGonder.setEnabled(true);
                    btnBeratIndir.setEnabled(true);
                    btnDurumSorgula.setEnabled(true);
                    btnEDefterPortalAc.setEnabled(true);
                }
            }
        });

        // Query flow: fetch the month's ledgers, build dosyaListesi from the zips found on disk,
        // enable the action buttons, set the checkbox from the certificate and card type, and
        // record the first card type.
        btnDefterSorgula.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {

                SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
                    @Override
                    protected JFrame doInBackground() throws Exception {
                        try {
                            // A fresh list is made at once, so a query that fails or finds nothing
                            // leaves an empty list rather than the previous company's files.
                            dosyaListesi = new ArrayList<File>();
                            btnDefterSorgula.setEnabled(false);
                            sirketComboItem = (SirketComboItem) cSirket.getSelectedItem();

                            String token = Settings.getInstance().getToken();
                            long donemId = sirketComboItem.getDonemId();
                            String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
                            String yil = MainFrame.getInstance().getYil() + "";

                            logYaz("Defterler sorgulanıyor... Lütfen bekleyiniz.", LucaEDefterUtil.getTextColor());

                            // The list comes from the web service for the selected period id and
                            // the padded month and year. The log is cleared only after this call
                            // returns, so the waiting message stays visible until then.
                            defterListesi = WebServiceClient.getInstance().defterListesiByYilAy(donemId, token, ay, yil).getDefterListesi();

                            tLog.setText("");

                            // With no ledgers only the query button is turned back on; the other
                            // buttons keep whatever state they had.
                            if (defterListesi.size() == 0) {
                                logYaz("İlgili döneme ait defter bulunamadı!", LucaEDefterUtil.getRed());
                                btnDefterSorgula.setEnabled(true);
                            } else {

                                String klasorPath = null;
                                String vergiTcNo = "";
                                String siraNo = "";
                                File dosya = null;
                                String mesaj = "";

                                // The action buttons are enabled before the files are checked, so
                                // they are on even when none of the zips is found.
                                btnBeratGonder.setEnabled(true);
                                btnBeratIndir.setEnabled(true);
                                btnDurumSorgula.setEnabled(true);
                                btnEDefterPortalAc.setEnabled(true);

                                vergiTcNo = sirketComboItem.getVergiNo();

                                // A branch number adds a suffix to every file name: branch 3 gives
                                // "-3", and a null branch adds nothing.
                                String subeNo = "";
                                if (sirketComboItem.getSubeNo() != null) {
                                    subeNo = "-" + sirketComboItem.getSubeNo();
                                }

                                // The folder depends on the signed-files directory, tax number,
                                // year, month, and the period's start and end joined by "-".
                                klasorPath = LucaEDefterKontrol.getDizin(Settings.getInstance().getImzaliDosyaDizini(), vergiTcNo, yil, ay,
                                        sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit());
                                File folder = new File(klasorPath);

                                for (DefterNo defter : defterListesi) {
                                    // Sequence numbers are padded to six digits, e.g. 12 becomes
                                    // "000012".
                                    siraNo = StringUtils.leftPad(defter.getSiraNo() + "", 6, "0");
                                    mesaj = sirketComboItem.getSirketAd() + " - Kebir Berat - " + siraNo;
                                    // For tax number X, year 2024, month "01", sequence 12 and
                                    // branch 3, this looks for "X-202401-KB-000012-3.zip"; the YB
                                    // file below differs only in its type code.
                                    dosya = new File(folder, vergiTcNo + "-" + yil + ay + "-KB-" + siraNo + subeNo + ".zip");

                                    // Only an existing, readable regular file is added; a missing
                                    // one is logged in red and left out, so later send, status and
                                    // download runs skip it.
                                    if (dosya.exists() && dosya.isFile() && dosya.canRead()) {
                                        mesaj += " - Dosya dizinde mevcut - " + dosya.getAbsolutePath();
                                        dosyaListesi.add(dosya);
                                        logYaz(mesaj, LucaEDefterUtil.getTextColor());
                                    } else {
                                        mesaj += " - Dosya dizinde bulunamadı! - " + dosya.getAbsolutePath();
                                        logYaz(mesaj, LucaEDefterUtil.getRed());
                                    }

                                    mesaj = sirketComboItem.getSirketAd() + " - Yevmiye Berat - " + siraNo;
                                    dosya = new File(folder, vergiTcNo + "-" + yil + ay + "-YB-" + siraNo + subeNo + ".zip");

                                    if (dosya.exists() && dosya.isFile() && dosya.canRead()) {
                                        mesaj += " - Dosya dizinde mevcut - " + dosya.getAbsolutePath();
                                        dosyaListesi.add(dosya);
                                        logYaz(mesaj, LucaEDefterUtil.getTextColor());
                                    } else {
                                        mesaj += " - Dosya dizinde bulunamadı! - " + dosya.getAbsolutePath();
                                        logYaz(mesaj, LucaEDefterUtil.getRed());
                                    }

                                    // A report file exists only for defters that carry a report
                                    // MD5. Its sequence number is always 000000, so the same DR
                                    // path is checked once for each such defter and added to
                                    // dosyaListesi only once.
                                    if (defter.getMd5DefterRapor() != null) {

                                        siraNo = "000000";
                                        mesaj = sirketComboItem.getSirketAd() + " - Defter Raporu - " + siraNo;
                                        dosya = new File(folder, vergiTcNo + "-" + yil + ay + "-DR-" + siraNo + subeNo + ".zip");

                                        if (dosya.exists() && dosya.isFile() && dosya.canRead()) {
                                            mesaj += " - Dosya dizinde mevcut - " + dosya.getAbsolutePath();
                                            if (!dosyaListesi.contains(dosya)) {
                                                dosyaListesi.add(dosya);
                                            }
                                            logYaz(mesaj, LucaEDefterUtil.getTextColor());
                                        } else {
                                            mesaj += " - Dosya dizinde bulunamadı! - " + dosya.getAbsolutePath();
                                            logYaz(mesaj, LucaEDefterUtil.getRed());
                                        }
                                    }
                                }

                                // When ImzalamaGirisPanel holds no certificate the checkbox keeps
                                // its current state; the rule below applies only when one is
                                // present.
                                Cert cert = ImzalamaGirisPanel.getInstance().getCert();
                                // Kamu SM sertifikasıysa Chrome ile gönderme seçeneğini kaldır, değilse seç
                                if (cert != null) {
                                    if (cert.getX509Cert() != null && cert.getX509Cert().toString().contains("kamusm.gov.tr")) {
                                        checkSeleniumIleGonder.setSelected(false);
                                    } else {
                                        checkSeleniumIleGonder.setSelected(true);
                                    }
                                }

                                // If no card is found, the exception is caught below and shown in
                                // a dialog, but the action buttons and dosyaListesi have already
                                // been set above.
                                List<Pair<Long, CardType>> pairs = SmartOp.findCardTypesAndSlots();
                                if (pairs.isEmpty()) {
                                    throw new LucaEDefterException("e-imza cihazına ulaşılamadı.");
                                }
                                // Only the first pair is used, so with several readers attached
                                // the first one decides the card type.
                                cardType = pairs.get(0).getObject2();

                                logYaz(cardType.toString() + " kart türü bulundu.", LucaEDefterUtil.getGreen());

                                // This runs after the certificate rule and can only turn the
                                // checkbox on. A non-AKIS card ticks it even when the certificate
                                // cleared it; only with an AKIS card does the certificate's choice
                                // stand.
                                if (!CardType.AKIS.equals(cardType)) {
                                    checkSeleniumIleGonder.setSelected(true);
                                }

                                btnDefterSorgula.setEnabled(true);
                                btnDefterSorgula.setEnabled(true);
                                btnBeratGonder.setEnabled(true);
                                btnBeratIndir.setEnabled(true);
                                btnEDefterPortalAc.setEnabled(true);
                            }
                        } catch (Exception e2) {
                            JOptionPane.showMessageDialog(null, e2.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
                            btnDefterSorgula.setEnabled(true);
                        }

                        return null;
                    }

                    @Override
                    protected void done() {
                        // Only the frame is re-enabled here; this worker handles its buttons
                        // inside doInBackground.
                        MainFrame.getInstance().setEnabled(true);
                    }
                };
                worker.execute();
            }
        });
    }

    /**
     * Returns 1 when the jar reports failure or cannot be run, 0 on success. A reported failure
     * clears pass so the PIN is asked for again next time.
     */
    private int beratGonder(File file) {
        if (pass == null) {
            pass = JOptionPane.showInputDialog(null, "Lütfen e-imza şifrenizi giriniz.");
        }

        try {
            String paketId = file.getName().replaceFirst("[.][^.]+$", "");

            // The three jar methods share the same argument layout and differ in this operation
            // name and in how they read the returned properties.
            final String operation = "sendDocumentFile";
            final String filePath = file.getAbsolutePath();
            final String imzaliDosyaDizini = Settings.getInstance().getImzaliDosyaDizini();
            final String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
            final String yil = MainFrame.getInstance().getYil() + "";
            final String vergiTcNo = sirketComboItem.getVergiNo();
            final String donemBasBit = sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit();
            // Every jar run, and every browser run in seleniumIslemleri, is preceded by
            // LucaEDefterUtil.logout(true).
            LucaEDefterUtil.logout(true);

            logYaz("Berat gönderme işi başlatıldı", LucaEDefterUtil.getGreen());
            // The default interpreter and jar paths are Windows paths; they are replaced below
            // only when target.env is "test".
            String javaPath = "C:\\LucaEDefter\\jre1.8.0_331\\bin\\java";

            String jarPath = "C:\\LucaEDefter\\beratGonderme.jar";
            Properties properties = null;
            logYaz("Gönderilecek dosya: " + filePath, LucaEDefterUtil.getBlue());

            // In the "test" environment no process is started: fixed Properties with ok set to
            // basarili are built, so the method logs success and returns 0.
            if ("test".equals(System.getProperty("target.env"))) {
                // Test
                javaPath = "/usr/bin/java";
                jarPath = "opt/LucaEDefter/beratGonderme.jar";

                properties = new Properties();
                properties.put("ok", "basarili");
                properties.put("msg", "GIB-" + paketId + ".xml başarıyla kaydedildi.");

            } else {
                // The argument order is the same for all three operations: operation, package id,
                // PIN, file, signed directory, year, month, tax number, period range. The PIN
                // argument is "-": runJar hands the PIN on the jar's standard input, out of its
                // command line. The result is read as properties keyed ok/msg/hata.
                properties = LucaEDefterUtil.runJar(new String[]{javaPath, "-jar", jarPath, operation, paketId, "-", filePath, imzaliDosyaDizini, yil, ay, vergiTcNo, donemBasBit}, pass);
            }

            // Only ok equal to "basarili" counts as success. A missing or different value logs the
            // hata entry, shown as "null" when absent, and clears pass.
            if ("basarili".equals(properties.get("ok"))) {
                logYaz(properties.get("msg") + "", LucaEDefterUtil.getGreen());
                return 0;
            } else {
                logYaz("HATA:" + properties.get("hata"), LucaEDefterUtil.getRed());
                pass = null;
                return 1;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logYaz("HATA:" + e.getMessage(), LucaEDefterUtil.getRed());
        }

        return 1;
    }

    /**
     * Runs the jar's batchStatus operation for one package and logs the outcome by status code; it
     * returns 0 in every case, so the result tells a caller nothing.
     */
    private int beratDurumSorgula(File file) {
        if (pass == null) {
            pass = JOptionPane.showInputDialog(null, "Lütfen e-imza şifrenizi giriniz.");
        }

        try {
            final String operation = "batchStatus";
            final String paketId = file.getName().replaceFirst("[.][^.]+$", "");
            final String filePath = file.getAbsolutePath();
            final String imzaliDosyaDizini = Settings.getInstance().getImzaliDosyaDizini();
            final String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
            final String yil = MainFrame.getInstance().getYil() + "";
            final String vergiTcNo = sirketComboItem.getVergiNo();
            final String donemBasBit = sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit();
            LucaEDefterUtil.logout(true);

            logYaz("Durum sorgulama işlemi başlatıldı.", LucaEDefterUtil.getGreen());
            String javaPath = "C:\\LucaEDefter\\jre1.8.0_331\\bin\\java";
            String jarPath = "C:\\LucaEDefter\\beratGonderme.jar";
            Properties properties = null;
            logYaz("Sorgulanacak dosya: " + filePath, LucaEDefterUtil.getBlue());

            // In the test environment the status code is fixed at "0" and the package id at
            // "[TEST123]", so the log shows "[TEST123] Paket başarıyla işlendi".
            if ("test".equals(System.getProperty("target.env"))) {

                javaPath = "/usr/bin/java";
                jarPath = "opt/LucaEDefter/beratGonderme.jar";
                properties = new Properties();
                properties.put("durumKodu", "0");
                properties.put("paketKimligi", "[TEST123]");

            } else {
                properties = LucaEDefterUtil.runJar(new String[]{javaPath, "-jar", jarPath, operation, paketId, "-", filePath, imzaliDosyaDizini, yil, ay, vergiTcNo, donemBasBit}, pass);
            }
            // The raw description, package id and code are also printed to standard output,
            // whatever the outcome.
            System.out.println(properties.get("durumAciklama"));
            System.out.println(properties.get("paketKimligi"));
            System.out.println(properties.get("durumKodu"));

            // Code "0" means processed, and "-2" asks the user to query again later. Any other
            // code logs either hata, clearing pass, or the description; a missing code also falls
            // into that last branch.
            if ("0".equals(properties.get("durumKodu"))) {
                logYaz(properties.get("paketKimligi") + " Paket başarıyla işlendi", LucaEDefterUtil.getGreen());
            } else if ("-2".equals(properties.get("durumKodu"))) {
                logYaz(properties.get("paketKimligi") + " " + properties.get("durumAciklama"), LucaEDefterUtil.getRed());
                logYaz("Lütfen bir süre sonra yeniden sorgulayınız.", LucaEDefterUtil.getRed());
            } else {
                if (properties.get("hata") != null) {
                    logYaz("HATA:" + properties.get("hata"), LucaEDefterUtil.getRed());
                    pass = null;
                } else {
                    logYaz(properties.get("paketKimligi") + " " + properties.get("durumAciklama"), LucaEDefterUtil.getRed());
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logYaz("HATA:" + e.getMessage(), LucaEDefterUtil.getRed());
        }

        return 0;
    }

    /**
     * Runs the jar's receiveDocumentFile operation for one package. Success logs the returned file
     * entry, a reported failure logs hata and clears pass, and it returns 0 in every case.
     */
    private int beratIndir(File file) {
        if (pass == null) {
            pass = JOptionPane.showInputDialog(null, "Lütfen e-imza şifrenizi giriniz.");
        }

        try {
            final String operation = "receiveDocumentFile";
            final String paketId = file.getName().replaceFirst("[.][^.]+$", "");
            final String filePath = file.getAbsolutePath();
            final String imzaliDosyaDizini = Settings.getInstance().getImzaliDosyaDizini();
            final String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
            final String yil = MainFrame.getInstance().getYil() + "";
            final String vergiTcNo = sirketComboItem.getVergiNo();
            final String donemBasBit = sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit();
            LucaEDefterUtil.logout(true);
            String javaPath = "C:\\LucaEDefter\\jre1.8.0_331\\bin\\java";
            String jarPath = "C:\\LucaEDefter\\beratGonderme.jar";
            Properties properties = null;
            logYaz("Sorgulanacak dosya: " + filePath, LucaEDefterUtil.getBlue());

            // The test environment reports success with file "GIB-<paketId>.zip", so the log names
            // that file.
            if ("test".equals(System.getProperty("target.env"))) {
                javaPath = "/usr/bin/java";
                jarPath = "opt/LucaEDefter/beratGonderme.jar";

                properties = new Properties();
                properties.put("ok", "basarili");
                properties.put("file", "GIB-" + paketId + ".zip");

            } else {
                properties = LucaEDefterUtil.runJar(new String[]{javaPath, "-jar", jarPath, operation, paketId, "-", filePath, imzaliDosyaDizini, yil, ay, vergiTcNo, donemBasBit}, pass);
            }

            System.out.println(properties.get("ok"));
            if ("basarili".equals(properties.get("ok"))) {
                logYaz(properties.get("file") + " Paket başarıyla kaydedildi", LucaEDefterUtil.getGreen());
            } else {
                logYaz("HATA:" + properties.get("hata"), LucaEDefterUtil.getRed());
                pass = null;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logYaz("HATA:" + e.getMessage(), LucaEDefterUtil.getRed());
        }

        return 0;
    }

    /**
     * Appends one line to the end of the log document in the given colour; it is called from
     * worker threads as well as from the button handlers.
     */
    private void logYaz(String mesaj, Color color) {

        repaint();
        revalidate();

        // The shared style's colour is overwritten before each insert, so a caller sets the colour
        // only through this method's argument.
        StyleConstants.setForeground(style, color);
        try {
            // Inserting at getLength() always appends; a BadLocationException is only printed.
            document.insertString(document.getLength(), mesaj + "\n", style);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }

        repaint();
        revalidate();
    }

    /**
     * Creates the single panel lazily on the first call and returns that same object afterwards.
     */
    public static BeratGondermePanel getInstance() {
        if (instance == null) {
            instance = new BeratGondermePanel();
        }
        return instance;
    }

    /**
     * For each ledger of the month, hashes the signed K and Y files and reads three signature
     * values from each. It sends all of them through updateOzet, keyed by part number and type
     * code, and adds the DR value when drBasladiMi returns true for the year and month. A missing
     * file throws LucaEDefterException, caught at the end, so any remaining ledgers are not
     * processed.
     */
    public void imzaDegerleriniGuncelle(String imzaliDizin, String token, long donemId, String ay, String yil, String vergiTcNo, String sube) {
        try {

            List<DefterNo> defterListesi = WebServiceClient.getInstance().defterListesiByYilAy(donemId, token, ay, yil).getDefterListesi();

            for (DefterNo defter : defterListesi) {

                // A null branch becomes -1; otherwise the text is parsed, so "3" gives 3. A
                // non-numeric value throws NumberFormatException, which the catch below does not
                // handle.
                int subeNo = -1;
                if (sube != null) {
                    subeNo = Integer.parseInt(sube);
                }
                String dosyaAdi = LucaEDefterKontrol.getDefterFilename(vergiTcNo, yil, ay, (int) defter.getSiraNo(), subeNo, "K");
                // The folder uses the company snapshot's period dates, not the parameters, so
                // sirketComboItem must already be set.
                final String klasorPath = LucaEDefterKontrol.getDizin(imzaliDizin, vergiTcNo, yil, ay, sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit());
                File imzaliDefter = new File(klasorPath + File.separator + dosyaAdi);

                if (imzaliDefter.exists()) {
                    // The checksum of the signed file is stored under type "K"; the Y file below
                    // is handled the same way under "Y".
                    String md5 = LucaEDefterKontrol.getMD5Checksum(imzaliDefter.getAbsolutePath());
                    WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "K", md5);
                } else {
                    throw new LucaEDefterException(dosyaAdi + " Bulunamadı!");
                }

                dosyaAdi = LucaEDefterKontrol.getDefterFilename(vergiTcNo, yil, ay, (int) defter.getSiraNo(), subeNo, "Y");
                imzaliDefter = new File(klasorPath + File.separator + dosyaAdi);

                if (imzaliDefter.exists()) {
                    String md5 = LucaEDefterKontrol.getMD5Checksum(imzaliDefter.getAbsolutePath());
                    WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "Y", md5);
                } else {
                    throw new LucaEDefterException(dosyaAdi + " Bulunamadı!");
                }

                // Errors that getDefterBilgi collects are only logged in red; the values are still
                // sent when errors were found.
                DefterBilgi defterBilgiKebir = LucaEDefterKontrol.getDefterBilgi(klasorPath, vergiTcNo, yil, ay, Integer.parseInt(defter.getSiraNo() + ""), subeNo, "K", false);

                if (defterBilgiKebir.getHatalar().size() > 0) {
                    for (String hata : defterBilgiKebir.getHatalar()) {
                        logYaz(hata, LucaEDefterUtil.getRed());
                    }
                }

                WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "KS", defterBilgiKebir.getImzaDeger());
                WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "KB", defterBilgiKebir.getBeratImzaDeger());
                WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "KG", defterBilgiKebir.getGibImzaDeger());
                logYaz("Kebir Defteri kontrol işlemi tamamlandı.", LucaEDefterUtil.getGreen());

                DefterBilgi defterBilgiYevmiye = LucaEDefterKontrol.getDefterBilgi(klasorPath, vergiTcNo, yil, ay, Integer.parseInt(defter.getSiraNo() + ""), subeNo, "Y", true);

                if (defterBilgiYevmiye.getHatalar().size() > 0) {
                    for (String hata : defterBilgiYevmiye.getHatalar()) {
                        logYaz(hata, LucaEDefterUtil.getRed());
                    }
                }

                WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "YS", defterBilgiYevmiye.getImzaDeger());
                WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "YB", defterBilgiYevmiye.getBeratImzaDeger());
                WebServiceClient.getInstance().updateOzet(donemId, token, defter.getPartNo(), "YG", defterBilgiYevmiye.getGibImzaDeger());
                logYaz("Yevmiye Defteri kontrol işlemi tamamlandı.", LucaEDefterUtil.getGreen());

                // The DR step sits inside the loop, so its value is sent once per ledger. Its part
                // number is the year and month read as a number, e.g. "2024" and "03" give 202403;
                // leftPad leaves an already two-digit month unchanged.
                if (LucaEDefterUtil.drBasladiMi(yil, ay)) {
                    DefterBilgi defterBilgiDefterRaporu = LucaEDefterKontrol.getDefterBilgi(klasorPath, vergiTcNo, yil, ay, 0, subeNo, "DR", false);
                    WebServiceClient.getInstance().updateOzet(donemId, token, Long.parseLong(yil + StringUtils.leftPad(ay, 2, "0")), "DR", defterBilgiDefterRaporu.getImzaDeger());
                    logYaz("Defter Raporu kontrol işlemi tamamlandı.", LucaEDefterUtil.getGreen());
                }
            }
        } catch (LucaEDefterException e) {
            logYaz(e.getMessage(), LucaEDefterUtil.getRed());
        }
    }

    /**
     * Handles a browser result. A downloaded zip is unpacked into the month folder, the stored
     * values are refreshed and the Nette archive prompt is shown. Without a zip, each package and
     * its state is listed, with advice to check again later.
     */
    private void durumKontrolEt(DefterDurum durum) {
        if (durum.getZip() != null) {
            logYaz("e-Defter beratları GİB tarafından imzalandı ve indirildi.", LucaEDefterUtil.getGreen());
            String imzaliDosyaDizini = Settings.getInstance().getImzaliDosyaDizini();
            String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
            String yil = MainFrame.getInstance().getYil() + "";
            String vergiTcNo = sirketComboItem.getVergiNo();
            String donemBasBit = sirketComboItem.getDonemBas() + "-" + sirketComboItem.getDonemBit();

            // Built by hand as directory, tax number, period and month with a trailing separator,
            // e.g. D/X/S-E/03/, where S-E is the period start and end.
            String path = imzaliDosyaDizini + File.separator + vergiTcNo + File.separator + donemBasBit + File.separator + ay + File.separator;

            unzip(path, durum.getZip());

            String token = Settings.getInstance().getToken();
            imzaDegerleriniGuncelle(imzaliDosyaDizini, token, sirketComboItem.getDonemId(), ay, yil, vergiTcNo, sirketComboItem.getSubeNo());
            netteArsivGonder();
        } else {
            List<DefterPaket> paketler = durum.getPaketler();
            if (paketler == null || paketler.isEmpty()) {
                logYaz("Herhangi bir paket bulunamadı", LucaEDefterUtil.getGreen());
                return;
            }
            for (DefterPaket paket : paketler) {
                // firstNonBlank shows the package's document state, or "Oluşturuldu" when that
                // state is null or blank.
                logYaz(paket.getPaketId() + " li paketi mevcut. (" + StringUtils.firstNonBlank(paket.getBelgeDurum(), "Oluşturuldu") + ")", LucaEDefterUtil.getTextColor());
            }

            logYaz("Lütfen bir süre sonra 'Berat İndir' düğmesi ile paket durumlarını kontrol ediniz.\nGİB imzalama süreçleri devam etmektedir.", LucaEDefterUtil.getTextColor());
        }
    }

    /**
     * Extracts every entry of file into path and recurses into any entry whose name ends in .zip,
     * writing its contents into the same path. Any error, including a rejected entry, is rethrown
     * as LucaEDefterException naming the file being read.
     */
    private void unzip(String path, File file) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                InputStream input = zip.getInputStream(entry);
                // path already ends with a separator, and File normalises the doubled separator
                // this produces.
                File target = new File(path + File.separator + entry);
                // Hedef dizinin dışına yazacak girdileri reddet
                if (!target.getCanonicalPath().startsWith(new File(path).getCanonicalPath() + File.separator)) {
                    throw new IOException("Geçersiz zip girdisi: " + entry.getName());
                }
                // FileUtils creates missing parent folders for entries that sit inside subfolders.
                FileUtils.copyInputStreamToFile(input, target);
                logYaz(target.getAbsolutePath() + " dosyası oluşturuldu. ", LucaEDefterUtil.getGreen());
                if (StringUtils.endsWithIgnoreCase(entry.getName(), ".zip")) {
                    // The recursion reuses the same base path, so a nested zip's entries land
                    // beside the outer ones rather than in a subfolder of their own.
                    unzip(path, target);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new LucaEDefterException("İndirilen defter paketine erişim hatası. (" + file.getAbsolutePath() + ")");
        } finally {
            closeQuietly(zip);
        }
    }

    /**
     * Closes without throwing: null is skipped and a close failure is only printed.
     */
    private void closeQuietly(Closeable zip) {
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the two-argument form, with no extra dialog text.
     */
    private void seleniumIslemleri(SeleniumIslem islem) {
        seleniumIslemleri(islem, "");
    }

    /**
     * Browser wrapper shared by all four flows: logs out, builds donem, warns the user not to
     * touch the browser, runs the given operation and passes a non-null DefterDurum to
     * durumKontrolEt. Errors are logged, not rethrown, so the calling worker always reaches its
     * return.
     */
    private void seleniumIslemleri(SeleniumIslem islem, String message) {
        try {
            LucaEDefterUtil.logout(true);

            String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
            String yil = MainFrame.getInstance().getYil() + "";
            // Year 2024 and month 3 give "202403".
            String donem = yil + ay;

            JOptionPane.showMessageDialog(MainFrame.getInstance(),
                    "Chrome otomatik kullanılacaktır.\nHerhangi bir işlem yapılırken sayfayı kapatmayın veya sayfadaki herhangi bir düğmeye TIKLAMAYIN.\n\nSadece kart tipiniz otomatik algılanamaz ise parola giriş ekranında kart tipini seçip 'Tamam' düğmesine tıklayınız."
                            + message,
                    "GİB e-Defter Portal İşlemleri", JOptionPane.WARNING_MESSAGE);
            DefterDurum durum = islem.go(donem);
            // A null result ends the call with nothing further logged.
            if (durum != null) {
                durumKontrolEt(durum);
            }
        } catch (LucaEDefterException pe) {
            // LucaEDefterException messages, including those from unzip inside durumKontrolEt, are
            // logged as they are; any other exception gets a generic prefix.
            pe.printStackTrace();
            logYaz(pe.getMessage(), LucaEDefterUtil.getRed());
        } catch (Exception pe) {
            pe.printStackTrace();
            logYaz("Beklenmedik hata. (" + pe.getMessage() + ")", LucaEDefterUtil.getRed());
        }
    }

    /**
     * Offers to move to NetteArsivPanel; on Yes it switches panels, ticks both approved-berat
     * boxes and selects the same company index there.
     */
    private void netteArsivGonder() {
        // The index is read before the dialog and reused in the other panel, which counts on both
        // combos listing the companies in the same order.
        int sirket = cSirket.getSelectedIndex();

        String msg = "İndirdiğiniz GİB onaylı beratlarınızı Nette Arşiv ile saklamak istiyor musunuz?";
        int confirm = JOptionPane.showOptionDialog(MainFrame.getInstance(), msg, "Nette Arşiv", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);

        if (confirm == JOptionPane.YES_OPTION) {
            MainFrame.getInstance().setActivePanel(NetteArsivPanel.getInstance());
            NetteArsivPanel.getInstance().chGibKebirBerat.setSelected(true);
            NetteArsivPanel.getInstance().chGibYevmiyeBerat.setSelected(true);
            NetteArsivPanel.getInstance().cSirket.setSelectedIndex(sirket);
        }
    }
}
