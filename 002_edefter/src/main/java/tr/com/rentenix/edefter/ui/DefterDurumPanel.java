/*
 * Queries a web service for the status of the selected company period and, once it reports status
 * 1 or 2, hands off to the download panel. Pressing Sorgula runs sorgula on a SwingWorker. The
 * first call only starts a java.util.Timer, which keeps calling sorgula until the service returns
 * 1 or 2 or a runtime error occurs. Each result is appended to a read-only colored log that stays
 * scrolled to the bottom. The download button stays disabled until such a status arrives; pressing
 * it selects the same company index on DefterIndirmePanel and starts that panel's download.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

import tr.com.rentenix.edefter.client.DefterDurumResponse;
import tr.com.rentenix.edefter.client.Sirket;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

public class DefterDurumPanel extends JPanel {
    private static final long serialVersionUID = -2928578365980160983L;
    /**
     * Holds one row item per company from the last setSirketListesi call, and is cleared and
     * rebuilt on each call.
     */
    private ArrayList<SirketListesiRowItem> list = new ArrayList<SirketListesiRowItem>();
    JComboBox<SirketComboItem> cSirket;
    JTextPane tLog;
    JScrollPane scrollPane;
    private JButton btnIndir;
    /**
     * The combo item used by the last query, refreshed from the current selection on every poll.
     */
    private SirketComboItem sirketComboItem;
    /**
     * null means no polling is running. sorgula uses it to choose between starting a poll and
     * running one query.
     */
    private Timer timer = null;
    private Style style;
    private DefaultStyledDocument document;
    private StyleContext context;
    public static DefterDurumPanel instance;

    /**
     * Built lazily on the first call and kept in a public static field.
     */
    public static DefterDurumPanel getInstance() {
        if (instance == null) {
            instance = new DefterDurumPanel();
        }
        return instance;
    }

    /**
     * Each Sirket adds one row item to list and one combo item built from eight of its getters.
     * repaint and revalidate then show the new entries.
     */
    public void setSirketListesi(final List<Sirket> sirketListesi) {  

        list.clear();

        for (Sirket sirketType : sirketListesi) {
            list.add(new SirketListesiRowItem(sirketType));

            cSirket.addItem(new SirketComboItem(sirketType.getSirketId(), sirketType.getKisaAd(),
                    sirketType.getDonemId(), sirketType.getVergiNo(), sirketType.getDonemBas(), sirketType.getSubeNo(),
                    sirketType.getDonemBit(), sirketType.getDefterSilebilirMi()));
        }
        repaint();
        revalidate();
    }

    private DefterDurumPanel() {

        setLayout(new BorderLayout(0, 0));

        JPanel panel = new JPanel();
        add(panel, BorderLayout.CENTER);
        panel.setLayout(new MigLayout("", "[760px,grow]", "[43px][402.00px,grow][38.00]"));

        final JButton btnSorgula = new JButton("Sorgula");
        btnSorgula.setFont(new Font("Dialog", Font.BOLD, 12));

                JPanel pSirket = new JPanel();
                panel.add(pSirket, "cell 0 0,grow");
                pSirket.setLayout(new MigLayout("", "[grow][][300px:300px:300px][][grow]", "[][]"));

                JLabel label = new JLabel("Şirket");
                pSirket.add(label, "cell 1 0");
                label.setFont(new Font("Dialog", Font.BOLD, 12));

                cSirket = new JComboBox<SirketComboItem>();
                pSirket.add(cSirket, "cell 2 0,grow");
                cSirket.setFont(new Font("Dialog", Font.BOLD, 12));

                pSirket.add(btnSorgula, "cell 3 0");

                scrollPane = new JScrollPane();
                // The vertical bar is never shown, yet the listener at the end of the constructor
                // still pins it to the bottom.
                scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                panel.add(scrollPane, "cell 0 1,grow");

                document = new DefaultStyledDocument();
                tLog = new JTextPane(document);
                tLog.setEditable(false);

                // logYaz recolors this one shared Style before each insert.
                context = new StyleContext();
                style = context.addStyle("test", null);
                
                tLog.setFont(new Font("Tahoma", Font.PLAIN, 11));
                scrollPane.setViewportView(tLog);

                JPanel panel_1 = new JPanel();
                panel.add(panel_1, "cell 0 2,alignx right,growy");
                panel_1.setLayout(new MigLayout("", "[][][]", "[][]"));

                btnIndir = new JButton("Defterleri İndir");
                // Only sorgula enables it, after a status of 1 or 2.
                btnIndir.setEnabled(false);
                panel_1.add(btnIndir, "cell 1 0");
                btnIndir.setFont(new Font("Dialog", Font.BOLD, 12));
                
                btnIndir.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // The worker's result is unused: it returns null and exists only to run
                        // the download off the event thread.
                        SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {

                            @Override
                            protected JFrame doInBackground() throws Exception {
                                DefterIndirmePanel.getInstance().btnIndir.setEnabled(false);
                                indir();
                                repaint();
                                revalidate(); 
                                return null;
                            }

                            @Override
                            protected void done() {
                                // Runs on the event thread after indir returns or fails, and
                                // re-enables both download buttons and MainFrame.
                                btnIndir.setEnabled(true);
                                DefterIndirmePanel.getInstance().btnIndir.setEnabled(true);
                                MainFrame.getInstance().setEnabled(true);
                                try {
                                    get();
                                } catch (Exception ex) {
                                    // A failure outside indir's own catch, e.g. of the listing
                                    // call, is logged on the download panel as indir logs its own.
                                    DefterIndirmePanel.getInstance().logYaz("HATA: " + ex.getCause().getMessage(), LucaEDefterUtil.getRed());
                                }
                            }

                        };
                        worker.execute();
                    }

                });

                btnSorgula.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {

                        SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {

                            // This usually returns almost at once, because the first sorgula call
                            // only schedules the timer. done then re-enables Sorgula while polling
                            // goes on in the timer's thread.
                            @Override
                            protected JFrame doInBackground() throws Exception {
                                btnSorgula.setEnabled(false);
                                sorgula();                    
                                repaint();
                                revalidate(); 
                                return null;
                            }

                            @Override
                            protected void done() {
                                btnSorgula.setEnabled(true);
                                MainFrame.getInstance().setEnabled(true);
                            }

                        };
                        worker.execute();
                    }
                });

        // Every scrollbar change sets its value to the maximum, so the view stays on the newest
        // log line.
        scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
            
            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                e.getAdjustable().setValue(e.getAdjustable().getMaximum());
            }
        });
        
    }

    /**
     * Works in two modes keyed on timer. With no timer, it only starts one that calls back into
     * this method, first at once and then every 5000 ms. With a timer, it runs one query. Polling
     * stops on status 1 or 2 or on any runtime error. timer then goes back to null, so the next
     * press starts afresh.
     */
    public void sorgula() {
        try {
            repaint();
            revalidate();
            if (timer == null) {
                timer = new Timer();
                // A delay of 0 runs the first query at once on the timer thread, then every 5000
                // ms. Each run re-enters sorgula and takes the else branch, because timer is now
                // set.
                timer.schedule(new TimerTask() {

                    public void run() {
                        sorgula();
                    }
                }, 0, 5000);
                logYaz("Durum sorgulanıyor...", LucaEDefterUtil.getTextColor());
            } else {
                // The button is disabled again on every poll, and only a status of 1 or 2 below
                // turns it back on.
                btnIndir.setEnabled(false);
                // Read on each poll, so changing the combo during polling switches which period is
                // queried.
                sirketComboItem = ((SirketComboItem) cSirket.getSelectedItem());
                String token = Settings.getInstance().getToken();
                long donemId = sirketComboItem.getDonemId();
                Long logId = SirketSecimiPanel.getInstance().getLogId();
                DefterDurumResponse defterDurumResponse;
                // When the selected period is the one chosen in SirketSecimiPanel, its logId is
                // also sent, unless a new login has cleared it.
                if (SirketSecimiPanel.getInstance().getSirketDonemId() == donemId && logId != null)
                    defterDurumResponse = WebServiceClient.getInstance().defterDurumResponse(donemId, logId.longValue(),token);
                else
                    defterDurumResponse = WebServiceClient.getInstance().defterDurumResponse(donemId, token);
                
                // getBasarili is compared with equals, so a null status throws
                // NullPointerException. The RuntimeException catch turns that into a logged error
                // and stops polling. Any value other than 1 or 2 keeps the timer running and only
                // logs the message.
                if (defterDurumResponse.getBasarili().equals(1)) {
                    if (timer != null) {
                        // Cancelling from inside the timer's own task lets this run finish but
                        // schedules no more runs.
                        timer.cancel();
                        timer = null;
                    }
                    btnIndir.setEnabled(true);
                }

                if (defterDurumResponse.getBasarili().equals(2)) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    btnIndir.setEnabled(true);
                }

                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Calendar cal = Calendar.getInstance();
                
                // The line reads as the current time in dd/MM/yyyy HH:mm:ss, a dash, the selected
                // item's text, a colon, and then the server's message.
                String mesaj = dateFormat.format(cal.getTime()) + " - " + cSirket.getSelectedItem().toString() + " : "
                        + defterDurumResponse.getResponseMessage();
                logYaz(mesaj, LucaEDefterUtil.getGreen());
            }
        } catch (final RuntimeException le) {
            logYaz("HATA: " + le.getMessage(), LucaEDefterUtil.getRed());
            // On any runtime failure, temizle(0) also resets the selection panel before the timer
            // is stopped.
            SirketSecimiPanel.getInstance().temizle(0);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Sets the shared style's color, then appends the message and a newline at the end of the
     * document, so the log grows in call order.
     */
    private void logYaz(final String mesaj, final Color color) {
        repaint();
        revalidate();
        StyleConstants.setForeground(this.style, color);
        try {
            document.insertString(document.getLength(), mesaj + "\n", this.style);
        } catch (BadLocationException e) {
            e.printStackTrace();            
        }
        repaint();
        revalidate();
    }

    /**
     * Copies the selection by index, so DefterIndirmePanel's combo must list the companies in the
     * same order as cSirket. The active panel is switched before the download starts.
     */
    protected void indir() {
        btnIndir.setEnabled(false);       
        MainFrame.getInstance().setActivePanel(DefterIndirmePanel.getInstance());
        DefterIndirmePanel.getInstance().cSirket.setSelectedIndex(this.cSirket.getSelectedIndex());
        DefterIndirmePanel.getInstance().defterleriIndir();
    }
    
}
