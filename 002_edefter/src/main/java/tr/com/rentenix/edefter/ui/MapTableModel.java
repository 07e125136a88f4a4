/*
 * Presents a string map as a sorted two-column table of field and value, rebuilt in full each time
 * setMap receives a new map.
 */
package tr.com.rentenix.edefter.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;

/**
 * Key/value rows sorted by key; a key's "NNN." ordering prefix is not shown.
 */
public class MapTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private List<Map.Entry<String, String>> rows = new ArrayList<>();

	public MapTableModel(Map<String, String> map) {
		setMap(map);
	}

	public void setMap(Map<String, String> map) {
		// A TreeMap orders the rows by the full key, prefix included, so "001.Unvan" comes before
		// "002.Adres"; a null map gives zero rows.
		rows = map == null ? new ArrayList<>() : new ArrayList<>(new TreeMap<>(map).entrySet());
		fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? "Alan" : "Değer";
	}

	public Object getValueAt(int row, int column) {
		Map.Entry<String, String> e = rows.get(row);
		// Everything up to the first dot is dropped, so "001.Unvan" shows as "Unvan", and a key
		// with no dot shows as an empty string.
		return column == 0 ? StringUtils.substringAfter(e.getKey(), ".") : e.getValue();
	}
}
