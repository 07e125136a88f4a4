// Stand-in for the vendor's SOAP server LucaEDefterServer2 and its download servlet (used by 002_edefter),
// on 127.0.0.1:18081. Customers, companies, periods and vouchers come from stubs/vendor-data.txt; it splits
// vouchers into ledger parts and builds the ledger, berat and report XML fragments from them, in memory.
package tr.com.rentenix.standins;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import org.apache.commons.codec.digest.DigestUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import tr.com.rentenix.edefter.client.*;

public class VendorServer {
	static final String NS = "http://webService.edefter.rentenix.com.tr/server";
	static final DateTimeFormatter GUN = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	record Musteri(long no, String kullanici, String parola, String zamanDamgaBas) {}
	record Firma(long id, long musteri, String vkn, String ad, String vergiDairesi, String sube, String silebilir) {}
	record Donem(long id, Firma firma, LocalDate bas, LocalDate bit) {}
	record Satir(String hesap, String aciklama, boolean borc, BigDecimal tutar) {}
	static class Fis { Donem donem; LocalDate tarih; String aciklama; List<Satir> satirlar = new ArrayList<>(); }
	static class Part { DefterNo no; Donem donem; List<Fis> fisler; Map<String, byte[]> xml = new HashMap<>(); }
	static class Log { long id; Donem donem; List<Part> parts = new ArrayList<>(); boolean bitti; }
	static class Hata extends RuntimeException { final long kod; Hata(long kod, String m) { super(m); this.kod = kod; } }

	static final Map<Long, Musteri> musteriler = new HashMap<>();
	static final Map<Long, Firma> firmalar = new LinkedHashMap<>();
	static final Map<Long, Donem> donemler = new LinkedHashMap<>();
	static final List<Fis> fisler = new ArrayList<>();
	static final List<Part> parts = new ArrayList<>();
	static final Map<Long, Log> logs = new LinkedHashMap<>();
	static final Map<String, Musteri> tokens = new HashMap<>();
	static final Map<String, String> drOzet = new HashMap<>();
	static long sonPartNo = 5000, sonLogId = 0;

