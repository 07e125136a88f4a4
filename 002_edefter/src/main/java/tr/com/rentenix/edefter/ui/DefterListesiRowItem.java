/*
 * Holds the data for one row of a defter list: a main File, the optional related imzali, berat and
 * imzaliBerat files, and descriptive strings. It also keeps a display Color, an imzalanabilir flag
 * and the period fields (vergiNo, donem values, subeNo, partNo). State is only set through the
 * setters, and nothing is derived or checked between fields.
 */
package tr.com.rentenix.edefter.ui;

import java.awt.Color;
import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefterListesiRowItem {
	private static Logger logger = LoggerFactory.getLogger(DefterListesiRowItem.class);

	private File file;
	private File imzali;
	private File berat;
	private File imzaliBerat;
	private String unvan;
	private String yilAy;
	private String xml;
	private String html;
	private String durum;
	private String parca;
	private String defterTipi;
	private String imzaliFileName;
	
	private Color color;
	
	/**
	 * Defaults to true, so a new row reports true until setImzalanabilir(false) is called.
	 */
	private boolean imzalanabilir=true;
	public void setImzalanabilir(boolean imzalanabilir) {
		this.imzalanabilir = imzalanabilir;
	}

	private String vergiNo;
	private String donemAy;
	private String donemYil;
	private String subeNo;
	/**
	 * donemId and partNo are primitive longs, so they read 0 when never set, while the String
	 * fields read null.
	 */
	private long donemId;
	private long partNo;
	private String donemBas;
	private String donemBit;
	
	/**
	 * The path is wrapped without checking that the file exists, and a null filename makes new
	 * File throw NullPointerException.
	 */
	public DefterListesiRowItem(String filename){
		
		file = new File(filename);
	}
	
	/**
	 * The given File is stored as is; a null is accepted here but makes toString throw later.
	 */
	public DefterListesiRowItem(File file) {
		this.file = file;
	}

	public boolean isChecked() {
		return true;
	}

	public void setChecked(boolean checked){

	}

	public String getUnvan() {
		return unvan;
	}

	public void setUnvan(String unvan) {
		this.unvan = unvan;
	}

	public String getDurum() {
		return durum;
	}

	public void setDurum(String durum) {
		this.durum = durum;
	}
		
	@Override
	public String toString() {
		return file.getName();
	}

	public File getFile() {
		return file;
	}

	/**
	 * Replacing the file changes what toString shows but leaves imzali, berat and the other File
	 * fields unchanged.
	 */
	public void setFile(File file) {
		this.file = file;
	}

	public boolean isImzalanabilir() {
		return imzalanabilir;
	}

	public File getImzali() {
		return imzali;
	}

	public void setImzali(File imzali) {
		this.imzali = imzali;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getYilAy() {
		return yilAy;
	}

	public void setYilAy(String yilAy) {
		this.yilAy = yilAy;
	}

	public File getBerat() {
		return berat;
	}

	public void setBerat(File berat) {
		this.berat = berat;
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

	public File getImzaliBerat() {
		return imzaliBerat;
	}

	public void setImzaliBerat(File imzaliBerat) {
		this.imzaliBerat = imzaliBerat;
	}

	public String getImzaliFileName() {
		return imzaliFileName;
	}

	public void setImzaliFileName(String imzaliFileName) {
		this.imzaliFileName = imzaliFileName;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setVergiNo(String vergiNo) {
		this.vergiNo = vergiNo;		
	}

	public String getVergiNo(){
		return this.vergiNo;
	}
	
	public void setDonemAy(String donemAy) {
		this.donemAy = donemAy;		
	}

	public String getDonemAy(){
		return this.donemAy;
	}
	
	public void setDonemYil(String donemYil) {
		this.donemYil = donemYil;		
	}

	public String getDonemYil(){
		return this.donemYil;
	}
	
	public String getSubeNo() {
		return subeNo;
	}
	
	public void setSubeNo(String subeNo) {
		this.subeNo = subeNo;
	}
	
	public long getDonemId() {
		return donemId;
	}
	
	public void setDonemId(long donemId) {
		this.donemId = donemId;
	}

	public long getPartNo() {
		return partNo;
	}
	
	public void setPartNo(long partNo) {
		this.partNo = partNo;
	}

	public String getDonemBas() {
		return donemBas;
	}

	public void setDonemBas(String donemBas) {
		this.donemBas = donemBas;
	}

	public String getDonemBit() {
		return donemBit;
	}

	public void setDonemBit(String donemBit) {
		this.donemBit = donemBit;
	}
	
	
}
