/*
 * One row of the package list table; paketListeSayfa fills the five fields from cells 1 to 5 as
 * their visible text, and the readiness checks match only belgeTur and belgeDurum by substring.
 */
package tr.com.rentenix.edefter.selenium;

public class DefterPaket {

	private String paketId;
	private String islemNumarasi;
	private String belgeTur;
	private String yuklenmeZamani;
	private String belgeDurum;
	
	public String getPaketId() {
		return paketId;
	}
	
	public void setPaketId(String paketId) {
		this.paketId = paketId;
	}
	
	public String getIslemNumarasi() {
		return islemNumarasi;
	}
	
	public void setIslemNumarasi(String islemNumarasi) {
		this.islemNumarasi = islemNumarasi;
	}
	
	public String getBelgeTur() {
		return belgeTur;
	}
	
	public void setBelgeTur(String belgeTur) {
		this.belgeTur = belgeTur;
	}
	
	public String getYuklenmeZamani() {
		return yuklenmeZamani;
	}
	
	public void setYuklenmeZamani(String yuklenmeZamani) {
		this.yuklenmeZamani = yuklenmeZamani;
	}
	
	public String getBelgeDurum() {
		return belgeDurum;
	}
	
	public void setBelgeDurum(String belgeDurum) {
		this.belgeDurum = belgeDurum;
	}

	/**
	 * Joins all five fields in declaration order; null fields print as "null".
	 */
	@Override
	public String toString() {
		return "DefterPaket [paketId=" + paketId + ", islemNumarasi=" + islemNumarasi + ", belgeTur=" + belgeTur
				+ ", yuklenmeZamani=" + yuklenmeZamani + ", belgeDurum=" + belgeDurum + "]";
	}
	
	

}
