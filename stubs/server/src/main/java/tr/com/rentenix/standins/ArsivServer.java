// Stand-in for the Nette Arşiv archive service on http://127.0.0.1:18083 (any base path): <base>/upload (multipart part "file"),
// <base>/authorize.arsiv and the <base>/auth/<token> page. Customer no (mhn), user (tckNo) and key (Base64 SHA-1 of the
// password) are checked against stubs/arsiv-users.properties (mhn.tckNo=password); zips kept in stubs/work/arsiv.
package tr.com.rentenix.standins;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

import com.sun.net.httpserver.HttpExchange;

public class ArsivServer {

	/** token -> mhn/tckNo */
	static final Map<String, String> OTURUM = new ConcurrentHashMap<>();

	static void start() throws Exception {
		Properties kullanicilar = new Properties();
		try (InputStream in = new FileInputStream("stubs/arsiv-users.properties")) {
			kullanicilar.load(in);
		}
		PortalServer.sunucu(18083, ex -> {
			String yol = ex.getRequestURI().getPath();
			Map<String, String> p = PortalServer.sorgu(ex.getRequestURI().getRawQuery());
			String hesap = p.get("mhn") + "/" + p.get("tckNo"), parola = kullanicilar.getProperty(p.get("mhn") + "." + p.get("tckNo"));
			if (yol.contains("/auth/")) {
				String h = OTURUM.get(yol.substring(yol.indexOf("/auth/") + 6));
				StringBuilder sb = new StringBuilder("<html><head><meta charset='UTF-8'><title>Nette Arşiv</title></head><body><h2>Nette Arşiv</h2>");
				if (h != null) {
					sb.append("<p>Müşteri / kullanıcı: ").append(PortalServer.esc(h)).append("</p><ul>");
					File[] l = new File("stubs/work/arsiv/" + h).listFiles();
					for (File f : l == null ? new File[0] : l)
						sb.append("<li>").append(PortalServer.esc(f.getName())).append("</li>");
				}
				PortalServer.yanit(ex, h == null ? 403 : 200, PortalServer.HTML, sb.append(h == null ? "<p>Oturum geçersiz.</p>" : "</ul>").append("</body></html>"));
			} else if (parola == null || !Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(parola.getBytes(UTF_8))).equals(p.get("key"))) {
				cevap(ex, "1", "Müşteri numarası, kullanıcı adı veya şifre hatalı.");
			} else if (yol.endsWith("/authorize.arsiv")) {
				String t = UUID.randomUUID().toString();
				OTURUM.put(t, hesap);
				cevap(ex, "0", t);
			} else if (yol.endsWith("/upload")) {
				for (String[] parca : PortalServer.parcalar(ex)) {
					if (!"file".equals(parca[0]))
						continue;
					byte[] b = parca[2].getBytes(ISO_8859_1);
					int n = 0;
					try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(b))) {
						while (z.getNextEntry() != null)
							n++;
					}
					if (n == 0) {
						cevap(ex, "3", "Gönderilen dosya zip değil.");
					} else {
						File d = new File("stubs/work/arsiv/" + hesap);
						d.mkdirs();
						Files.write(new File(d, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "-" + new File(String.valueOf(parca[1])).getName()).toPath(), b);
						cevap(ex, "0", n + " dosya arşivlendi.");
					}
					return;
				}
				cevap(ex, "2", "Gönderilen dosya bulunamadı.");
			} else {
				PortalServer.yanit(ex, 404, PortalServer.TEXT, "Bulunamadı.");
			}
		});
	}

	static void cevap(HttpExchange ex, String kod, String mesaj) throws IOException {
		ex.getResponseHeaders().set("responseCode", kod);
		ex.getResponseHeaders().set("responseMessage", URLEncoder.encode(mesaj, UTF_8));
		PortalServer.yanit(ex, 200, PortalServer.TEXT, mesaj);
	}
}
