package tr.com.rentenix.edefter.client.util;

import java.awt.Desktop;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import tr.com.rentenix.edefter.util.LucaEDefterUtil;

/**
 * <p>Login Edilmiş bir mükellefin arşiv sistemine geçiş yapması için gerekli işlemler
 * 
 * <p>mhn, tckNo ve sifre kullanılarak arşiv sistemi tarayıcıda açılır.
 * 
 */
public class ArsivAuthorization {
	/**
	 * <p> 0 kodu Başarılı geçiş yapıldı anlamına gelmektedir.
	 */
	private static final String BASARILI = "0";
	/**
	 * <p>Arşiv Base URL
	 */
	public static final String BASE_ARSIV_URL = "https://www.archive-service.example/portal";

	/**
	 * <p>Verilen mhn, tckNo ve sifre bilgilerini kullanarak arşiv sistemine geçiş yapar
	 * 
	 * <p>Başarılı olursa dönen adres tarayıcıda açılır, aksi halde hata mesajı yazdırılır.
	 * 
	 * @param baseURL
	 * 					Arşiv Base URL
	 * @param mhn
	 * 					Müşteri numarası
	 * @param tckNo
	 * 					Login olan mükellefin TCKN'si
	 * @param sifre
	 * 					TCKN'nin Login sifresi
	 * @return
	 * 					Arşiv tarayıcıda açıldıysa true
	 */
	private static boolean netteArsivAc(final String baseURL,
			String mhn, Long tckNo, String sifre) {
		boolean acildi = false;
		CloseableHttpClient httpclient = HttpClients.createDefault();
		try {
			String key = encrypt(sifre);
			String params = "?mhn=" + mhn + "&tckNo=" + tckNo + "&key="
					+ URLEncoder.encode(key, "UTF-8");
			HttpPost httppost = new HttpPost(baseURL + "/authorize.arsiv"
					+ params);
			CloseableHttpResponse response = httpclient.execute(httppost);
			try {
				String responseCode = response.containsHeader("responseCode")
						? response.getHeaders("responseCode")[0].getValue() : null;
				if (responseCode == null) {
					System.out.println("BAŞARISIZ: " + response.getStatusLine());
				} else if (BASARILI.equals(responseCode)) {
					String path = response.getHeaders("responseMessage")[0]
							.getValue();
					path = URLDecoder.decode(path, "UTF-8");
					if (System.getProperty("edefter.tarayici") != null) // as LucaEDefterUtil.edefterPortal
						Runtime.getRuntime().exec(new String[] { System.getProperty("edefter.tarayici"), baseURL + "/auth/" + path });
					else
						Desktop.getDesktop().browse(
							new URI(baseURL + "/auth/" + path));
					acildi = true;
				} else {
					System.out.println("BAŞARISIZ: Hata mesajı ->");
					System.out.println(URLDecoder.decode(
							response.getHeaders("responseMessage")[0]
									.getValue(), "UTF-8"));
				}
				EntityUtils.consume(response.getEntity());
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} finally {
				response.close();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				httpclient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return acildi;
	}

	public static void main(String[] args) throws Exception {
		netteArsivAc(System.getProperty("nettearsiv.base", BASE_ARSIV_URL), "MHN111111111111", 11278411634l, "123456");
	}

	/**
	 * <p>Verilen mhn, tckNo ve sifre bilgilerini kullanarak Arşiv sistemine geçiş yapar.<br>
	 * 
	 * <p>Base URL properties dosyasındaki "nettearsiv.base" değerinden alınır.
	 * 
	 * @param mhn
	 * 				Müşteri numarası
	 * @param tckNo
	 * 				Login olan mükellefin TCKN'si
	 * @param sifre
	 * 				TCKN'nin Login sifresi
	 * @return
	 * 				Arşiv tarayıcıda açıldıysa true
	 */
	public static boolean netteArsivAc(final String mhn, Long tckNo, String sifre) {
		String baseURL = LucaEDefterUtil.property("nettearsiv.base");
		return netteArsivAc(baseURL, mhn, tckNo, sifre);
	}

	/**
	 * <p> Verilen string' in SHA-1 özetini alıp Base64 ile kodlar
	 * 
	 * @param plaintext
	 * 				Özeti alınmak istenen string değer
	 * @return
	 * 				Base 64 formatında özet değeri
	 */
	private static String encrypt(String plaintext) {
		if (plaintext == null)
			return null;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
		try {
			md.update(plaintext.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		byte[] raw = md.digest();
		return Base64.encodeBase64String(raw);
	}
}
