/*
 * Locates signed ledger files under root/tax-number/period/month, reads them, and compares what
 * they hold with expected numbers and signature values. defterKontrol picks the folder through
 * getDizin, finds the highest part number on disk, and passes it to getDefterBilgi. getDefterBilgi
 * reads the ledger, its berat and the GİB berat through oku, and records each missing or
 * unreadable file as a hata in the returned DefterBilgi instead of throwing. numaraKontrol and
 * kontrol then compare such results with each other or with the server's DefterNo, and throw
 * LucaEDefterException on the first mismatch.
 */
package tr.com.rentenix.edefter.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import tr.com.rentenix.edefter.client.DefterNo;

/**
 * Checks of the signed ledgers on disk, named and placed as LucaEDefterUtil.imzala writes them.
 */
public class LucaEDefterKontrol {

	/**
	 * The month is padded to two digits and slashes in the period become dots, so root "/k", tax
	 * number "123", month "1" and period "01/01/2024-31/12/2024" give
	 * "/k/123/01.01.2024-31.12.2024/01"; the year folder is used only when that path is missing
	 * and the year folder exists.
	 */
	public static String getDizin(String kok, String vergiNo, String yil, String ay, String donemBasBit) {
		ay = StringUtils.leftPad(ay, 2, "0");
		String dizin = kok + File.separator + vergiNo + File.separator + donemBasBit.replaceAll("/", ".") + File.separator + ay;
		// eski yerleşim: yıl klasörü
		String yilDizin = kok + File.separator + vergiNo + File.separator + yil + File.separator + ay;
		return !new File(dizin).exists() && new File(yilDizin).exists() ? yilDizin : dizin;
	}

	/**
	 * For "1234567890", "2024", "1", part 0, branch -1 and type "Y" the name is
	 * "1234567890-202401-Y-000000.xml"; branch 3 appends "-3"; leftPad leaves a part number longer
	 * than six digits unchanged.
	 */
	public static String getDefterFilename(String vergiNo, String yil, String ay, int siraNo, int subeNo, String tip) {
		return vergiNo + "-" + yil + StringUtils.leftPad(ay, 2, "0") + "-" + tip + "-" + StringUtils.leftPad(siraNo + "", 6, "0")
				+ (subeNo == -1 ? "" : "-" + subeNo) + ".xml";
	}

	public static String getMD5Checksum(String path) {
		try (InputStream is = new FileInputStream(path)) {
			return DigestUtils.md5Hex(is);
		} catch (IOException e) {
			throw new LucaEDefterException(path + " okunamadı.", e);
		}
	}

	/**
	 * Reads the signed ledger, its berat and the GİB berat (.xml or .zip); every problem goes to
	 * hatalar. numaralar: read the voucher (fiş) and detail number ranges too.
	 */
	public static DefterBilgi getDefterBilgi(String dizin, String vergiNo, String yil, String ay, int siraNo, int subeNo, String tip,
			boolean numaralar) {
		DefterBilgi bilgi = new DefterBilgi();
		bilgi.setSiraNo(siraNo);
		bilgi.setSubeNo(subeNo);
		String ad = getDefterFilename(vergiNo, yil, ay, siraNo, subeNo, tip);
		// A one-letter type gets "B" appended for its berat (Y becomes YB, K becomes KB); a longer
		// type such as DR keeps its own name, so its berat name equals the ledger name and the
		// same file is read twice.
		String beratAd = getDefterFilename(vergiNo, yil, ay, siraNo, subeNo, tip.length() == 1 ? tip + "B" : tip);
		Document defter = oku(dizin, ad, bilgi);
		if (defter != null) {
			// The ledger's first ds:SignatureValue is its own signature.
			bilgi.setImzaDeger(imzaDeger(defter, false, ad, bilgi));
			NodeList id = defter.getElementsByTagName("gl-cor:uniqueID");
			bilgi.setUniqueID(id.getLength() > 0 ? id.item(0).getTextContent().trim() : null);
			try {
				// Both ranges are parsed before any setter runs, so a bad counter in either range
				// leaves all four numbers unset and only adds a hata.
				if (numaralar) {
					long[] fis = aralik(defter, "gl-cor:entryNumberCounter");
					long[] detay = aralik(defter, "gl-cor:lineNumberCounter");
					bilgi.setFisNoBas(fis[0]);
					bilgi.setFisNoBit(fis[1]);
					bilgi.setDetayNoBas(detay[0]);
					bilgi.setDetayNoBit(detay[1]);
				}
			} catch (NumberFormatException e) {
				bilgi.addHata(ad + " numaraları okunamadı. (" + e.getMessage() + ")");
			}
		}
		Document berat = oku(dizin, beratAd, bilgi);
		if (berat != null) {
			bilgi.setBeratImzaDeger(imzaDeger(berat, true, beratAd, bilgi));
		}
		Document gib = oku(dizin, "GIB-" + beratAd, bilgi);
		if (gib != null) {
			bilgi.setGibImzaDeger(imzaDeger(gib, true, "GIB-" + beratAd, bilgi));
		}
		return bilgi;
	}

