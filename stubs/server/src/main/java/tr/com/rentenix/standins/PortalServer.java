// Stand-in for the state e-ledger web portal (the pages, ids and flow BeratGondermeSelenium drives) on
// http://127.0.0.1:18082/ and for the local e-signature helper on 127.0.0.1:8543, which reads the SoftHSM2
// token of stubs/softhsm.sh with the PIN (needs SOFTHSM2_CONF). Uploaded packages are kept in stubs/work/portal.
package tr.com.rentenix.standins;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.AuthProvider;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PortalServer {

	static final String GIRIS = "/edefter/wsctgirisSSL.jsp", HTML = "text/html; charset=UTF-8", TEXT = "text/plain; charset=UTF-8";
	static final File DIZIN = new File("stubs/work/portal");
	/** Oturum kimliği -> imzalanacak giriş metni / giriş yapan sertifika sahibi. */
	static final Map<String, String> METIN = new ConcurrentHashMap<>(), KULLANICI = new ConcurrentHashMap<>();
	static Provider kart;

	interface Isleyici {
		void isle(HttpExchange ex) throws Exception;
	}

	static void start() throws IOException {
		DIZIN.mkdirs();
		sunucu(18082, PortalServer::portal);
		sunucu(8543, PortalServer::yardimci);
	}

	static HttpServer sunucu(int port, Isleyici h) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", ex -> {
			try {
				h.isle(ex);
			} catch (Exception e) {
				yanit(ex, 500, TEXT, String.valueOf(e.getMessage()));
			}
		});
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		return s;
	}

	static void yanit(HttpExchange ex, int kod, String tip, Object govde) throws IOException {
		byte[] b = govde instanceof byte[] ? (byte[]) govde : String.valueOf(govde).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", tip);
		ex.sendResponseHeaders(kod, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static Map<String, String> sorgu(String q) {
		Map<String, String> m = new HashMap<>();
		for (String s : q == null ? new String[0] : q.split("&")) {
			int i = s.indexOf('=');
			if (i > 0)
				m.put(URLDecoder.decode(s.substring(0, i), UTF_8), URLDecoder.decode(s.substring(i + 1), UTF_8));
		}
		return m;
	}

	/** multipart/form-data gövdesinin parçaları: {name, filename, içerik (ISO-8859-1 ile bayt bayt)}. */
	static List<String[]> parcalar(HttpExchange ex) throws IOException {
		String tip = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String govde = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
		List<String[]> l = new ArrayList<>();
		int b = tip.indexOf("boundary=");
		if (b < 0)
			return l;
		for (String p : govde.split(Pattern.quote("--" + tip.substring(b + 9).split(";")[0].replace("\"", "")))) {
			int h = p.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String bas = new String(p.substring(0, h).getBytes(ISO_8859_1), UTF_8);
			l.add(new String[] { deger(bas, "name"), deger(bas, "filename"), p.substring(h + 4, p.length() - 2) });
		}
		return l;
	}

	static String deger(String s, String ad) {
		Matcher m = Pattern.compile("[; ]" + ad + "=\"([^\"]*)\"").matcher(s);
		return m.find() ? m.group(1) : null;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** Yerel e-imza yardımcısı: kartın sertifikalarını listeler, giriş metnini kartla imzalar. */
	static void yardimci(HttpExchange ex) throws Exception {
		ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		Map<String, String> p = sorgu(new String(ex.getRequestBody().readAllBytes(), UTF_8));
		String yol = ex.getRequestURI().getPath();
		yanit(ex, 200, TEXT, yol.equals("/sertifikalar") || yol.equals("/imzala") ? kartIslem(p.get("pin"), p.get("alias"), yol.equals("/imzala") ? p.get("metin") : null)
				: "e-İmza yardımcı uygulaması çalışıyor.");
	}

	static synchronized String kartIslem(String pin, String alias, String metin) throws Exception {
		if (pin == null || pin.isEmpty())
			throw new Exception("Lütfen kart parolasını giriniz.");
		if (kart == null)
			kart = Security.getProvider("SunPKCS11").configure("--name=PortalKart\nlibrary=/usr/lib/softhsm/libsofthsm2.so\nslotListIndex=0\n");
		KeyStore ks = KeyStore.getInstance("PKCS11", kart);
		try {
			try {
				ks.load(null, pin.toCharArray());
			} catch (IOException e) {
				throw new Exception("Kart parolası hatalı.");
			}
			StringBuilder sb = new StringBuilder();
			for (String a : Collections.list(ks.aliases())) {
				X509Certificate c = (X509Certificate) ks.getCertificate(a);
				if (c == null || !ks.isKeyEntry(a))
					continue;
				if (metin == null) {
					sb.append(a).append('\t').append(c.getSubjectX500Principal()).append('\n');
				} else if (a.equals(alias)) {
					Signature s = Signature.getInstance("SHA256withRSA", kart);
					s.initSign((PrivateKey) ks.getKey(a, null));
					s.update(metin.getBytes(UTF_8));
					return Base64.getEncoder().encodeToString(s.sign()) + "\n" + Base64.getEncoder().encodeToString(c.getEncoded());
				}
			}
			if (sb.length() == 0)
				throw new Exception("Kartta imza sertifikası bulunamadı.");
			return sb.toString();
		} finally {
			((AuthProvider) kart).logout();
		}
	}

	static void portal(HttpExchange ex) throws Exception {
		String yol = ex.getRequestURI().getPath(), c = ex.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("PORTALOTURUM=([\\w-]+)").matcher(String.valueOf(c));
		String sid = m.find() ? m.group(1) : null, k = sid == null ? null : KULLANICI.get(sid);
		if (yol.equals("/")) {
			yanit(ex, 200, HTML, sayfa(null, "<p><a href='" + GIRIS + "'>e-Defter Uygulaması Giriş</a></p>"));
		} else if (yol.equals(GIRIS)) {
			ex.getResponseHeaders().add("Set-Cookie", "PORTALOTURUM=" + UUID.randomUUID() + "; Path=/");
			yanit(ex, 200, HTML, sayfa(null, GIRIS_SAYFA));
		} else if (yol.equals("/edefter/imzaMetni") && sid != null) {
			String metin = "EDEFTER-GIRIS " + UUID.randomUUID() + " " + new Date();
			METIN.put(sid, metin);
			yanit(ex, 200, TEXT, metin);
		} else if (yol.equals("/edefter/giris") && sid != null) {
			Map<String, String> p = sorgu(new String(ex.getRequestBody().readAllBytes(), UTF_8));
			String metin = METIN.remove(sid);
			X509Certificate s = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(p.get("sertifika"))));
			s.checkValidity();
			Signature v = Signature.getInstance("SHA256withRSA");
			v.initVerify(s);
			v.update(String.valueOf(metin).getBytes(UTF_8));
			if (metin == null || !v.verify(Base64.getDecoder().decode(p.get("imza")))) {
				yanit(ex, 403, TEXT, "Giriş imzası doğrulanamadı.");
			} else {
				KULLANICI.put(sid, s.getSubjectX500Principal().getName().replaceAll(".*CN=([^,]*).*", "$1"));
				yanit(ex, 200, TEXT, "OK");
			}
		} else if (k == null) {
			ex.getResponseHeaders().set("Location", GIRIS);
			yanit(ex, 302, TEXT, "");
		} else if (yol.equals("/edefter/cikis")) {
			KULLANICI.remove(sid);
			yanit(ex, 200, HTML, sayfa(null, "<p>Güvenli çıkış yapıldı.</p><a href='" + GIRIS + "'>Tekrar giriş</a>"));
		} else if (yol.equals("/edefter/paketYukle")) {
			String govde = YUKLE_FORM;
			if (ex.getRequestMethod().equals("POST")) {
				List<String> hatalar = new ArrayList<>(), tamam = new ArrayList<>();
				for (String[] p : parcalar(ex)) {
					if (!"file".equals(p[0]) || p[1] == null || p[1].isEmpty())
						continue;
					String ad = new File(p[1]).getName();
					byte[] b = p[2].getBytes(ISO_8859_1);
					if (!ad.endsWith(".zip") || b.length < 4 || b[0] != 'P' || b[1] != 'K') {
						hatalar.add(ad + " zip dosyası değil.");
					} else {
						Files.write(new File(DIZIN, ad).toPath(), b);
						tamam.add(ad);
					}
				}
				if (hatalar.isEmpty() && tamam.isEmpty())
					hatalar.add("Lütfen yüklenecek dosyayı seçiniz.");
				String mesaj = hatalar.isEmpty() ? tamam.size() + " paket yüklendi: " + String.join(", ", tamam) : String.join(" ", hatalar);
				govde = "<div id='message' class='" + (hatalar.isEmpty() ? "mInfo" : "mError") + "'>" + esc(mesaj) + "</div><div class='ui-dialog'><p>Yükleme işlemi tamamlandı.</p>"
						+ "<button class='ui-button' onclick=\"this.parentNode.style.display='none'\">Tamam</button></div>" + govde;
			}
			yanit(ex, 200, HTML, sayfa(k, govde));
		} else if (yol.equals("/edefter/paketListesi")) {
			StringBuilder v = new StringBuilder("[");
			for (File f : paketler()) {
				v.append('[');
				for (String x : satir(f))
					v.append('"').append(x.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003c")).append("\",");
				v.append("],");
			}
			yanit(ex, 200, HTML, sayfa(k, LISTE_SAYFA.replace("VERI", v.append(']'))));
		} else if (yol.equals("/edefter/topluBerat")) {
			String donem = sorgu(ex.getRequestURI().getRawQuery()).get("donem");
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			int n = 0;
			try (ZipOutputStream z = new ZipOutputStream(bo)) {
				for (File f : paketler()) {
					String[] r = satir(f);
					if (!r[1].contains("-" + donem + "-") || !r[5].equals("İndir"))
						continue;
					ByteArrayOutputStream io = new ByteArrayOutputStream();
					try (ZipOutputStream iz = new ZipOutputStream(io)) {
						// The entry holds the uploaded XML exactly as it was sent, with no GİB
						// signature added, unlike the real portal, whose GIB- berats are signed by
						// GİB.
						iz.putNextEntry(new ZipEntry("GIB-" + r[1] + ".xml"));
						iz.write(berat(f));
					}
					z.putNextEntry(new ZipEntry("GIB-" + r[1] + ".zip"));
					z.write(io.toByteArray());
					n++;
				}
			}
			if (n == 0) {
				yanit(ex, 404, HTML, sayfa(k, "<p>" + esc(String.valueOf(donem)) + " dönemine ait indirilebilir berat bulunamadı.</p>"));
			} else {
				ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + donem + "_beratlar.zip\"");
				yanit(ex, 200, "application/zip", bo.toByteArray());
			}
		} else {
			yanit(ex, yol.equals("/edefter/anasayfa") ? 200 : 404, HTML, sayfa(k, "<p>e-Defter uygulamasına hoş geldiniz.</p>"));
		}
	}

	static List<File> paketler() {
		File[] l = DIZIN.listFiles((d, n) -> n.endsWith(".zip"));
		List<File> s = new ArrayList<>(Arrays.asList(l == null ? new File[0] : l));
		s.sort(Comparator.comparingLong(File::lastModified).reversed());
		return s;
	}

	/** Paket listesi satırı: resim, paket id, işlem no, belge türü, yüklenme zamanı, durum (yüklemeden 5 sn sonra işlenmiş sayılır). */
	static String[] satir(File f) {
		String id = f.getName().substring(0, f.getName().length() - 4);
		String tur = id.contains("-KB-") ? "Kebir Defter Beratı" : id.contains("-YB-") ? "Yevmiye Defter Beratı" : id.contains("-DR-") ? "e-Defter Raporu" : "Bilinmeyen Belge";
		boolean hatali = tur.startsWith("Bil") || berat(f) == null;
		String durum = hatali ? "Hatalı" : System.currentTimeMillis() - f.lastModified() < 5000 ? "İşleniyor" : tur.contains("Berat") ? "İndir" : "Başarılı";
		return new String[] { "style/Green/images/details_open" + (hatali ? "_failure" : "") + ".png", id, String.valueOf(f.lastModified() / 1000), tur,
				new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(f.lastModified())), durum };
	}

	/** Paketin ilk girdisi, imzalı (ds:SignatureValue taşıyan) bir XML ise içeriği, değilse null. */
	static byte[] berat(File f) {
		try (ZipFile z = new ZipFile(f)) {
			byte[] b = z.getInputStream(z.entries().nextElement()).readAllBytes();
			DocumentBuilderFactory d = DocumentBuilderFactory.newInstance();
			d.setNamespaceAware(true);
			return d.newDocumentBuilder().parse(new ByteArrayInputStream(b)).getElementsByTagNameNS("http://www.w3.org/2000/09/xmldsig#", "SignatureValue").getLength() > 0 ? b : null;
		} catch (Exception e) {
			return null;
		}
	}

	static String sayfa(String kullanici, String govde) {
		return "<!DOCTYPE html><html><head><meta charset='UTF-8'><title>e-Defter</title><style>.adim,.durum{display:none}.adim.display,.durum.display{display:block}"
				+ ".mError{color:red}.ui-state-disabled{color:gray}</style></head><body><h2>e-Defter</h2>"
				+ (kullanici == null ? "" : "<ul id='navigation'><li>e-Defter İşlemleri<ul><li><a class='edeftermenu' href='/edefter/paketYukle'>Paket Yükle</a></li>"
						+ "<li><a class='edeftermenu' href='/edefter/paketListesi'>Paket Listesi</a></li></ul></li><li>" + esc(kullanici)
						+ " <a href='/edefter/cikis'>Güvenli Çıkış</a></li></ul>")
				+ govde + "</body></html>";
	}

	static final String YUKLE_FORM = "<h3>Paket Yükle</h3><form method='post' enctype='multipart/form-data' action='/edefter/paketYukle'>"
			+ "<input type='file' id='file' name='file' multiple> <button id='upload' type='submit'>Yükle</button></form>";

	static final String GIRIS_SAYFA = """
			<h3>Elektronik İmza ile Giriş</h3>
			<div id="div-basla" class="adim display"><button id="btn-basla">Başla</button></div>
			<div id="div-sifre-ekrani" class="adim">Kart tipi <select id="cmbKartIslemcileri"><option value="">Seçiniz</option>
			<option value="akis">AKİS</option><option value="aladdin">Aladdin</option></select>
			Parola <input type="password" id="txtKartSifre"> <button id="btn-sifre-gir">Tamam</button></div>
			<div id="div-karta-erisiliyor" class="durum">Karta erişildi.</div>
			<div id="div-sertifikalar-ekrani" class="adim"><select id="sertifikalar" size="3"></select> <button id="btn-sert-secildi">Sertifikayı Seç</button></div>
			<div id="div-imza-metni" class="adim"><pre id="imza-metni"></pre><button id="btn-imzala">İmzala</button></div>
			<div class="ui-dialog" role="dialog" aria-labelledby="ui-dialog-title-hata-mesaji-div" style="display: none;">
			<b id="ui-dialog-title-hata-mesaji-div">Hata</b><div id="hata-mesaji-div"></div></div>
			<script>
			var H = 'http://127.0.0.1:8543', pin, alias, D = document.querySelector('[role=dialog]');
			function $(i) { return document.getElementById(i); }
			function adim(i) { document.querySelectorAll('.adim').forEach(function(d) { d.classList.toggle('display', d.id == i); }); }
			function hata(m) { $('hata-mesaji-div').textContent = m; D.style.display = 'block'; return null; }
			function istek(u, v) {
				D.style.display = 'none';
				try {
					var x = new XMLHttpRequest(); x.open('POST', u, false); x.send(new URLSearchParams(v).toString());
					return x.status == 200 ? x.responseText : hata(x.responseText);
				} catch (e) { return hata('e-İmza uygulamasına erişilemedi.'); }
			}
			$('btn-basla').onclick = function() { if (istek(H + '/durum', {}) != null) adim('div-sifre-ekrani'); };
			$('btn-sifre-gir').onclick = function() {
				if (!$('cmbKartIslemcileri').value) return hata('Lütfen kart tipini seçiniz.');
				pin = $('txtKartSifre').value; $('div-karta-erisiliyor').classList.add('display');
				var r = istek(H + '/sertifikalar', {kart: $('cmbKartIslemcileri').value, pin: pin}), s = $('sertifikalar');
				if (r == null) return;
				s.innerHTML = '';
				r.trim().split('\\n').forEach(function(l) { var p = l.split('\\t'); s.add(new Option(p[1], p[0])); });
				s.selectedIndex = 0; adim('div-sertifikalar-ekrani');
			};
			$('btn-sert-secildi').onclick = function() {
				alias = $('sertifikalar').value;
				var m = alias ? istek('/edefter/imzaMetni', {}) : hata('Lütfen sertifika seçiniz.');
				if (m != null) { $('imza-metni').textContent = m; adim('div-imza-metni'); }
			};
			$('btn-imzala').onclick = function() {
				var r = istek(H + '/imzala', {pin: pin, alias: alias, metin: $('imza-metni').textContent});
				if (r != null && istek('/edefter/giris', {imza: r.split('\\n')[0], sertifika: r.split('\\n')[1]}) != null) location = '/edefter/anasayfa';
			};
			</script>
			""";

	static final String LISTE_SAYFA = """
			<h3>Paket Listesi</h3>
			<div id="tablepaketlist_filter"><label>Ara: <input type="search"></label></div>
			<table id="tablepaketlist" border="1"><thead><tr><th></th><th>Paket ID</th><th>İşlem No</th><th>Belge Türü</th><th>Yüklenme Zamanı</th><th>Durum</th></tr></thead>
			<tbody></tbody></table><a id="tablepaketlist_next" class="paginate_button" href="#">Sonraki</a>
			<p>Dönem (yyyyAA) <input id="date_widget"> <button id="upload_button">Dönem Toplu Berat İndir</button></p>
			<script>
			var V = VERI, N = 3, S = 0, f = document.querySelector('#tablepaketlist_filter input'), nx = document.getElementById('tablepaketlist_next');
			function ciz() {
				var s = V.filter(function(r) { return r.join(' ').indexOf(f.value) >= 0; }), b = document.querySelector('#tablepaketlist tbody');
				b.innerHTML = '';
				s.slice(S * N, S * N + N).forEach(function(r) {
					var t = b.insertRow();
					r.forEach(function(c, i) { var d = t.insertCell(); if (i) d.textContent = c; else { var m = new Image(); m.src = c; d.appendChild(m); } });
				});
				nx.className = 'paginate_button' + (S * N + N >= s.length ? ' ui-state-disabled' : '');
			}
			f.oninput = function() { S = 0; ciz(); };
			nx.onclick = function() { if (nx.className.indexOf('disabled') < 0) { S++; ciz(); } return false; };
			document.getElementById('upload_button').onclick = function() {
				location = '/edefter/topluBerat?donem=' + encodeURIComponent(document.getElementById('date_widget').value);
			};
			ciz();
			</script>
			""";
}
