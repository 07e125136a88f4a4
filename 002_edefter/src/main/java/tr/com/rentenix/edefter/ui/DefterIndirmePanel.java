/*
 * Lets the user pick a company, download that period's ledger XML parts and their berat files from
 * the web service, check each against a server MD5 digest, and hand them to DefterListesiPanel for
 * signing. The download button runs defterleriIndir on a SwingWorker thread. It fetches the part
 * list, then indir walks it twice (Kebir, then Yevmiye) and may add one Defter Raporu file. Each
 * file comes from getDefterXML, which requests generation, polls its status, downloads a zip and
 * unzips it. Month and year come from MainFrame and the token from Settings, and setSirketListesi
 * must fill the combo first, since the selected item supplies the company and period ids.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import tr.com.rentenix.edefter.client.DefterListesiResponse;
import tr.com.rentenix.edefter.client.DefterNo;
import tr.com.rentenix.edefter.client.Sirket;
import tr.com.rentenix.edefter.client.XMLDurumResponse;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterKontrol;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

public class DefterIndirmePanel extends JPanel {

	private static final long serialVersionUID = -2928578365980160983L;

	/**
	 * Status code that xmlDurum returns once the requested XML is ready; getDefterXML keeps
	 * polling until it sees it.
	 */
	private final long BASARILI_DURUM_KODU = 1000;
	/**
	 * Holds one row item per company passed to setSirketListesi and is cleared at the start of
	 * each call.
	 */
	private ArrayList<SirketListesiRowItem> list = new ArrayList<>();

	public JComboBox<SirketComboItem> cSirket;
	JTextPane tLog;
	JScrollPane scrollPane;
	private SirketComboItem sirketComboItem;
	private List<DefterNo> defterListesi;
	public JButton btnImzala;
	private Style style;
	private DefaultStyledDocument document;
	private StyleContext context;
	public JButton btnIndir;

	public static DefterIndirmePanel instance;

	/**
	 * Lazy singleton: the first call builds the panel and later calls return the same instance.
	 */
	public static DefterIndirmePanel getInstance() {
		if (instance == null)
			instance = new DefterIndirmePanel();
		return instance;
	}

	/**
	 * Rebuilds the row list and appends one combo entry per company, copying the period id, tax
	 * number, branch and period bounds that indir later reads from the selected entry.
	 */
	public void setSirketListesi(List<Sirket> sirketListesi) {
		list.clear();

		for (Sirket sirket : sirketListesi) {
			list.add(new SirketListesiRowItem(sirket));
			cSirket.addItem(new SirketComboItem(sirket.getSirketId(), sirket.getKisaAd(), sirket.getDonemId(),
				sirket.getVergiNo(), sirket.getDonemBas(), sirket.getSubeNo(), sirket.getDonemBit(),
				sirket.getDefterSilebilirMi()));
		}
		repaint();
		revalidate();
	}

	private DefterIndirmePanel() {
		setLayout(new BorderLayout(0, 0));

		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		// One column with three rows: the company picker bar on top, the growing log area, and the
		// signing button bar at the bottom.
		panel.setLayout(new MigLayout("", "[760px,grow]", "[43px][402.00px,grow][38.00]"));

		// button
		btnIndir = new JButton("Defterleri İndir");
		btnIndir.setFont(new Font("Dialog", Font.BOLD, 12));
		btnIndir.setEnabled(true);

		// Şirket
		JPanel pSirket = new JPanel();
		panel.add(pSirket, "cell 0 0,grow");
		pSirket.setLayout(new MigLayout("", "[grow][][300px:300px:300px][][grow]", "[][]"));
		JLabel label = new JLabel("Şirket");
		pSirket.add(label, "cell 1 0");
		label.setFont(new Font("Dialog", Font.BOLD, 12));

		cSirket = new JComboBox<SirketComboItem>();
		pSirket.add(cSirket, "cell 2 0,grow");
		cSirket.setFont(new Font("Dialog", Font.BOLD, 12));

		pSirket.add(btnIndir, "cell 3 0");

		// log
		scrollPane = new JScrollPane();
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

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

		// imzala butonu
		btnImzala = new JButton("Defterleri İmzala");
		// Stays disabled until indir finishes every part without error.
		btnImzala.setEnabled(false);
		panel_1.add(btnImzala, "cell 1 0");
		btnImzala.setFont(new Font("Dialog", Font.BOLD, 12));

		// listeners
		btnImzala.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The panel switch is posted back to the event thread, so the background method
				// only queues it; done() then re-enables the buttons and the main frame.
				SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {

					@Override
					protected JFrame doInBackground() throws Exception {
						// Switches the main frame to the signing list panel, on the event thread (before
						// done() runs there).
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								btnImzala.setEnabled(false);
								MainFrame.getInstance().setActivePanel(DefterListesiPanel.getInstance());
							}
						});
						repaint();
						revalidate();
						return null;
					}

					@Override
					protected void done() {
						btnImzala.setEnabled(true);
						btnIndir.setEnabled(true);
						MainFrame.getInstance().setEnabled(true);
					}
				};
				worker.execute();
			}
		});

		btnIndir.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The download runs off the event thread because getDefterXML sleeps five seconds
				// between status polls and blocks on HTTP calls.
				SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {

					@Override
					protected JFrame doInBackground() throws Exception {
						btnIndir.setEnabled(false);
						defterleriIndir();
						repaint();
						revalidate();
						return null;
					}

					@Override
					protected void done() {
						btnIndir.setEnabled(true);
						MainFrame.getInstance().setEnabled(true);
						// get() rethrows anything that escaped defterleriIndir wrapped in an
						// ExecutionException, so the cause's message is what gets logged; indir
						// itself only catches LucaEDefterException.
						try {
							get();
						} catch (Exception ex) {
							// A failure outside indir's own catch, e.g. of the listing call, is logged
							// the same way.
							logYaz("HATA: " + ex.getCause().getMessage(), LucaEDefterUtil.getRed());
						}
					}
				};
				worker.execute();
			}
		});

		// keep the log scrolled to the bottom
		scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				// Every adjustment of the vertical bar is pushed to its maximum, so new log lines
				// stay visible and the view snaps back to the bottom.
				e.getAdjustable().setValue(e.getAdjustable().getMaximum());
			}
		});

	}

	/**
	 * One-shot log id: when set, the next defterleriIndir sends it with the listing request and
	 * then clears it.
	 */
	public static Long _LOG_ID = null;

	/**
	 * Reads the selected company, token, month and year, asks the service for that period's part
	 * list, and then runs indir on it. Both buttons are disabled and the log cleared first.
	 */
	public void defterleriIndir() {
		btnImzala.setEnabled(false);
		btnIndir.setEnabled(false);
		tLog.setText("");

		sirketComboItem = (SirketComboItem) this.cSirket.getSelectedItem();
		String token = Settings.getInstance().getToken();
		long donemId = sirketComboItem.getDonemId();
		// Pads the month to two digits, e.g. 3 becomes "03", to match the service's month format.
		String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
		String yil = MainFrame.getInstance().getYil() + "";
		Long logId = SirketSecimiPanel.getInstance().getLogId();

		DefterListesiResponse defterListesiResponse;

		// Picks the log id for the listing call: the one-shot _LOG_ID first; otherwise
		// SirketSecimiPanel's log id when the selected period is the one chosen there; otherwise
		// the overload without a log id.
		if (_LOG_ID != null) {
			defterListesiResponse = WebServiceClient.getInstance().defterListesi(donemId, token, ay, yil, _LOG_ID);
			_LOG_ID = null;
		} else if (SirketSecimiPanel.getInstance().getSirketDonemId() == donemId) {
			defterListesiResponse = WebServiceClient.getInstance().defterListesi(donemId, token, ay, yil, logId);
		} else {
			defterListesiResponse = WebServiceClient.getInstance().defterListesi(donemId, token, ay, yil);
		}

		defterListesi = defterListesiResponse.getDefterListesi();

		indir();
	}

	/**
	 * Recolours the single shared style and appends the message plus a newline at the end of the
	 * log document.
	 */
	protected void logYaz(String mesaj, Color color) {
		repaint();
		revalidate();

		StyleConstants.setForeground(style, color);

		try {
			document.insertString(document.getLength(), mesaj + "\n", style);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}

		repaint();
		revalidate();
	}

	/**
	 * Downloads the ledger files for every part in defterListesi and registers each with
	 * DefterListesiPanel. Any LucaEDefterException, whether an empty list, a digest mismatch or a
	 * download failure, stops the whole run, clears the list panel and logs the message in red.
	 */
	protected void indir() {
		DefterListesiPanel.getInstance().clear();
		String token = Settings.getInstance().getToken();
		String sirketId = sirketComboItem.getSirketId() + "";
		String donemId = sirketComboItem.getDonemId() + "";
		String unvan = sirketComboItem.getSirketAd() + "";
		String ay = StringUtils.leftPad(MainFrame.getInstance().getAy() + "", 2, "0");
		String yil = MainFrame.getInstance().getYil() + "";

		DefterListesiPanel.getInstance().clear();
		try {
			// An empty part list is reported as no e-ledger records for the period, through the
			// same catch as other failures.
			if (defterListesi.size() == 0) {
				throw new LucaEDefterException(ay + "/" + yil + " döneminde e-defter kaydı bulunamadı.");
			}

			for (DefterNo defter : defterListesi) {
				repaint();
				revalidate();
				String defterNo = defter.getPartNo() + "";
				long siraNo = defter.getSiraNo();

				// A sequence number of 0 marks a ledger sent in one piece, so the log says "tek
				// parça" instead of a numbered part.
				if (siraNo == 0) {
					logYaz(unvan + " " + ay + "/" + yil + " Kebir Defteri tek parça indiriliyor... ",
						LucaEDefterUtil.getTextColor());
				} else {
					logYaz(unvan + " " + ay + "/" + yil + " Kebir Defteri " + siraNo + ".parça indiriliyor... ",
						LucaEDefterUtil.getTextColor());
				}
				repaint();
				revalidate();
				// Six-digit part label shown in the list, e.g. siraNo 3 gives "000003".
				String parca = StringUtils.leftPad(siraNo + "", 6, "0");
				File xml = getDefterXML(Long.parseLong(donemId), token, defterNo, "K", Long.parseLong(sirketId));
				File xmlBerat = null;

				// Digest checks run only when the unzipped file exists; otherwise the entry is
				// still added below with a null berat file.
				if (xml.exists()) {
					if (siraNo == 0) {
						logYaz(unvan + " " + ay + "/" + yil + " Kebir Defteri tek parça indirildi. ",
							LucaEDefterUtil.getGreen());
					} else {
						logYaz(unvan + " " + ay + "/" + yil + " Kebir Defteri " + siraNo + ".parça indirildi. ",
							LucaEDefterUtil.getGreen());
					}
					String md5 = LucaEDefterKontrol.getMD5Checksum(xml.getAbsolutePath());
					String serverMd5 = WebServiceClient.getInstance().getOzet(Long.parseLong(donemId), token, defter.getPartNo(), "K").getOzet();

					// The local MD5 must equal the digest the server reports for type "K"; any
					// difference aborts the whole run.
					if (!md5.equals(serverMd5))
						throw new LucaEDefterException("Kebir Defteri değiştirilmiş! Lütfen tekrar deneyin. ");

					// The berat is fetched only after the ledger itself passed its check; its
					// digest is requested under the "KB_MD5" type.
					xmlBerat = getDefterXML(Long.parseLong(donemId), token, defterNo, "KB", Long.parseLong(sirketId));

					md5 = LucaEDefterKontrol.getMD5Checksum(xmlBerat.getAbsolutePath());
					serverMd5 = WebServiceClient.getInstance().getOzet(Long.parseLong(donemId), token, defter.getPartNo(), "KB_MD5").getOzet();

					if (siraNo == 0) {
						logYaz(
							unvan + " " + ay + "/" + yil + " Kebir Defteri Beratı tek parça indirildi. ",
							LucaEDefterUtil.getGreen());
					} else {
						logYaz(
							unvan + " " + ay + "/" + yil + " Kebir Defteri Beratı " + siraNo + ".parça indirildi. ",
							LucaEDefterUtil.getGreen());
					}

					// The berat's success line is logged before its digest is compared, so a
					// mismatch shows up as an error right after it.
					if (!md5.equals(serverMd5))
						throw new LucaEDefterException("Kebir Beratı değiştirilmiş! Lütfen tekrar deneyin. ");
				}

				DefterListesiPanel.getInstance().add(xml, xmlBerat, unvan, parca, null, true, yil + "/" + ay, "K",
					Long.parseLong(donemId), defter.getPartNo(), sirketComboItem.getSubeNo(),
					sirketComboItem.getDonemBas(), sirketComboItem.getDonemBit());
			}

			DefterNo sonDefter = null;

			// Second pass over the same parts for the Yevmiye ledger, with types "Y", "YB" and
			// "YB_MD5"; it also remembers the last part for the report step.
			for (DefterNo defter : defterListesi) {
				String defterNo = defter.getPartNo() + "";
				long siraNo = defter.getSiraNo();

				if (siraNo == 0) {
					logYaz(unvan + " " + ay + "/" + yil + " Yevmiye Defteri tek parça indiriliyor... ",
						LucaEDefterUtil.getTextColor());
				} else {
					logYaz(unvan + " " + ay + "/" + yil + " Yevmiye Defteri " + siraNo + ".parça indiriliyor... ",
						LucaEDefterUtil.getTextColor());
				}

				String parca = StringUtils.leftPad(siraNo + "", 6, "0");
				File xml = getDefterXML(Long.parseLong(donemId), token, defterNo, "Y", Long.parseLong(sirketId));
				File xmlBerat = null;
				if (xml.exists()) {

					if (siraNo == 0) {
						logYaz(unvan + " " + ay + "/" + yil + " Yevmiye Defteri tek parça indirildi. ",
							LucaEDefterUtil.getGreen());
					} else {
						logYaz(unvan + " " + ay + "/" + yil + " Yevmiye Defteri " + siraNo + ".parça indirildi. ",
							LucaEDefterUtil.getGreen());
					}

					String md5 = LucaEDefterKontrol.getMD5Checksum(xml.getAbsolutePath());
					String serverMd5 = WebServiceClient.getInstance().getOzet(Long.parseLong(donemId), token, defter.getPartNo(), "Y").getOzet();

					if (!md5.equals(serverMd5))
						throw new LucaEDefterException("Yevmiye Defteri değiştirilmiş! Lütfen tekrar deneyin. ");

					xmlBerat = getDefterXML(Long.parseLong(donemId), token, defterNo, "YB", Long.parseLong(sirketId));

					md5 = LucaEDefterKontrol.getMD5Checksum(xmlBerat.getAbsolutePath());
					serverMd5 = WebServiceClient.getInstance().getOzet(Long.parseLong(donemId), token, defter.getPartNo(), "YB_MD5").getOzet();

					if (siraNo == 0) {
						logYaz(
							unvan + " " + ay + "/" + yil + " Yevmiye Defteri Beratı tek parça indirildi. ",
							LucaEDefterUtil.getGreen());
					} else {
						logYaz(
							unvan + " " + ay + "/" + yil + " Yevmiye Defteri Beratı " + siraNo + ".parça indirildi. ",
							LucaEDefterUtil.getGreen());
					}

					if (!md5.equals(serverMd5))
						throw new LucaEDefterException("Yevmiye Beratı değiştirilmiş! Lütfen tekrar deneyin. ");
				}

				DefterListesiPanel.getInstance().add(xml, xmlBerat, unvan, parca, null, true, yil + "/" + ay, "Y",
					Long.parseLong(donemId), defter.getPartNo(), sirketComboItem.getSubeNo(),
					sirketComboItem.getDonemBas(), sirketComboItem.getDonemBit());

				sonDefter = defter;
			}

			// A Defter Raporu berat is fetched only when LucaEDefterUtil.drBasladiMi accepts this
			// year and month and the last part's end date is the month's last day.
			if (sonDefter != null && LucaEDefterUtil.drBasladiMi(yil, ay)) {
				DefterNo defter = sonDefter;

				if (ayinSonuMu(defter.getBitTarih())) {

					logYaz(unvan + " " + ay + "/" + yil + " Defter Raporu Beratı tek parça indiriliyor... ",
						LucaEDefterUtil.getTextColor());

					String defterNo = defter.getPartNo() + "", parca = "000000";
					File xml = getDefterXML(Long.parseLong(donemId), token, defterNo, "DR", Long.parseLong(sirketId));

					if (xml.exists()) {
						String md5 = LucaEDefterKontrol.getMD5Checksum(xml.getAbsolutePath());
						String serverMd5 = WebServiceClient.getInstance().getOzet(Long.parseLong(donemId), token, defter.getPartNo(), "DR_MD5").getOzet();

						if (!md5.equals(serverMd5))
							throw new LucaEDefterException("Defter Raporu Beratı değiştirilmiş! Lütfen tekrar deneyin. ");
					}

					// The report is a single file, so it is passed as both the ledger and the
					// berat, with part label "000000".
					DefterListesiPanel.getInstance().add(xml, xml, unvan, parca, null, true, yil + "/" + ay, "DR",
						Long.parseLong(donemId), defter.getPartNo(), sirketComboItem.getSubeNo(),
						sirketComboItem.getDonemBas(), sirketComboItem.getDonemBit());
				}
			}

			logYaz(unvan + " " + ay + "/" + yil + " Defterleri indirildi.\nİmzalama işlemine geçebilirsiniz. ",
				LucaEDefterUtil.getGreen());

			// Reached only when every part passed, so signing becomes available only after a
			// complete download.
			btnImzala.setEnabled(true);
			btnIndir.setEnabled(true);

		} catch (LucaEDefterException e) {
			DefterListesiPanel.getInstance().clear();
			logYaz("HATA: " + e.getMessage(), LucaEDefterUtil.getRed());
		}
		DefterListesiPanel.getInstance().revalidate();
		DefterListesiPanel.getInstance().repaint();
	}

	/**
	 * True only when lastDay returns exactly the same string, so the date format must match what
	 * lastDay produces.
	 */
	private boolean ayinSonuMu(String tarih) {
		return tarih.equals(LucaEDefterUtil.lastDay(tarih));
	}

	/**
	 * Asks the service to build one file, polls until it is ready, downloads it as a zip into a
	 * temp file and returns what SirketSecimiPanel.unzip extracts. Failures are turned into
	 * LucaEDefterException, which is unchecked because the method declares no throws clause.
	 */
	private File getDefterXML(long donemId, String token, String defterNo, String defterTipi, long sirketId)
	{
		CloseableHttpClient httpclient = null;
		BufferedOutputStream out = null;
		BufferedInputStream inp = null;
		try {
			WebServiceClient.getInstance().xmlOlustur(donemId, token, defterNo, defterTipi, sirketId);
			XMLDurumResponse resp;
			// poll until the server reports the XML as ready
			do {
				// A non-zero response code ends polling with the server's message. Otherwise the
				// status text is logged and the loop waits five seconds, even after the ready code
				// arrives, so each file takes at least one five-second wait.
				resp = WebServiceClient.getInstance().xmlDurum(donemId, token, defterNo, defterTipi, sirketId);
				if (resp.getResponseCode() != 0) {
					throw new LucaEDefterException(resp.getResponseMessage());
				}
				logYaz(resp.getDurum(), LucaEDefterUtil.getGreen());
				Thread.sleep(5000);
			} while (resp.getKod() != BASARILI_DURUM_KODU);

			httpclient = HttpClients.createDefault();
			// Parameters are appended directly to the configured servlet address, so that property
			// value must end where a query string can begin.
			String params = "token=" + token + "&sirketId=" + sirketId + "&donemId=" + donemId + "&defterNo=" + defterNo
				+ "&defterTipi=" + defterTipi;
			HttpPost httppost = new HttpPost(LucaEDefterUtil.property("download.servlet") + params);

			CloseableHttpResponse response = httpclient.execute(httppost);

			// print response headers
			for (Header head : response.getAllHeaders())
			{
				System.out.println(head);
			}
			for (Header head : response.getHeaders("errmsg"))
			{
				System.out.println(head);
			}

			// The server reports download errors in an "errmsg" header holding Base64 text,
			// decoded here with the platform default charset.
			String errmsg =
				response.getHeaders("errmsg").length > 0 ? response.getHeaders("errmsg")[0].getValue() : null;
			if (errmsg != null) {
				// error message is Base64-encoded
				errmsg = new String(Base64.decodeBase64(errmsg));
				throw new LucaEDefterException(errmsg);
			}

			// The "dosya_adi" header is required. If it is missing, the array access fails and the
			// generic catch reports an unexpected download error.
			String dosyaAdi = response.getHeaders("dosya_adi")[0].getValue();
			inp = new BufferedInputStream(response.getEntity().getContent());

			File tmp = File.createTempFile("edefter_" + dosyaAdi + "_", ".zip");
			out =
				new BufferedOutputStream(new FileOutputStream(tmp));

			// Copies the response body into the temp zip in 255-byte chunks until read signals end
			// of stream.
			byte[] buffer = new byte[255];

			int byteCount = 0;
			while ((byteCount = inp.read(buffer)) > 0)
			{
				out.write(buffer, 0, byteCount);
			}
			out.close();

			response.close();

			return SirketSecimiPanel.unzip(tmp);
		}
		catch (LucaEDefterException e)
		{
			// Rethrown unchanged so messages from the server or from polling reach the log as they
			// are, not replaced by the generic texts below.
			throw e;
		}
		catch (IOException e) {
			e.printStackTrace();
			// An I/O failure also empties the signing list before reporting a read error.
			DefterListesiPanel.getInstance().clear();
			throw new LucaEDefterException("Defter okunurken bir hata oluştu.");
		}
		catch (InterruptedException e) {
			e.printStackTrace();
			throw new LucaEDefterException("İşlem beklenmedik bir şekilde sona erdi.");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new LucaEDefterException("Defter indirilirken beklenmedik bir hata oluştu.");
		}
		finally {
			// Closes the client and both streams on every path. The output stream is already
			// closed after a successful copy, so it is closed a second time here.
			try {
				if (httpclient != null)
					httpclient.close();
				if (inp != null)
					inp.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