	/**
	 * The last signed part of the month, or null when there is none.
	 */
	public static DefterBilgi defterKontrol(String kok, String vergiNo, String yil, String ay, String tip, String sube, String donemBasBit) {
		// An empty branch becomes -1, which means no branch suffix; a non-numeric branch throws
		// NumberFormatException.
		int subeNo = StringUtils.isEmpty(sube) ? -1 : Integer.parseInt(sube);
		String dizin = getDizin(kok, vergiNo, yil, ay, donemBasBit);
		// Exactly six digits are captured and either extension is accepted, so
		// "1234567890-202401-Y-000003.zip" yields part 3.
		Pattern p = Pattern.compile(Pattern.quote(vergiNo + "-" + yil + StringUtils.leftPad(ay, 2, "0") + "-" + tip + "-") + "(\\d{6})"
				+ Pattern.quote(subeNo == -1 ? "" : "-" + subeNo) + "\\.(xml|zip)");
		int son = -1;
		String[] dosyalar = new File(dizin).list();
		// A missing folder lists as null and is treated as empty, which gives a null result.
		for (String d : dosyalar == null ? new String[0] : dosyalar) {
			Matcher m = p.matcher(d);
			if (m.matches()) {
				// The .xml and .zip of one part count once, and the largest number wins: parts 0
				// and 2 on disk give 2.
				son = Math.max(son, Integer.parseInt(m.group(1)));
			}
		}
		return son == -1 ? null : getDefterBilgi(dizin, vergiNo, yil, ay, son, subeNo, tip, true);
	}

	public static void numaraKontrol(DefterBilgi yevmiye, DefterBilgi kebir) {
		if (yevmiye == null || kebir == null) {
			throw new LucaEDefterException((yevmiye == null ? "Yevmiye" : "Kebir") + " defteri bulunamadı.");
		}
		// The part number and both the fiş and detay ranges must match exactly between the journal
		// and the ledger.
		if (yevmiye.getSiraNo() != kebir.getSiraNo() || yevmiye.getFisNoBas() != kebir.getFisNoBas() || yevmiye.getFisNoBit() != kebir.getFisNoBit()
				|| yevmiye.getDetayNoBas() != kebir.getDetayNoBas() || yevmiye.getDetayNoBit() != kebir.getDetayNoBit()) {
			throw new LucaEDefterException("Yevmiye: " + numaralar(yevmiye) + "\nKebir: " + numaralar(kebir));
		}
	}

