/*
 * Result holder passed between the upload, list and download steps: the packages read from the
 * list, the downloaded period zip, and whether the berats were ready to download.
 */
package tr.com.rentenix.edefter.selenium;

import java.io.File;
import java.util.List;

public class DefterDurum {
	
	private List<DefterPaket> paketler;
	private File zip;
	private boolean indir;

	public boolean isIndir() {
		return indir;
	}
	
	public void setIndir(boolean indir) {
		this.indir = indir;
	}
	
	public List<DefterPaket> getPaketler() {
		return paketler;
	}
	
	public void setPaketler(List<DefterPaket> paketler) {
		this.paketler = paketler;
	}
	
	public File getZip() {
		return zip;
	}
	
	public void setZip(File zip) {
		this.zip = zip;
	}
	
	

}
