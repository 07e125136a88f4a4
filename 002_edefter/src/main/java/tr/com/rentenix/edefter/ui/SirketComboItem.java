/*
 * Mutable holder for one company entry: its ids, name, tax number, branch and period strings.
 * toString returns sirketAd alone, so a list or combo box showing the item displays just the name,
 * and the other fields stay available on the chosen item.
 */
package tr.com.rentenix.edefter.ui;

public class SirketComboItem
{
	/**
	 * The ids are long. donemBas, donemBit and subeNo are plain strings whose format this class
	 * does not check.
	 */
	private long sirketId;
	private String sirketAd;
	private long donemId;
	private String vergiNo;
	private String donemBas;
	private String subeNo;
	private String donemBit;
	/**
	 * Kept as a String rather than a boolean; this class does not interpret its value.
	 */
	private String defterSilebilirMi;

	/**
	 * Stores each argument as given, without checks, so nulls are kept. vergiNo goes through
	 * setVergiNo, which only assigns it.
	 */
	public SirketComboItem(long sirketId, String sirketAd, long donemId, String vergiNo, String donemBas,
			String subeNo, String donemBit, String defterSilebilirMi)
	{
		this.sirketId = sirketId;
		this.sirketAd = sirketAd;
		this.donemId = donemId;
		setVergiNo(vergiNo);
		this.donemBas = donemBas;
		this.subeNo = subeNo;
		this.donemBit = donemBit;
		this.defterSilebilirMi = defterSilebilirMi;
	}

	/**
	 * Returns sirketAd even when it is null, so two items with the same name look the same in a
	 * display that uses toString.
	 */
	public String toString()
	{
		return sirketAd;
	}

	public long getSirketId()
	{
		return sirketId;
	}

	public String getSirketAd()
	{
		return sirketAd;
	}

	public long getDonemId()
	{
		return donemId;
	}

	public String getVergiNo()
	{
		return vergiNo;
	}

	public void setVergiNo(String vergiNo)
	{
		this.vergiNo = vergiNo;
	}

	public String getDonemBas()
	{
		return donemBas;
	}

	public void setDonemBas(String donemBas)
	{
		this.donemBas = donemBas;
	}

	public void setSirketId(long sirketId)
	{
		this.sirketId = sirketId;
	}

	public void setSirketAd(String sirketAd)
	{
		this.sirketAd = sirketAd;
	}

	public void setDonemId(long donemId)
	{
		this.donemId = donemId;
	}

	

	public String getSubeNo()
	{
		return subeNo;
	}

	public void setSubeNo(String subeNo)
	{
		this.subeNo = subeNo;
	}

	public String getDonemBit()
	{
		return donemBit;
	}

	public void setDonemBit(String donemBit)
	{
		this.donemBit = donemBit;
	}

	public String getDefterSilebilirMi()
	{
		return defterSilebilirMi;
	}

	public void setDefterSilebilirMi(String defterSilebilirMi)
	{
		this.defterSilebilirMi = defterSilebilirMi;
	}

}
