/*
 * Holds one row of a company list, built from a Sirket. The constructor copies the short name, tax
 * number, TC number, id and legal nature from it. durum and color stay null and checked stays
 * false until the setters fill them in.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.Color;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.com.rentenix.edefter.client.Sirket;

public class SirketListesiRowItem {
	private static Logger logger = LoggerFactory
			.getLogger(SirketListesiRowItem.class);
	private Long sirketId;
	private boolean checked;
	private String unvan;
	private String vergiNo;
	private String tcNo;
	private String hukukiMahiyet;
	private String durum;
	private Color color;

	public SirketListesiRowItem(Sirket s) {
		unvan = s.getKisaAd();
		vergiNo = s.getVergiNo();
		// A null TC number is kept as null, because concatenating null with "" would give the text
		// "null". Any other value becomes its string form, e.g. 12345678901 becomes "12345678901".
		tcNo = s.getTckNo() == null ? null : s.getTckNo() +"";
		sirketId = s.getSirketId();
		hukukiMahiyet = s.getHukukiMahiyet();
	}

	public Long getSirketId() {
		return sirketId;
	}

	public void setSirketId(Long sirketId) {
		this.sirketId = sirketId;
	}

	public String getUnvan() {
		return unvan;
	}

	public void setUnvan(String unvan) {
		this.unvan = unvan;
	}

	public String getVergiNo() {
		return vergiNo;
	}

	public void setVergiNo(String vergiNo) {
		this.vergiNo = vergiNo;
	}

	public String getTcNo() {
		return tcNo;
	}

	public void setTcNo(String tcNo) {
		this.tcNo = tcNo;
	}

	public String getDurum() {
		return durum;
	}

	public void setDurum(String durum) {
		this.durum = durum;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getHukukiMahiyet() {
		return hukukiMahiyet;
	}

	public void setHukukiMahiyet(String hukukiMahiyet) {
		this.hukukiMahiyet = hukukiMahiyet;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
