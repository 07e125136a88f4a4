/*
 * Shows a list of DefterYuklemeRowItem rows as a three-column Swing table in which only the check
 * box column is editable, and each edit is written back into the row item.
 */
package tr.com.rentenix.edefter.ui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class DefterYuklemeTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final String[] KOLONLAR = { "Seç", "Dosya Adı", "Durum" };
	private ArrayList<DefterYuklemeRowItem> list;

	public DefterYuklemeTableModel(ArrayList<DefterYuklemeRowItem> list) {
		this.list = list;
	}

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

	@Override
	public Class<?> getColumnClass(int column) {
		// Reporting Boolean for column 0 makes JTable draw and edit that column as a check box,
		// while the other two columns render as text.
		return column == 0 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	public Object getValueAt(int row, int column) {
		DefterYuklemeRowItem item = list.get(row);
		return column == 0 ? item.isChecked() : column == 1 ? item.getDosyaAdi() : item.getDurum();
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			// The cast assumes the editor returns a Boolean, and the update event makes the table
			// repaint just that one cell.
			list.get(row).setChecked((Boolean) value);
			fireTableCellUpdated(row, column);
		}
	}
}