	static void start() throws Exception {
		Path veri = Paths.get(System.getProperty("vendor.data", "stubs/vendor-data.txt"));
		if (!Files.exists(veri)) veri = Paths.get("..").resolve(veri);
		for (String l : Files.readAllLines(veri, StandardCharsets.UTF_8)) {
			if (l.isBlank() || l.startsWith("#")) continue;
			String[] a = l.split("\\|", -1);
			switch (a[0]) {
			case "musteri" -> musteriler.put(Long.valueOf(a[1]), new Musteri(Long.parseLong(a[1]), a[2], a[3], a[4]));
			case "sirket" -> firmalar.put(Long.valueOf(a[1]), new Firma(Long.parseLong(a[1]), Long.parseLong(a[2]), a[3], a[4], a[5], a[6].isEmpty() ? null : a[6], a[7]));
			case "donem" -> donemler.put(Long.valueOf(a[1]), new Donem(Long.parseLong(a[1]), firmalar.get(Long.valueOf(a[2])), tarih(a[3]), tarih(a[4])));
			case "fis" -> fisler.add(fis(donemler.get(Long.valueOf(a[1])), tarih(a[2]), a[3], a[4]));
			case "fisler" -> {
				LocalDate bas = tarih(a[2]), bit = tarih(a[3]);
				int adet = Integer.parseInt(a[4]);
				long gun = bit.toEpochDay() - bas.toEpochDay() + 1;
				for (int i = 0; i < adet; i++)
					fisler.add(fis(donemler.get(Long.valueOf(a[1])), bas.plusDays(i * gun / adet), a[5] + " " + (i + 1), a[6]));
			}
			default -> throw new IllegalArgumentException(l);
			}
		}
		fisler.sort(Comparator.comparing(f -> f.tarih));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18081), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		Endpoint.create(new Impl()).publish(http.createContext("/LucaEDefterServer2/LucaEDefterSOAP"));
		http.createContext("/download", VendorServer::indir);
		http.start();
	}

	static Fis fis(Donem d, LocalDate t, String aciklama, String satirlar) {
		Fis f = new Fis();
		f.donem = d;
		f.tarih = t;
		f.aciklama = aciklama;
		for (String s : satirlar.split(";")) {
			String[] w = s.trim().split(" ");
			f.satirlar.add(new Satir(w[0], String.join(" ", Arrays.copyOfRange(w, 1, w.length - 2)), "B".equals(w[w.length - 2]), new BigDecimal(w[w.length - 1])));
		}
		return f;
	}

	static LocalDate tarih(String s) {
		try {
			return LocalDate.parse(s.replace('.', '/'), GUN);
		} catch (RuntimeException e) {
			throw new Hata(12, "Tarih hatalı: " + s);
		}
	}

	static <T extends BaseServiceResponse> T cevap(T r, Consumer<T> is) {
		synchronized (VendorServer.class) {
			try {
				is.accept(r);
			} catch (Hata h) {
				r.setResponseCode(h.kod);
				r.setResponseMessage(h.getMessage());
			}
		}
		return r;
	}

	static Musteri musteri(String token) {
		Musteri m = token == null ? null : tokens.get(token);
		if (m == null) throw new Hata(10, "Oturum geçersiz. Lütfen yeniden giriş yapınız.");
		return m;
	}

	static Donem donem(String token, long donemId) {
		Musteri m = musteri(token);
		Donem d = donemler.get(donemId);
		if (d == null || d.firma().musteri() != m.no()) throw new Hata(11, "Dönem bulunamadı.");
		return d;
	}

	static Part part(Donem d, long partNo) {
		return parts.stream().filter(p -> p.donem == d && p.no.getPartNo() == partNo).findFirst()
				.orElseThrow(() -> new Hata(13, "Defter bulunamadı. (" + partNo + ")"));
	}

	static YearMonth ay(Part p) {
		return YearMonth.from(tarih(p.no.getBasTarih()));
	}

	static List<Part> ayParcalari(Donem d, YearMonth ay) {
		return parts.stream().filter(p -> p.donem == d && ay(p).equals(ay)).collect(Collectors.toList());
	}

	static List<Fis> bekleyen(Donem d, LocalDate bas, LocalDate bit) {
		if (bas.isAfter(bit) || bas.isBefore(d.bas()) || bit.isAfter(d.bit()) || !YearMonth.from(bas).equals(YearMonth.from(bit)))
			throw new Hata(14, "Tarih aralığı dönemin bir ayı içinde olmalıdır.");
		return acik(d).stream().filter(f -> !f.tarih.isBefore(bas) && !f.tarih.isAfter(bit)).collect(Collectors.toList());
	}

	static List<Fis> acik(Donem d) {
		Set<Fis> kullanilan = Collections.newSetFromMap(new IdentityHashMap<>());
		parts.forEach(p -> kullanilan.addAll(p.fisler));
		return fisler.stream().filter(f -> f.donem == d && !kullanilan.contains(f)).collect(Collectors.toList());
	}

	static DefterListesiResponse liste(DefterListesiResponse r, String token, long donemId, Long logId, String yil, String ay) {
		Donem d = donem(token, donemId);
		YearMonth donemAy = YearMonth.of(Integer.parseInt(yil), Integer.parseInt(ay));
		String rapor = raporOzet(d, donemAy);
		for (Part p : ayParcalari(d, donemAy))
			if (logId == null || p.no.getLogId() == logId) {
				p.no.setMd5DefterRapor(rapor);
				r.getDefterListesi().add(p.no);
			}
		return r;
	}

	/** The month's report: the value sent by updateOzet DR, else the MD5 of the report once made (getOzet's DR_MD5), else null. */
	static String raporOzet(Donem d, YearMonth ay) {
		String ozet = drOzet.get(d.id() + "-" + ay.toString().replace("-", ""));
		if (ozet != null) return ozet;
		return ayParcalari(d, ay).stream().map(p -> p.xml.get("DR")).filter(Objects::nonNull).map(DigestUtils::md5Hex).findFirst().orElse(null);
	}

	@WebService(endpointInterface = "tr.com.rentenix.edefter.client.LucaEDefterSOAP", targetNamespace = NS, serviceName = "LucaEDefterServer2", portName = "LucaEDefterSOAP")
	public static class Impl implements LucaEDefterSOAP {
		public LoginResponse login(LoginRequest q) {
			return cevap(new LoginResponse(), r -> {
				Musteri m = musteriler.get(q.getMusteriId());
				if (m == null || !m.kullanici().equals(q.getKullaniciAdi()) || !m.parola().equals(q.getParola()))
					throw new Hata(1, "Müşteri numarası, kullanıcı adı veya parola hatalı.");
				LocalDate gun = LocalDate.of(Integer.parseInt(q.getYil()), Integer.parseInt(q.getAy()), 1);
				String token = UUID.randomUUID().toString();
				tokens.put(token, m);
				r.setToken(token);
				r.setVersiyon(q.getVersiyon());
				r.setVersiyonDevamEt(true);
				for (Donem d : donemler.values())
					if (d.firma().musteri() == m.no() && !gun.isBefore(d.bas().withDayOfMonth(1)) && !gun.isAfter(d.bit())) {
						Sirket s = new Sirket();
						s.setSirketId(d.firma().id());
						s.setDonemId(d.id());
						s.setKisaAd(d.firma().ad());
						s.setVergiNo(d.firma().vkn());
						s.setSubeNo(d.firma().sube());
						s.setDonemBas(d.bas().format(GUN).replace('/', '.'));
						s.setDonemBit(d.bit().format(GUN).replace('/', '.'));
						s.setDefterSilebilirMi(d.firma().silebilir());
						r.getSirketListesi().add(s);
					}
			});
		}

		public SonPartBilgiResponse sonPartBilgi(SonPartBilgiRequest q) {
			return cevap(new SonPartBilgiResponse(), r -> {
				Donem d = donem(q.getToken(), q.getDonemId());
				LocalDate bas = tarih(q.getBasTarih());
				List<Fis> f = bekleyen(d, bas, tarih(q.getBitTarih()));
				Part onceki = parts.stream().filter(p -> p.donem == d && tarih(p.no.getBitTarih()).isBefore(bas)).reduce((a, b) -> b).orElse(null);
				r.setFisSayisi(f.size());
				r.setNumaralandirilmamisIlkGunFisSayisi((int) f.stream().filter(x -> x.tarih.equals(bas)).count());
				r.setDefterNoObj(onceki == null ? null : onceki.no);
				r.setMesaj(q.getBasTarih() + " - " + q.getBitTarih() + " arasında defteri oluşturulmamış " + f.size() + " fiş var."
						+ (onceki == null ? "" : " Son defter: " + onceki.no.getBitTarih() + ", son yevmiye no " + onceki.no.getFisNoBit() + "."));
			});
		}

		public DonemResponse getDonem(DonemRequest q) {
			return cevap(new DonemResponse(), r -> {
				Musteri m = musteri(q.getToken());
				LocalDate t = tarih(q.getTarih());
				r.setDonemId(donemler.values().stream().filter(d -> d.firma().id() == q.getSirketId() && d.firma().musteri() == m.no()
						&& !t.isBefore(d.bas()) && !t.isAfter(d.bit())).findFirst().orElseThrow(() -> new Hata(11, "Dönem bulunamadı.")).id());
			});
		}

		public DefterOlusturResponse defterOlustur(DefterOlusturRequest q) {
			return cevap(new DefterOlusturResponse(), r -> {
				Donem d = donem(q.getToken(), q.getDonemId());
				LocalDate bas = tarih(q.getBasTarih()), bit = tarih(q.getBitTarih());
				List<Fis> f = bekleyen(d, bas, bit);
				if (parts.stream().anyMatch(p -> p.donem == d && !tarih(p.no.getBitTarih()).isBefore(bas)))
					throw new Hata(3, "Bu tarihte veya sonrasında oluşturulmuş defter var. Önce o defterleri siliniz.");
				if (f.isEmpty()) throw new Hata(4, "Bu tarih aralığında fiş bulunamadı.");
				Fis once = acik(d).stream().filter(x -> x.tarih.isBefore(bas)).findFirst().orElse(null);
				if (once != null) throw new Hata(15, once.tarih.format(GUN) + " tarihli fişin defteri oluşturulmamış. Önce o tarihin defterini oluşturunuz.");
				int n = q.getParttakiFisSayisi() > 0 ? q.getParttakiFisSayisi() : f.size();
				List<Part> ayda = ayParcalari(d, YearMonth.from(bas));
				long sira = f.size() <= n && ayda.isEmpty() ? 0 : ayda.stream().mapToLong(p -> p.no.getSiraNo()).max().orElse(0) + 1;
				Part son = parts.stream().filter(p -> p.donem == d).reduce((a, b) -> b).orElse(null);
				int fisNo = son == null ? 0 : son.no.getFisNoBit(), detayNo = son == null ? 0 : son.no.getDetayNoBit();
				Log log = new Log();
				log.id = ++sonLogId;
				log.donem = d;
				for (int i = 0; i < f.size(); i += n) {
					Part p = new Part();
					p.donem = d;
					p.fisler = new ArrayList<>(f.subList(i, Math.min(i + n, f.size())));
					DefterNo no = p.no = new DefterNo();
					no.setDonemId(d.id());
					no.setLogId(log.id);
					no.setPartNo(++sonPartNo);
					no.setSiraNo(sira == 0 ? 0 : sira + i / n);
					no.setBasTarih((i == 0 ? bas : p.fisler.get(0).tarih).format(GUN));
					no.setBitTarih((i + n >= f.size() ? bit : p.fisler.get(p.fisler.size() - 1).tarih).format(GUN));
					no.setFisNoBas(fisNo + 1);
					no.setFisNoBit(fisNo += p.fisler.size());
					no.setDetayNoBas(detayNo + 1);
					no.setDetayNoBit(detayNo += p.fisler.stream().mapToInt(x -> x.satirlar.size()).sum());
					log.parts.add(p);
				}
				parts.addAll(log.parts);
				logs.put(log.id, log);
				r.setLogId(log.id);
				new Thread(() -> {
					synchronized (VendorServer.class) {
						for (Part p : log.parts)
							for (String t : new String[] { "K", "KB", "Y", "YB" })
								p.xml.computeIfAbsent(t, k -> xml(p, k));
						log.bitti = true;
					}
				}).start();
			});
		}

		public DefterDurumResponse defterDurum(DefterDurumRequest q) {
			return cevap(new DefterDurumResponse(), r -> {
				Donem d = donem(q.getToken(), q.getDonemId());
				Log log = logs.values().stream().filter(l -> l.donem == d && (q.getLogId() == null || l.id == q.getLogId())).reduce((a, b) -> b).orElse(null);
				r.setDonemId(d.id());
				r.setTarih(LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")));
				if (log == null) {
					r.setBasarili(2);
					r.setResponseMessage("Bu dönemde oluşturulan defter bulunamadı.");
					return;
				}
				r.setLogId(log.id);
				r.setBasarili(log.bitti ? 1 : 0);
				Part ilk = log.parts.get(0), son = log.parts.get(log.parts.size() - 1);
				r.setResponseMessage(log.bitti ? "Defterler oluşturuldu: " + log.parts.size() + " parça, yevmiye no " + ilk.no.getFisNoBas() + "-" + son.no.getFisNoBit() + "."
						: "Defterler oluşturuluyor...");
			});
		}

		public DefterListesiResponse defterListesi(DefterListesiRequest q) {
			return cevap(new DefterListesiResponse(), r -> liste(r, q.getToken(), q.getDonemId(), q.getLogId(), q.getYil(), q.getAy()));
		}

		public DefterListesiByYilAyResponse defterListesiByYilAy(DefterListesiByYilAyRequest q) {
			return cevap(new DefterListesiByYilAyResponse(), r -> r.getDefterListesi()
					.addAll(liste(new DefterListesiResponse(), q.getToken(), q.getDonemId(), null, q.getYil(), q.getAy()).getDefterListesi()));
		}

		public OzetResponse getOzet(OzetRequest q) {
			return cevap(new OzetResponse(), r -> {
				byte[] b = part(donem(q.getToken(), q.getDonemId()), q.getPartNo()).xml.get(q.getTip().replace("_MD5", ""));
				if (b == null) throw new Hata(6, "Özet bulunamadı. (" + q.getTip() + ")");
				r.setOzet(DigestUtils.md5Hex(b));
			});
		}

		public UpdateOzetResponse updateOzet(UpdateOzetRequest q) {
			return cevap(new UpdateOzetResponse(), r -> {
				Donem d = donem(q.getToken(), q.getDonemId());
				if ("DR".equals(q.getTip())) {
					if (ayParcalari(d, YearMonth.of((int) q.getPartNo() / 100, (int) q.getPartNo() % 100)).isEmpty())
						throw new Hata(13, "Defter bulunamadı. (" + q.getPartNo() + ")");
					drOzet.put(d.id() + "-" + q.getPartNo(), q.getOzet());
					return;
				}
				DefterNo no = part(d, q.getPartNo()).no;
				switch (q.getTip()) {
				case "K" -> no.setMd5Kebir(q.getOzet());
				case "Y" -> no.setMd5Yevmiye(q.getOzet());
				case "KS" -> no.setKebirSignValue(q.getOzet());
				case "KB" -> no.setKebirBeratSignValue(q.getOzet());
				case "KG" -> no.setKebirGibSignValue(q.getOzet());
				case "YS" -> no.setYevmiyeSignValue(q.getOzet());
				case "YB" -> no.setYevmiyeBeratSignValue(q.getOzet());
				case "YG" -> no.setYevmiyeGibSignValue(q.getOzet());
				default -> throw new Hata(5, "Geçersiz tip. (" + q.getTip() + ")");
				}
			});
		}

		public DefterSilResponse defterSil(DefterSilRequest q) {
			return cevap(new DefterSilResponse(), r -> {
				Donem d = donem(q.getToken(), q.getDonemId());
				YearMonth ay = YearMonth.of(Integer.parseInt(q.getYil()), Integer.parseInt(q.getAy()));
				List<Part> sil = ayParcalari(d, ay);
				if (sil.isEmpty()) throw new Hata(7, q.getAy() + "/" + q.getYil() + " döneminde silinecek defter bulunamadı.");
				if (parts.stream().anyMatch(p -> p.donem == d && ay(p).isAfter(ay)))
					throw new Hata(8, "Sadece son oluşturduğunuz ayın defterlerini silebilirsiniz.");
				parts.removeAll(sil);
				logs.values().removeIf(l -> sil.containsAll(l.parts));
				drOzet.remove(d.id() + "-" + ay.toString().replace("-", ""));
				r.setResponseMessage(q.getAy() + "/" + q.getYil() + " dönemine ait " + sil.size() + " parça defter silindi.");
			});
		}

		public ZamanDamgaliImzaliResponse zamanDamgaliMi(ZamanDamgaliImzaliRequest q) {
			return cevap(new ZamanDamgaliImzaliResponse(), r -> {
				String bas = musteri(q.getToken()).zamanDamgaBas();
				r.setImzalansin(!bas.isEmpty() && (q.getYil() + (q.getAy().length() == 1 ? "0" : "") + q.getAy()).compareTo(bas) >= 0);
			});
		}

		public XMLOlusturResponse xmlOlustur(XMLOlusturRequest q) {
			return cevap(new XMLOlusturResponse(), r -> {
				Part p = xmlPart(q.getToken(), q.getDonemId(), q.getSirketId(), q.getDefterNo(), q.getDefterTipi());
				p.xml.computeIfAbsent(q.getDefterTipi(), t -> xml(p, t));
			});
		}

		public XMLDurumResponse xmlDurum(XMLDurumRequest q) {
			return cevap(new XMLDurumResponse(), r -> {
				boolean hazir = xmlPart(q.getToken(), q.getDonemId(), q.getSirketId(), q.getDefterNo(), q.getDefterTipi()).xml.containsKey(q.getDefterTipi());
				r.setKod(hazir ? 1000 : 0);
				r.setDurum(q.getDefterTipi() + " " + q.getDefterNo() + (hazir ? " XML dosyası hazır." : " XML dosyası hazırlanıyor."));
			});
		}
	}

	static Part xmlPart(String token, long donemId, long sirketId, String defterNo, String tip) {
		Donem d = donem(token, donemId);
		if (d.firma().id() != sirketId) throw new Hata(11, "Şirket bulunamadı.");
		if (!List.of("K", "KB", "Y", "YB", "DR").contains(tip)) throw new Hata(5, "Geçersiz defter tipi. (" + tip + ")");
		try {
			return part(d, Long.parseLong(defterNo));
		} catch (NumberFormatException e) {
			throw new Hata(13, "Defter bulunamadı. (" + defterNo + ")");
		}
	}

	static void indir(HttpExchange x) throws IOException {
		Map<String, String> q = new HashMap<>();
		String s = x.getRequestURI().getRawQuery() + "&" + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String kv : s.split("&"))
			if (kv.indexOf('=') > 0)
				q.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8));
		byte[] zip = null;
		String ad = null, hata = null;
		synchronized (VendorServer.class) {
			try {
				String tip = q.get("defterTipi");
				Part p = xmlPart(q.get("token"), Long.parseLong(q.get("donemId")), Long.parseLong(q.get("sirketId")), q.get("defterNo"), tip);
				byte[] xml = p.xml.get(tip);
				if (xml == null) throw new Hata(6, "Defter XML dosyası henüz oluşturulmadı.");
				ad = p.donem.firma().vkn() + "-" + ay(p).toString().replace("-", "") + "-" + tip + "-" + String.format("%06d", p.no.getSiraNo())
						+ (p.donem.firma().sube() == null ? "" : "-" + p.donem.firma().sube());
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				try (ZipOutputStream z = new ZipOutputStream(b)) {
					z.putNextEntry(new ZipEntry(ad + ".xml"));
					z.write(xml);
				}
				zip = b.toByteArray();
			} catch (Hata h) {
				hata = h.getMessage();
			} catch (RuntimeException e) {
				hata = "Geçersiz istek.";
			}
		}
		if (hata != null) {
			x.getResponseHeaders().add("errmsg", Base64.getEncoder().encodeToString(hata.getBytes(StandardCharsets.UTF_8)));
		} else {
			x.getResponseHeaders().add("dosya_adi", ad);
			x.getResponseHeaders().add("Content-Type", "application/zip");
		}
		x.sendResponseHeaders(200, zip == null ? -1 : zip.length);
		if (zip != null) x.getResponseBody().write(zip);
		x.close();
	}

	// The fragment shapes are those the shipped edefter.xsd, edefter_*.sch and xslt files of 002_edefter accept.
	static byte[] xml(Part p, String tip) {
		Firma f = p.donem.firma();
		String c = tip.startsWith("K") ? "ledger_context" : "journal_context";
		List<Part> ps = tip.equals("DR") ? ayParcalari(p.donem, ay(p)) : List.of(p);
		String bas = tarih(ps.get(0).no.getBasTarih()).toString(), bit = tarih(ps.get(ps.size() - 1).no.getBitTarih()).toString();
		String ym = ay(p).toString().replace("-", "");
		StringBuilder x = new StringBuilder("<xbrli:xbrl xmlns:xbrli=\"http://www.xbrl.org/2003/instance\" xmlns:gl-cor=\"http://www.xbrl.org/int/gl/cor/2006-10-25\""
				+ " xmlns:gl-bus=\"http://www.xbrl.org/int/gl/bus/2006-10-25\" xmlns:iso4217=\"http://www.xbrl.org/2003/iso4217\">\n");
		x.append("<xbrli:context id=\"").append(c).append("\"><xbrli:entity><xbrli:identifier scheme=\"http://www.gib.gov.tr\">").append(f.vkn())
				.append("</xbrli:identifier></xbrli:entity><xbrli:period><xbrli:instant>").append(bit).append("</xbrli:instant></xbrli:period></xbrli:context>\n")
				.append("<xbrli:unit id=\"try\"><xbrli:measure>iso4217:TRY</xbrli:measure></xbrli:unit>\n")
				.append("<xbrli:unit id=\"countable\"><xbrli:measure>xbrli:pure</xbrli:measure></xbrli:unit>\n<gl-cor:accountingEntries>\n<gl-cor:documentInfo>");
		x.append(e("gl-cor:entriesType", c, "", tip.equals("DR") ? "other" : tip.startsWith("K") ? "ledger" : "journal"))
				.append(e("gl-cor:uniqueID", c, "", tip.equals("DR") ? "DR" + ym : (tip.startsWith("K") ? "KEB" : "YEV") + ym + String.format("%06d", p.no.getSiraNo())))
				.append(e("gl-cor:creationDate", c, "", LocalDate.now())).append(e("gl-cor:periodCoveredStart", c, "", bas))
				.append(e("gl-cor:periodCoveredEnd", c, "", bit)).append("</gl-cor:documentInfo>\n<gl-cor:entityInformation>");
		String[][] kimlik = { { f.ad(), "Kurum Unvanı" }, { f.vergiDairesi(), "Vergi Dairesi" }, { f.sube(), "Şube No" } };
		for (String[] k : kimlik)
			if (k[0] != null)
				x.append("<gl-bus:organizationIdentifiers>").append(e("gl-bus:organizationIdentifier", c, "", k[0]))
						.append(e("gl-bus:organizationDescription", c, "", k[1])).append("</gl-bus:organizationIdentifiers>");
		x.append("</gl-cor:entityInformation>\n");
		String tl = " unitRef=\"try\" decimals=\"INF\"";
		if (tip.equals("DR")) {
			for (Part q : ps) {
				BigDecimal t = toplam(q, true);
				x.append("<gl-cor:entryHeader>").append(e("gl-cor:enteredDate", c, "", tarih(q.no.getBitTarih())))
						.append(e("gl-cor:entryNumber", c, "", Math.max(1, q.no.getSiraNo())))
						.append(e("gl-cor:entryComment", c, "", "YEV" + ym + String.format("%06d", q.no.getSiraNo()) + " KEB" + ym + String.format("%06d", q.no.getSiraNo())
								+ " fiş " + q.no.getFisNoBas() + "-" + q.no.getFisNoBit() + " detay " + q.no.getDetayNoBas() + "-" + q.no.getDetayNoBit()))
						.append(e("gl-bus:totalDebit", c, tl, t)).append(e("gl-bus:totalCredit", c, tl, t)).append("</gl-cor:entryHeader>\n");
			}
		} else if (tip.endsWith("B")) {
			BigDecimal t = toplam(p, true);
			x.append("<gl-cor:entryHeader>").append(e("gl-bus:totalDebit", c, tl, t)).append(e("gl-bus:totalCredit", c, tl, toplam(p, false)))
					.append(e("gl-cor:entryNumberCounter", c, " decimals=\"INF\"", p.fisler.size())).append("\n<gl-cor:entryDetail>")
					.append(e("gl-cor:lineNumberCounter", c, " decimals=\"INF\"", p.no.getDetayNoBit() - p.no.getDetayNoBas() + 1))
					.append("<gl-bus:measurable>").append(e("gl-bus:measurableCode", c, "", "OT"))
					.append("<gl-bus:measurableQuantity unitRef=\"countable\" contextRef=\"").append(c).append("\">0.0</gl-bus:measurableQuantity>")
					.append("</gl-bus:measurable></gl-cor:entryDetail></gl-cor:entryHeader>\n");
		} else {
			List<Object[]> satirlar = new ArrayList<>();
			int fisNo = p.no.getFisNoBas(), detayNo = p.no.getDetayNoBas();
			for (Fis fis : p.fisler) {
				for (Satir s : fis.satirlar) satirlar.add(new Object[] { fisNo, detayNo++, fis, s });
				fisNo++;
			}
			if (tip.equals("K")) {
				satirlar.sort(Comparator.comparing((Object[] o) -> new BigDecimal(((Satir) o[3]).hesap())).thenComparing(o -> (Integer) o[1]));
				for (Object[] o : satirlar)
					x.append("<gl-cor:entryHeader>").append(e("gl-cor:enteredDate", c, "", ((Fis) o[2]).tarih)).append(e("gl-cor:entryNumber", c, "", o[0]))
								.append(e("gl-cor:entryNumberCounter", c, " decimals=\"INF\"", o[0]))
							.append(satir(c, o)).append("</gl-cor:entryHeader>\n");
			} else {
				for (int i = 0; i < satirlar.size(); i++) {
					Object[] o = satirlar.get(i);
					Fis fis = (Fis) o[2];
					if (i == 0 || satirlar.get(i - 1)[2] != fis) {
						BigDecimal t = fis.satirlar.stream().filter(Satir::borc).map(Satir::tutar).reduce(BigDecimal.ZERO, BigDecimal::add);
						x.append("<gl-cor:entryHeader>").append(e("gl-cor:enteredDate", c, "", fis.tarih)).append(e("gl-cor:entryNumber", c, "", o[0]))
								.append(e("gl-cor:entryNumberCounter", c, " decimals=\"INF\"", o[0]))
								.append(e("gl-cor:entryComment", c, "", fis.aciklama)).append(e("gl-bus:totalDebit", c, tl, t.setScale(2)))
								.append(e("gl-bus:totalCredit", c, tl, t.setScale(2))).append("\n");
					}
					x.append(satir(c, o));
					if (i == satirlar.size() - 1 || satirlar.get(i + 1)[2] != fis) x.append("</gl-cor:entryHeader>\n");
				}
			}
		}
		return x.append("</gl-cor:accountingEntries>\n</xbrli:xbrl>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	static BigDecimal toplam(Part p, boolean borc) {
		return p.fisler.stream().flatMap(f -> f.satirlar.stream()).filter(s -> s.borc() == borc).map(Satir::tutar).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2);
	}

	static String satir(String c, Object[] o) {
		Satir s = (Satir) o[3];
		return "<gl-cor:entryDetail>" + e("gl-cor:lineNumberCounter", c, " decimals=\"INF\"", o[1]) + "<gl-cor:account>" + e("gl-cor:accountMainID", c, "", s.hesap())
				+ e("gl-cor:accountMainDescription", c, "", s.aciklama()) + "</gl-cor:account>" + e("gl-cor:amount", c, " unitRef=\"try\" decimals=\"INF\"", s.tutar().setScale(2))
				+ e("gl-cor:debitCreditCode", c, "", s.borc() ? "D" : "C") + e("gl-cor:postingDate", c, "", ((Fis) o[2]).tarih) + "</gl-cor:entryDetail>\n";
	}

	static String e(String ad, String c, String ek, Object v) {
		String t = String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + ad + " contextRef=\"" + c + "\"" + ek + ">" + t + "</" + ad + ">";
	}
}
