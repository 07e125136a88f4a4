/*
 * Swing singleton panel whose rows are added through add, each tied to an unsigned XML file and
 * possibly a berat file. Every button works on the selected table row. Three render the row
 * through LucaEDefterUtil, two open the verification or upload panel with the row's signed file,
 * and the last starts imzala. imzala first checks the login state and the folder setting, then
 * signs in a SwingWorker, updating each row's status text and refreshing the table as it goes.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;
import tr.com.rentenix.edefter.util.Settings;

/**
 * The downloaded ledgers and berats of DefterIndirmePanel; views and signs them.
 */
public class DefterListesiPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getInstance, without locking.
	 */
	private static DefterListesiPanel instance;
	/**
	 * The order must match the degerler array in getValueAt.
	 */
	private static final String[] KOLONLAR = { "Ünvan", "Dönem", "Defter Tipi", "Parça", "Durum" };
	/**
	 * Kept in insertion order; the table has no sorter, so a selected row number indexes this list
	 * directly.
	 */
	private ArrayList<DefterListesiRowItem> list = new ArrayList<DefterListesiRowItem>();
	private JTable table;
	private JButton btnImzala;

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
			DefterListesiRowItem item = list.get(row);
			String[] degerler = { item.getUnvan(), item.getYilAy(), item.getDefterTipi(), item.getParca(), item.getDurum() };
			return degerler[column];
		}
	};

	private DefterListesiPanel() {
		setLayout(new BorderLayout(0, 0));
		JPanel panel = new JPanel();
		add(panel, BorderLayout.CENTER);
		panel.setLayout(new MigLayout("", "[760px,grow]", "[402.00px,grow][38.00]"));

		table = new JTable(model);
		table.setRowHeight(22);
		table.getTableHeader().setReorderingAllowed(false);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				Component c = super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
				if (!isSelected) {
					c.setForeground(list.get(row).getColor() != null ? list.get(row).getColor() : t.getForeground());
				}
				return c;
			}
		});
		JScrollPane scrollPane = new JScrollPane(table);
		panel.add(scrollPane, "cell 0 0,grow");

		JPanel pButonlar = new JPanel();
		panel.add(pButonlar, "cell 0 1,alignx right,growy");
		// Six columns for the six buttons placed in cells 0 to 5.
		pButonlar.setLayout(new MigLayout("", "[][][][][][]", "[]"));
		JButton btnXml = buton(pButonlar, "XML Göster", "cell 0 0");
		JButton btnHtml = buton(pButonlar, "HTML Göster", "cell 1 0");
		JButton btnBerat = buton(pButonlar, "Berat Göster", "cell 2 0");
		JButton btnDogrula = buton(pButonlar, "İmza Doğrula", "cell 3 0");
		JButton btnYukle = buton(pButonlar, "Defter Yükle", "cell 4 0");
		btnImzala = buton(pButonlar, "Defterleri İmzala", "cell 5 0");

		btnXml.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// seciliSatir has already warned when nothing is selected; -1 simply skips the
				// action.
				int row = seciliSatir();
				try {
					if (row >= 0) {
						LucaEDefterUtil.xmlOlustur(list, row);
					}
				} catch (Exception ex) {
					hata(ex);
				}
			}
		});
		btnHtml.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = seciliSatir();
				try {
					if (row >= 0) {
						// The type is lowercased with its spaces removed: "Defter Raporu" becomes
						// "defterraporu" and "Kebir" becomes "kebir".
						LucaEDefterUtil.htmlOlustur(list, row, StringUtils.remove(list.get(row).getDefterTipi().toLowerCase(), " "));
					}
				} catch (Exception ex) {
					hata(ex);
				}
			}
		});
		btnBerat.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = seciliSatir();
				try {
					if (row >= 0) {
						LucaEDefterUtil.beratHtmlOlustur(list, row);
					}
				} catch (Exception ex) {
					hata(ex);
				}
			}
		});
		btnDogrula.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = seciliSatir();
				// Needs a signed file; while getImzali is null the click does nothing and shows no
				// message.
				if (row >= 0 && list.get(row).getImzali() != null) {
					ImzaDogrulamaPanel.getInstance().setFilepath(list.get(row).getImzali().getAbsolutePath());
					ImzaDogrulamaPanel.getInstance().showGeriDon();
					MainFrame.getInstance().setActivePanel(ImzaDogrulamaPanel.getInstance());
				}
			}
		});
		btnYukle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = seciliSatir();
				if (row >= 0 && list.get(row).getImzali() != null) {
					// The upload panel receives the folder that holds the signed file, not the
					// file itself.
					DefterYuklemePanel.getInstance().setFilepath(list.get(row).getImzali().getParent());
					DefterYuklemePanel.getInstance().showGeriDon();
					MainFrame.getInstance().setActivePanel(DefterYuklemePanel.getInstance());
				}
			}
		});
		btnImzala.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				imzala();
			}
		});
	}

	private JButton buton(JPanel panel, String text, String cell) {
		JButton b = new JButton(text);
		panel.add(b, cell);
		return b;
	}

	/**
	 * Returns the selected row, or -1 after warning the user.
	 */
	private int seciliSatir() {
		int row = table.getSelectedRow();
		if (row < 0) {
			JOptionPane.showMessageDialog(MainFrame.getInstance(), "Lütfen bir defter seçiniz.", "Luca EDefter", JOptionPane.WARNING_MESSAGE);
		}
		return row;
	}

	/**
	 * Prints the stack trace but shows the user only the message.
	 */
	private void hata(Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(MainFrame.getInstance(), e.getMessage(), "Luca EDefter", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Signs every signable ledger, then its berat with the ledger's SignatureValue, then zips the
	 * signed folder as the settings ask. Card login first when not logged in.
	 */
	protected void imzala() {
		// Without a login, opens the login panel with nerden set to "defterListesi"; nothing is
		// signed on this click.
		if (!LucaEDefterUtil.loginOlmusmu()) {
			ImzalamaGirisPanel.getInstance().nerden = "defterListesi";
			MainFrame.getInstance().setActivePanel(ImzalamaGirisPanel.getInstance());
			return;
		}
		// Without an output folder in Settings, asks for one and opens the settings panel instead
		// of signing.
		if (Settings.getInstance().getImzaliDosyaDizini() == null) {
			JOptionPane.showMessageDialog(null, "Lütfen imzalanan defterlerin kayıt edileceği klasörü seçiniz?");
			MainFrame.getInstance().setActivePanel(AyarlarPanel.getInstance());
			return;
		}
		SwingWorker<JFrame, String> worker = new SwingWorker<JFrame, String>() {
			@Override
			protected JFrame doInBackground() throws Exception {
				// Disabled here and enabled again in done(), which runs whatever the outcome.
				btnImzala.setEnabled(false);
				File dizin = null;
				DefterListesiRowItem son = null;
				for (DefterListesiRowItem item : list) {
					// Rows not marked signable keep their state and status text.
					if (!item.isImzalanabilir()) {
						continue;
					}
					item.setDurum("İmzalanıyor...");
					model.fireTableDataChanged();
					// A null key means the ledger got no signature; berat signing skips that row,
					// and so does the choice of zip folder.
					String key = LucaEDefterUtil.defterImzala(item, LucaEDefterUtil.imzalanacakHtmlOlustur(item));
					// The berat is signed only when the ledger was signed, the row has a berat
					// file and the row is not a "Defter Raporu".
					if (key != null && item.getBerat() != null && !"Defter Raporu".equals(item.getDefterTipi())) {
						LucaEDefterUtil.beratImzala(item, LucaEDefterUtil.imzalanacakBeratOlustur(item, key), key);
					}
					// Remembers the folder and the period of the last signed row; with mixed
					// periods only that row's year and month reach the zip call.
					if (key != null) {
						dizin = item.getImzali().getParentFile();
						son = item;
					}
					model.fireTableDataChanged();
				}
				// When nothing was signed, no zip is made.
				if (dizin != null) {
					LucaEDefterUtil.defterBeratZipOlustur(dizin.getAbsolutePath(), son.getDonemYil(), son.getDonemAy());
				}
				return null;
			}

			@Override
			protected void done() {
				btnImzala.setEnabled(true);
				model.fireTableDataChanged();
				// get() rethrows any exception from doInBackground wrapped in an
				// ExecutionException, and hata shows its message.
				try {
					get();
				} catch (Exception e) {
					hata(e);
				}
			}
		};
		worker.execute();
	}

	public void clear() {
		list.clear();
		model.fireTableDataChanged();
	}

	/**
	 * tip "K" gives Kebir, "Y" gives Yevmiye, and any other value, null included, gives Defter
	 * Raporu. A yilAy such as "2024/03" is split into year "2024" and month "03".
	 */
	public void add(File xml, File berat, String unvan, String parca, String durum, boolean imzalanabilir, String yilAy, String tip,
			long donemId, long partNo, String subeNo, String donemBas, String donemBit) {
		DefterListesiRowItem item = new DefterListesiRowItem(xml);
		item.setBerat(berat);
		item.setUnvan(unvan);
		item.setParca(parca);
		item.setDurum(durum);
		item.setImzalanabilir(imzalanabilir);
		item.setYilAy(yilAy);
		item.setDonemYil(StringUtils.substringBefore(yilAy, "/"));
		item.setDonemAy(StringUtils.substringAfter(yilAy, "/"));
		item.setDefterTipi("K".equals(tip) ? "Kebir" : "Y".equals(tip) ? "Yevmiye" : "Defter Raporu");
		item.setDonemId(donemId);
		item.setPartNo(partNo);
		item.setSubeNo(subeNo);
		item.setDonemBas(donemBas);
		item.setDonemBit(donemBit);
		// Reads the text after the first '>' following "<xbrli:identifier", up to the next "</",
		// and trims it: for example, an identifier element with a scheme attribute and content 123
		// gives "123". The step is skipped when the XML file does not exist.
		try {
			if (xml.isFile()) {
				String icerik = FileUtils.readFileToString(xml, "UTF-8");
				item.setVergiNo(StringUtils.trim(StringUtils.substringAfter(StringUtils.substringBetween(icerik, "<xbrli:identifier", "</"), ">")));
			}
		} catch (Exception e) {
			// A read failure is only printed; the row is still added, without a vergiNo.
			e.printStackTrace();
		}
		list.add(item);
		model.fireTableDataChanged();
	}

	/**
	 * Lazy creation with no locking, so calls must come from one thread.
	 */
	public static DefterListesiPanel getInstance() {
		if (instance == null) {
			instance = new DefterListesiPanel();
		}
		return instance;
	}
}
