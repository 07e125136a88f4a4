/*
 * Swing singleton panel that lists every ledger part the web service reports for one company over
 * the twelve months of a four-digit year. sorgula checks the input, clears the table, disables the
 * button and starts a SwingWorker that calls defterListesiByYilAy once per month. Rows built by
 * satir collect in a local list, which done() copies into the table list on the event thread.
 * satir turns each DefterNo's signature fields into status texts and a green or red colour that
 * the renderer applies. setSirketListesi must fill the company box before a query can run.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

import tr.com.rentenix.edefter.client.DefterNo;
import tr.com.rentenix.edefter.client.Sirket;
import tr.com.rentenix.edefter.client.util.WebServiceClient;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

/**
 * A company's ledgers of a year and their state, month by month from defterListesiByYilAy.
 */
public class DefterGoruntulemePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getInstance, without locking.
	 */
	private static DefterGoruntulemePanel instance;
	/**
	 * The order must match the degerler array in getValueAt, index for index.
	 */
	private static final String[] KOLONLAR = { "Dönem", "Parça No", "Fiş No", "Detay No", "Kebir", "Yevmiye", "Kebir Berat", "Yevmiye Berat",
			"Defter Raporu", "Durum" };
	/**
	 * Changed only in done() and clear(); the worker fills a separate list.
	 */
	private ArrayList<DefterGoruntulemeRowItem> list = new ArrayList<DefterGoruntulemeRowItem>();
	JComboBox<SirketComboItem> cSirket;
	JTextField tYil;
	private JButton btnSorgula;

	/**
	 * Reads straight from list, so each change to list is followed by fireTableDataChanged.
	 */
	private AbstractTableModel model = new AbstractTableModel() {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return list.size();
		}

		public int getColumnCount() {
			return KOLONLAR.length;
		}

		@Override
		public String getColumnName(int column) {
			return KOLONLAR[column];
		}

		public Object getValueAt(int row, int column) {
			DefterGoruntulemeRowItem r = list.get(row);
			// Builds all ten values for every cell and picks one by column; index 9 is the Durum
			// text.
			Object[] degerler = { r.getYilAy(), r.getPartNo(), r.getFis(), r.getDetay(), r.getKebir(), r.getYevmiye(), r.getKebirBerat(),
					r.getYevmiyeBerat(), r.getDefterRapor(), r.getDurum() };
			return degerler[column];
		}
	};

	private DefterGoruntulemePanel() {
		setLayout(new BorderLayout(0, 0));
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		panel.setLayout(new MigLayout("", "[760px,grow]", "[43px][402.00px,grow]"));

		JPanel pSirket = new JPanel();
		panel.add(pSirket, "cell 0 0,grow");
		// The grow columns at both ends centre the controls, and the company box is fixed at
		// 300px.
		pSirket.setLayout(new MigLayout("", "[grow][][300px:300px:300px][][80px][][grow]", "[]"));
		JLabel label = new JLabel("Şirket");
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		pSirket.add(label, "cell 1 0");
		cSirket = new JComboBox<SirketComboItem>();
		cSirket.setFont(new Font("Dialog", Font.BOLD, 12));
		pSirket.add(cSirket, "cell 2 0,grow");
		JLabel lYil = new JLabel("Yıl");
		lYil.setFont(new Font("Dialog", Font.BOLD, 12));
		pSirket.add(lYil, "cell 3 0");
		tYil = new JTextField();
		pSirket.add(tYil, "cell 4 0,grow");
		btnSorgula = new JButton("Sorgula");
		btnSorgula.setFont(new Font("Dialog", Font.BOLD, 12));
		pSirket.add(btnSorgula, "cell 5 0");

		JTable table = new JTable(model);
		table.setRowHeight(22);
		table.getTableHeader().setReorderingAllowed(false);
		// Colours the text by the row item's colour unless the row is selected, so the selection
		// colours stay readable.
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
				if (!isSelected) {
					// The table has no row sorter, so the view row is also the index into list.
					c.setForeground(list.get(row).getColor() != null ? list.get(row).getColor() : t.getForeground());
				}
				return c;
			}
		});
		panel.add(new JScrollPane(table), "cell 0 1,grow");

		btnSorgula.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sorgula();
			}
		});
	}

	protected void sorgula() {
		final SirketComboItem sirket = (SirketComboItem) cSirket.getSelectedItem();
		final String yil = tYil.getText().trim();
		// The year must be exactly four digits: "2024" passes, while "24" or "2024a" only trigger
		// the warning.
		if (sirket == null || !yil.matches("\\d{4}")) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "Lütfen şirket ve yıl giriniz.", "Luca EDefter", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Old rows go first, and the button stays disabled until done(), so two queries cannot
		// overlap.
		clear();
		btnSorgula.setEnabled(false);
		// Filled only by the worker; SwingWorker runs done() after doInBackground ends, so reading
		// it there is ordered.
		final List<DefterGoruntulemeRowItem> yeni = new ArrayList<DefterGoruntulemeRowItem>();
		new SwingWorker<JFrame, String>() {
			@Override
			protected JFrame doInBackground() {
				try {
					// One call per month with the month padded to two digits: 1 becomes "01", 12
					// stays "12".
					for (int i = 1; i <= 12; i++) {
						String ay = StringUtils.leftPad(i + "", 2, "0");
						// Uses the selected company's donemId and the token held in Settings.
						for (DefterNo d : WebServiceClient.getInstance()
								.defterListesiByYilAy(sirket.getDonemId(), Settings.getInstance().getToken(), ay, yil).getDefterListesi()) {
							// The period label is year/month, for example "2024/03".
							yeni.add(satir(d, yil + "/" + ay, sirket));
						}
					}
				} catch (LucaEDefterException e) {
					// An error stops the months not yet fetched; rows from earlier months are
					// still shown by done().
					JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
				}
				// The result is unused; done() reads only yeni.
				return null;
			}

			@Override
			protected void done() {
				// done() runs after every outcome of doInBackground, so the button always comes
				// back.
				btnSorgula.setEnabled(true);
				list.addAll(yeni);
				model.fireTableDataChanged();
			}
		}.execute();
	}

	/**
	 * Maps one DefterNo to a row. Ranges become start-end text, so fis numbers 1 and 250 give
	 * "1-250", and the row takes its vergiNo and subeNo from the chosen company.
	 */
	private static DefterGoruntulemeRowItem satir(DefterNo d, String yilAy, SirketComboItem sirket) {
		DefterGoruntulemeRowItem r = new DefterGoruntulemeRowItem();
		r.setDonemId(d.getDonemId());
		r.setPartNo(d.getPartNo());
		r.setYilAy(yilAy);
		r.setFis(d.getFisNoBas() + "-" + d.getFisNoBit());
		r.setDetay(d.getDetayNoBas() + "-" + d.getDetayNoBit());
		r.setKebir(durum(d.getKebirSignValue(), null));
		r.setYevmiye(durum(d.getYevmiyeSignValue(), null));
		r.setKebirBerat(durum(d.getKebirBeratSignValue(), d.getKebirGibSignValue()));
		r.setYevmiyeBerat(durum(d.getYevmiyeBeratSignValue(), d.getYevmiyeGibSignValue()));
		r.setDefterRapor(d.getMd5DefterRapor() != null ? "Var" : "-");
		// Complete only when both the kebir and the yevmiye GIB values are present; one of them
		// alone still shows red.
		boolean tamam = d.getKebirGibSignValue() != null && d.getYevmiyeGibSignValue() != null;
		r.setDurum(tamam ? "GİB'e gönderildi" : "Tamamlanmadı");
		r.setColor(tamam ? LucaEDefterUtil.getGreen() : LucaEDefterUtil.getRed());
		r.setVergiNo(sirket.getVergiNo());
		r.setSubeNo(sirket.getSubeNo());
		return r;
	}

	/**
	 * The GIB value wins over the own signature: (x, y) gives "GİB Onaylı", (x, null) gives
	 * "İmzalı" and (null, null) gives "İmzasız". Kebir and Yevmiye pass null for the GIB value, so
	 * they never show "GİB Onaylı".
	 */
	private static String durum(String imza, String gibImza) {
		return gibImza != null ? "GİB Onaylı" : imza != null ? "İmzalı" : "İmzasız";
	}

	/**
	 * Appends without clearing the box, so a second call lists each company again.
	 */
	public void setSirketListesi(List<Sirket> sirketListesi) {
		for (Sirket s : sirketListesi) {
			cSirket.addItem(new SirketComboItem(s.getSirketId(), s.getKisaAd(), s.getDonemId(), s.getVergiNo(), s.getDonemBas(), s.getSubeNo(),
					s.getDonemBit(), s.getDefterSilebilirMi()));
		}
	}

	/**
	 * Empties only the table; the company box and year field keep their values.
	 */
	public void clear() {
		list.clear();
		model.fireTableDataChanged();
	}

	/**
	 * Lazy creation with no locking, so calls must come from one thread.
	 */
	public static DefterGoruntulemePanel getInstance() {
		if (instance == null) {
			instance = new DefterGoruntulemePanel();
		}
		return instance;
	}
}