	public static void kontrol(DefterBilgi bilgi, DefterNo defterNo) {
		if (bilgi == null) {
			throw new LucaEDefterException("İmzalı defter bulunamadı.");
		}
		if (bilgi.getSiraNo() != defterNo.getSiraNo() || bilgi.getFisNoBas() != defterNo.getFisNoBas() || bilgi.getFisNoBit() != defterNo.getFisNoBit()
				|| bilgi.getDetayNoBas() != defterNo.getDetayNoBas() || bilgi.getDetayNoBit() != defterNo.getDetayNoBit()) {
			throw new LucaEDefterException("Defter numaraları uyumsuz. " + numaralar(bilgi) + " / Luca: " + defterNo.getSiraNo() + " fiş "
					+ defterNo.getFisNoBas() + "-" + defterNo.getFisNoBit() + " detay " + defterNo.getDetayNoBas() + "-" + defterNo.getDetayNoBit());
		}
		if (!ayni(bilgi.getImzaDeger(), defterNo.getKebirSignValue(), defterNo.getYevmiyeSignValue())
				|| !ayni(bilgi.getBeratImzaDeger(), defterNo.getKebirBeratSignValue(), defterNo.getYevmiyeBeratSignValue())
				|| !ayni(bilgi.getGibImzaDeger(), defterNo.getKebirGibSignValue(), defterNo.getYevmiyeGibSignValue())) {
			throw new LucaEDefterException("İmza değerleri uyumsuz.");
		}
	}

	// the server's value for this part is either the ledger's or the journal's; none known: no check
	private static boolean ayni(String yerel, String kebir, String yevmiye) {
		// Otherwise the local value must be non-null and equal one of the two, e.g. local "A"
		// against kebir "B" and yevmiye "A" passes.
		return kebir == null && yevmiye == null || yerel != null && (yerel.equals(kebir) || yerel.equals(yevmiye));
	}

	private static String numaralar(DefterBilgi b) {
		return "parça " + b.getSiraNo() + " fiş " + b.getFisNoBas() + "-" + b.getFisNoBit() + " detay " + b.getDetayNoBas() + "-" + b.getDetayNoBit();
	}

	/**
	 * The .xml takes precedence over the .zip; only the first entry of a zip is parsed, and a zip
	 * with no entries ends as "bulunamadı", the same as an absent file.
	 */
	private static Document oku(String dizin, String ad, DefterBilgi bilgi) {
		File xml = new File(dizin, ad);
		File zip = new File(dizin, StringUtils.removeEnd(ad, ".xml") + ".zip");
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// getElementsByTagName matches qualified names, so prefixes such as gl-cor and ds must
			// appear in the file exactly as written in this class.
			dbf.setNamespaceAware(true);
			if (xml.isFile()) {
				return dbf.newDocumentBuilder().parse(xml);
			}
			if (zip.isFile()) {
				try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zip))) {
					if (zis.getNextEntry() != null) {
						return dbf.newDocumentBuilder().parse(zis);
					}
				}
			}
			bilgi.addHata(ad + " bulunamadı.");
		} catch (Exception e) {
			bilgi.addHata(ad + " okunamadı. (" + e.getMessage() + ")");
		}
		return null;
	}

	// a berat also holds its ledger's value before its own signature, a GİB berat GİB's after it
	private static String imzaDeger(Document doc, boolean son, String ad, DefterBilgi bilgi) {
		NodeList l = doc.getElementsByTagName("ds:SignatureValue");
		if (l.getLength() == 0) {
			bilgi.addHata(ad + " imzasız.");
			return null;
		}
		return l.item(son ? l.getLength() - 1 : 0).getTextContent().trim();
	}

	/**
	 * Returns {min, max} of the counters, e.g. 5, 3 and 9 give {3, 9}; no matching element gives
	 * {0, 0}, and non-numeric text throws NumberFormatException for the caller to record.
	 */
	private static long[] aralik(Document doc, String etiket) {
		NodeList l = doc.getElementsByTagName(etiket);
		long[] r = { 0, 0 };
		for (int i = 0; i < l.getLength(); i++) {
			long n = Long.parseLong(l.item(i).getTextContent().trim());
			r[0] = i == 0 ? n : Math.min(r[0], n);
			r[1] = Math.max(r[1], n);
		}
		return r;
	}
}
