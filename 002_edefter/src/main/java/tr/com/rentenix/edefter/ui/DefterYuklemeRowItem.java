/*
 * One row of the upload table: a file name and status fixed when the row is built, plus a checked
 * flag that starts false and is the only value that can change.
 */
package tr.com.rentenix.edefter.ui;

public class DefterYuklemeRowItem {
	private boolean checked;
	private String dosyaAdi;
	private String durum;

	public DefterYuklemeRowItem(String dosyaAdi, String durum) {
		this.dosyaAdi = dosyaAdi;
		this.durum = durum;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getDosyaAdi() {
		return dosyaAdi;
	}

	public String getDurum() {
		return durum;
	}
}
