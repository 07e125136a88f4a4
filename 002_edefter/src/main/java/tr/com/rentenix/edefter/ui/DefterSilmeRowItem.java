/*
 * A mutable holder for four strings (unvan, parca, defterTipi and vergiNo), each with a plain
 * getter and setter and no validation or logic.
 */
package tr.com.rentenix.edefter.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefterSilmeRowItem {
	private static Logger logger = LoggerFactory.getLogger(DefterSilmeRowItem.class);
	private String unvan;
	private String parca;
	private String defterTipi;
	private String vergiNo;

	public String getUnvan() {
		return unvan;
	}
	public void setUnvan(String unvan) {
		this.unvan = unvan;
	}
	public String getParca() {
		return parca;
	}
	public void setParca(String parca) {
		this.parca = parca;
	}
	public String getDefterTipi() {
		return defterTipi;
	}
	public void setDefterTipi(String defterTipi) {
		this.defterTipi = defterTipi;
	}
	public String getVergiNo() {
		return vergiNo;
	}
	public void setVergiNo(String vergiNo) {
		this.vergiNo = vergiNo;
	}
}
