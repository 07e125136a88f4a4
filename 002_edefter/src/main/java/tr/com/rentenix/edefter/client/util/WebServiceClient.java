package tr.com.rentenix.edefter.client.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.Handler;

import org.apache.commons.lang3.StringUtils;

import tr.com.rentenix.edefter.client.BaseServiceResponse;
import tr.com.rentenix.edefter.client.DefterDurumRequest;
import tr.com.rentenix.edefter.client.DefterDurumResponse;
import tr.com.rentenix.edefter.client.DefterListesiByYilAyRequest;
import tr.com.rentenix.edefter.client.DefterListesiByYilAyResponse;
import tr.com.rentenix.edefter.client.DefterListesiRequest;
import tr.com.rentenix.edefter.client.DefterListesiResponse;
import tr.com.rentenix.edefter.client.DefterOlusturRequest;
import tr.com.rentenix.edefter.client.DefterOlusturResponse;
import tr.com.rentenix.edefter.client.DefterSilRequest;
import tr.com.rentenix.edefter.client.DefterSilResponse;
import tr.com.rentenix.edefter.client.LoginRequest;
import tr.com.rentenix.edefter.client.LoginResponse;
import tr.com.rentenix.edefter.client.LogHandler;
import tr.com.rentenix.edefter.client.LucaEDefterSOAP;
import tr.com.rentenix.edefter.client.LucaEDefterServer2;
import tr.com.rentenix.edefter.client.OzetRequest;
import tr.com.rentenix.edefter.client.OzetResponse;
import tr.com.rentenix.edefter.client.SonPartBilgiRequest;
import tr.com.rentenix.edefter.client.SonPartBilgiResponse;
import tr.com.rentenix.edefter.client.UpdateOzetRequest;
import tr.com.rentenix.edefter.client.UpdateOzetResponse;
import tr.com.rentenix.edefter.client.XMLDurumRequest;
import tr.com.rentenix.edefter.client.XMLDurumResponse;
import tr.com.rentenix.edefter.client.XMLOlusturRequest;
import tr.com.rentenix.edefter.client.XMLOlusturResponse;
import tr.com.rentenix.edefter.client.ZamanDamgaliImzaliRequest;
import tr.com.rentenix.edefter.client.ZamanDamgaliImzaliResponse;
import tr.com.rentenix.edefter.util.LucaEDefterException;
import tr.com.rentenix.edefter.util.LucaEDefterUtil;

/**
 * <p>LucaEDefterSOAP için helper sınıfi
 * 
 * <p>WebService metotlarını cagırır.
 * 
 * <p>LucaEDefterObjectFactory daki metotları kullanır.
 *
 */
public class WebServiceClient{

	private static volatile WebServiceClient instance = null;
	private static final QName SERVICE_NAME = new QName("http://webService.edefter.rentenix.com.tr/server", "LucaEDefterServer2");
	private LucaEDefterServer2 service;
	private LucaEDefterSOAP port;
	
	private WebServiceClient() {
		URL url;
		try {
			String wsdl = LucaEDefterUtil.property("wsdl.location");
			url = new URL(null, wsdl);
			service = new LucaEDefterServer2(url, SERVICE_NAME);
			port = service.getLucaEDefterSOAP();
			BindingProvider provider = (BindingProvider) port;
			provider.getBinding().setHandlerChain(Collections.<Handler>singletonList(new LogHandler()));
			Map<String, Object> map = provider.getRequestContext();
			// endpoint adresi, wsdl adresinin sorgu kısmı atılarak belirlenir
			wsdl = StringUtils.substringBeforeLast(wsdl, "?");
			map.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, wsdl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			throw new LucaEDefterException(e);
		}
	}
	
    public static WebServiceClient getInstance(){
        if(instance == null){
    		synchronized (WebServiceClient.class) {
    			if(instance == null)
    		    	instance = new WebServiceClient();
			}
        }
        return instance;
    }
    
	/**
	 * <p>Response Başarısız ise hata mesajı ile LucaEDefterException fırlatır.
	 * 
	 * @param response
	 * 				Alınan Response
	 */
    private void checkResponse(BaseServiceResponse response) {
		if(response.getResponseCode() != 0)
			throw new LucaEDefterException(response.getResponseMessage() + " Hata Kodu: " + response.getResponseCode());
	}
    
	/**
	 * <p>login metodu için gerekli parametreleri ile login requesti hazırlanır.
	 * 
	 * @param musteriNo
	 * 				Defter portalına giriş yapmak için kullanılan müşteri numarası
	 * @param kullaniciAdi
	 * 				Defter portalına giriş yapmak için kullanılan kullanici adi
	 * @param parola
	 * 				Defter portalına giriş yapmak için kullanılan şifre
	 * @param ay
	 * 				Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 * 				Üzerinde işlem yapılmak istenen dönemin yili
	 * @param versiyon
	 * 				Web servisini tüketen uygulamanın versiyon değeri
	 * @return
	 * 				LoginRequest
	 */
    private LoginRequest loginRequest(long musteriNo, String kullaniciAdi,
			String parola, String ay, String yil, String versiyon) {
		LoginRequest request = LucaEDefterObjectFactory.getInstance().createLoginRequest();
		request.setMusteriId(musteriNo);
		request.setKullaniciAdi(kullaniciAdi);
		request.setParola(parola);
		request.setAy(ay);
		request.setYil(yil);
		request.setVersiyon(versiyon);
		return request;
	}
    
	/**
	 * <p>loginRequest' deki parametreler ile defter portalına giriş yapılır.
	 * 
	 * @param musteriNo
	 * 				Defter portalına giriş yapmak için kullanılan müşteri numarası
	 * @param kullaniciAdi
	 * 				Defter portalına giriş yapmak için kullanılan kullanici adi
	 * @param parola
	 * 				Defter portalına giriş yapmak için kullanılan şifre
	 * @param ay
	 * 				Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 * 				Üzerinde işlem yapılmak istenen dönemin yili
	 * @param versiyon
	 * 				Web servisini tüketen uygulamanın versiyon değeri
	 * @return
	 * 				Servisten dönen LoginResponse (response kodu kontrol edilmez)
	 */
	public LoginResponse login(long musteriNo, String kullaniciAdi, String parola, String ay, String yil, String versiyon){
		return port.login(loginRequest(musteriNo, kullaniciAdi, parola, ay, yil, versiyon));
	}

	/**
	 * <p>SonPartBilgi metodu için gerekli parametreler ile SonPartBilgiRequest oluşturulur.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param basTarih
	 * 				Fişlerin başlangıç tarihi
	 * @param bitTarih
	 * 				Fişlerin bitiş tarihi
	 * @param token
	 * 				login metodundan dönen token
	 * @return
	 * 				Request hazırlandi.
	 */
	private SonPartBilgiRequest sonPartBilgiRequest(long donemId, String basTarih, String bitTarih, String token){
		SonPartBilgiRequest request = LucaEDefterObjectFactory.getInstance().createSonPartBilgiRequest();
		request.setDonemId(donemId);
		request.setBasTarih(basTarih);
		request.setBitTarih(bitTarih);
		request.setToken(token);
		return request;
	}
	
	/**
	 * <p>Dönemin son part bilgisi dönemin Id'si üzerinden sorgulanabilir.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param basTarih
	 * 				Fişlerin başlangıç tarihi
	 * @param bitTarih
	 * 				Fişlerin bitiş tarihi
	 * @param token
	 * 				login metodundan dönen token
	 * @return
	 * 				Servis çağırıldı
	 * 				<p> Tüm alınan sonuçlar diğer metotlar tarafından işlenebilir hale getirildi.
	 */
	public SonPartBilgiResponse sonPartBilgiResponse(long donemId, String basTarih, String bitTarih, String token) {
		SonPartBilgiResponse response = port.sonPartBilgi(sonPartBilgiRequest(donemId, basTarih, bitTarih, token));
		checkResponse(response);
		return response;
	}
	
	/**
	 * <p> Defter işlemlerinin durumunu kontrol etmek için <br> dönemin Id'si ve logId ile sorgulama requesti hazırlanır.<br> logId 0 veya negatif ise gönderilmez.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param logId
	 * 				DefterOlustur metodundan dönen logId' si
	 * @param token
	 * 				login metodundan dönen token
	 * @return
	 * 				DefterDurumRequest
	 */
	private DefterDurumRequest defterDurumRequest(long donemId, long logId,
			String token) {
		DefterDurumRequest request = LucaEDefterObjectFactory.getInstance().createDefterDurumRequest();
		request.setDonemId(donemId);
		if(logId > 0)
			request.setLogId(logId);
		request.setToken(token);
		return request;
	}
	
	/**
	 * <p> Defterlerin durumunu log id bilgisi ile sorgulamak için kullanılır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param logId
	 * 				DefterOlustur metodundan dönen logId' si
	 * @param token
	 * 				login metodundan dönen token
	 * @return
	 * 				Servis çağırıldı.
	 * 				<p> Tüm alınan sonuçlar diğer metotlar tarafından işlenebilir hale getirildi.
	 */
	public DefterDurumResponse defterDurumResponse(long donemId, long logId, String token){
		DefterDurumResponse response = port.defterDurum(defterDurumRequest(donemId, logId, token));
		checkResponse(response);
		return response;
	}
	
	private DefterDurumRequest defterDurumRequest(long donemId,	String token){
		DefterDurumRequest request = LucaEDefterObjectFactory.getInstance().createDefterDurumRequest();
		request.setDonemId(donemId);
		request.setToken(token);
		return request;
	}

	/**
	 * <p> Defterlerin durumunu dönemin Id'si ile sorgulamak için kullanılır.
	 * <p> LogId bilgisi olmadan sadece dönemin Id'si ile sorgulama yapar.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @return
	 * 				Servis çağırıldı.
	 * 				<p> Tüm alınan sonuçlar diğer metotlar tarafından işlenebilir hale getirildi.
	 */
	public DefterDurumResponse defterDurumResponse(long donemId, String token){
		DefterDurumResponse response = port.defterDurum(defterDurumRequest(donemId, token));
		checkResponse(response);
		return response;
	}
	
	/**
	 * <p> 
	 * 
	 * DefterListesi metodu için gerekli requesti oluşturmak için kullanılır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param ay				
	 *            	Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 *            	Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @param logId
	 * 				DefterOlustur metodundan dönen logId' si
	 * @return
	 * 				DefterListesiRequest
	 */
	private DefterListesiRequest defterListesiRequest(long donemId,
			String token, String ay, String yil, Long logId) {
		DefterListesiRequest request = LucaEDefterObjectFactory.getInstance().createDefterListesiRequest();
		request.setDonemId(donemId);
		request.setToken(token);
		request.setLogId(logId);
		request.setAy(ay);
		request.setYil(yil);
		return request;
	}
	
	/**
	 * <p>DefterListesiRequest ile defter listesi sorgulanır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param ay				
	 *            	Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 *            	Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @param logId 
	 * 				Servisten dönen logId değeri
	 * @return
	 * 				Servis çağırıldı.
	 * 				<p> Tüm alınan sonuçlar diğer metotlar tarafından işlenebilir hale getirildi.
	 */
	public DefterListesiResponse defterListesi(long donemId, String token, String ay, String yil, Long logId){
		DefterListesiResponse response = port.defterListesi(defterListesiRequest(donemId, token, ay, yil, logId));
		checkResponse(response);
		return response;
	}
	
	/**
	 * <p> LogId bilgisi olmadan sadece yıl ve ay bilgisi ile 
	 * <p>DefterListesiRequest hazırlanır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param ay				
	 *            	Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 *            	Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @return
	 * 				DefterListesiRequest
	 */
	private DefterListesiRequest defterListesiRequest(long donemId, String token,
			String ay, String yil) {
		DefterListesiRequest request = LucaEDefterObjectFactory.getInstance().createDefterListesiRequest();
		request.setDonemId(donemId);
		request.setToken(token);
		request.setAy(ay);
		request.setYil(yil);
		return request;
	}
	
	public DefterListesiResponse defterListesi(long donemId, String token, String ay, String yil){
		DefterListesiResponse response = port.defterListesi(defterListesiRequest(donemId, token, ay, yil));
		checkResponse(response);
		return response;
	}
	
	/**
	 * <p>Özet sorgulama için gerekli request hazırlanır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param partNo
	 * 				Servisten dönen değer
	 * @param tip
	 * 				XML yada DEFTER
	 * @return
	 * 				OzetRequest
	 */
	private OzetRequest ozetRequest(long donemId, String token, long partNo, String tip) {
		OzetRequest request = LucaEDefterObjectFactory.getInstance().createOzetRequest();
		request.setDonemId(donemId);
		request.setToken(token);
		request.setPartNo(partNo);
		request.setTip(tip);
		return request;
	}
	
	public OzetResponse getOzet(long donemId, String token, long partNo, String tip) {
		OzetResponse response = port.getOzet(ozetRequest(donemId, token, partNo, tip));
		checkResponse(response);
		return response;
	}

	/**
	 * <p>UpdateOzet metodunu çağırmak için gerekli request hazırlanır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param partNo
	 * 				Güncellenmek istenen defter parçasi
	 * @param tip
	 * 				XML yada DEFTER
	 * @param ozet
	 * 				Üzerinde işlem yapılan dosyanın özeti
	 * @return
	 * 				UpdateOzetRequest
	 */
	private UpdateOzetRequest updateOzetRequest(long donemId, String token,
			long partNo, String tip, String ozet) {
		UpdateOzetRequest request = LucaEDefterObjectFactory.getInstance().createUpdateOzetRequest();
		request.setDonemId(donemId);
		request.setToken(token);
		request.setPartNo(partNo);
		request.setTip(tip);
		request.setOzet(ozet);
		return request;
	}
	
	/**
	 * <p>Dönemin verilen partı için özet güncellemesi yapılır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param partNo
	 * 				Güncellenmek istenen defter parçasi
	 * @param tip
	 * 				XML yada DEFTER
	 * @param ozet
	 * 				Üzerinde işlem yapılan dosyanın özeti
	 * @return
	 * 				Servis çağırıldı.
	 */
	public UpdateOzetResponse updateOzet(long donemId, String token, long partNo, String tip, String ozet){
		UpdateOzetResponse response = port.updateOzet(updateOzetRequest(donemId, token, partNo, tip, ozet));
		checkResponse(response);
		return response;
	}
	
	/**
	 * <p>DefterSil metoduna gönderilecek request hazırlanır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param ay				
	 *            	Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 *            	Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @return
	 * 				Servise gönderilecek DefterSilRequest hazırlandı.
	 */
	private DefterSilRequest defterSilRequest(long donemId, String token, String ay, String yil){
		DefterSilRequest request = LucaEDefterObjectFactory.getInstance().createDefterSilRequest();
		request.setDonemId(donemId);
		request.setToken(token);
		request.setAy(ay);
		request.setYil(yil);
		return request;
	}
	/**
	 * <p> Verilen yıl ve aya ait defterlerin silindiği metottur.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param ay				
	 *            	Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 *            	Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @return
	 * 				Servis çağırıldı.
	 * 				<p> Tüm alınan sonuçlar diğer metotlar tarafından işlenebilir hale getirildi.
	 */
	public DefterSilResponse defterSilResponse(long donemId, String token, String ay, String yil){
		DefterSilResponse response = port.defterSil(defterSilRequest(donemId, token, ay, yil));
		checkResponse(response);
		return response;
	}
	
	/**
	 * <p>DefterOlustur metoduna gönderilecek request hazırlanır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param ay				
	 *            	Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 *           	Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @param basTarih
	 * 				 	Alt tarih araliği başlangıcı
	 * @param bitTarih
	 * 				 	Alt tarih araliği bitişi
	 * @param parttakiFisSayisi
	 * 				 	Bir parçadaki en fazla fiş sayısı
	 * @return
	 * 				DefterOlusturRequest
	 */
	private DefterOlusturRequest defterOlusturRequest(long donemId, String token, String ay, String yil, String basTarih, String bitTarih, int parttakiFisSayisi){
		DefterOlusturRequest request = LucaEDefterObjectFactory.getInstance().createDefterOlusturRequest();
		request.setDonemId(donemId);
		request.setToken(token);
		request.setAy(ay);
		request.setYil(yil);
		request.setBasTarih(basTarih);
		request.setBitTarih(bitTarih);
		request.setParttakiFisSayisi(parttakiFisSayisi);
		return request;
	}
	
	/**
	 * <p>Dönemin defterini oluşturmak için defterOlusturRequest hazırlanıp servis çağırılır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param ay				
	 *            	Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 *           	Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @param basTarih
	 * 				 	Alt tarih araliği başlangıcı
	 * @param bitTarih
	 * 				 	Alt tarih araliği bitişi
	 * @param parttakiFisSayisi
	 * 				 	Bir parçadaki en fazla fiş sayısı
	 * @return
	 * 					Defter oluşturulur.
	 * 					<p> Tüm alınan sonuçlar diğer metotlar tarafından işlenebilir hale getirildi.
	 */
	public DefterOlusturResponse defterOlusturResponse(long donemId, String token, String ay, String yil, String basTarih, String bitTarih, int parttakiFisSayisi){
		DefterOlusturResponse response = port.defterOlustur(defterOlusturRequest(donemId, token, ay, yil, basTarih, bitTarih, parttakiFisSayisi));
		checkResponse(response);
		return response;
	}
	
	/**
	 * <p>Dönemin zaman damgalı imzalı olup olmadığını kontrol etmek için request hazırlanır.
	 * 
	 * @param token
	 * 				login metodundan dönen token
	 * @param ay				
	 *            	Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 *           	Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @return
	 * 				ZamanDamgaliImzaliRequest
	 */
	private ZamanDamgaliImzaliRequest zamanDamgaliImzaliRequest(String token, String ay, String yil){
		ZamanDamgaliImzaliRequest request = LucaEDefterObjectFactory.getInstance().createZamanDamgaliImzaliRequest();
		request.setToken(token);
		request.setAy(ay);
		request.setYil(yil);
		return request;
	}
	
	/**
	 * <p>Dönemin zaman damgalı imzalı olup olmadığı sorgulanır.
	 * 
	 * @param token
	 * 				login metodundan dönen token
	 * @param ay				
	 *            	Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 *           	Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @return
	 * 				Servis çağırıldı.
	 * 				<p> Tüm alınan sonuçlar diğer metotlar tarafından işlenebilir hale getirildi.
	 */
	public ZamanDamgaliImzaliResponse zamanDamgaliImzaliResponse(String token,String ay, String yil){
		ZamanDamgaliImzaliResponse response = port.zamanDamgaliMi(zamanDamgaliImzaliRequest(token, ay, yil));
		checkResponse(response);
		return response;
	}
	
	/**
	 * <p>Yıl ve aya göre defter listesinin alınması için gerekli request hazırlanır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param ay
	 * 				Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 * 				Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @return
	 * 				DefterListesiByYilAyRequest
	 */
	private DefterListesiByYilAyRequest defterListesiByYilAyRequest(
			long donemId, String token, String ay, String yil) {
		DefterListesiByYilAyRequest request = LucaEDefterObjectFactory.getInstance().createDefterListesiByYilAyRequest();
		request.setDonemId(donemId);
		request.setToken(token);
		request.setAy(ay);
		request.setYil(yil);
		return request;
	}
	
	/**
	 * Yıl ve aya göre defter listesini getirir.
	 * 
	 * @param donemId
	 * 					Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 					login metodundan dönen token
	 * @param ay
	 * 					Üzerinde işlem yapılmak istenen dönemin ayi
	 * @param yil
	 * 					Üzerinde işlem yapılmak istenen dönemin yılı Örnek: 2014
	 * @return
	 * 					Servis çağırıldı.
	 * 					<p> Tüm alınan sonuçlar diğer metotlar tarafından işlenebilir hale getirildi.
	 */
	public DefterListesiByYilAyResponse defterListesiByYilAy(long donemId, String token, String ay, String yil){
		DefterListesiByYilAyResponse response = port.defterListesiByYilAy(defterListesiByYilAyRequest(donemId, token, ay, yil));
		checkResponse(response);
		return response;
	}
	
	/**
	 * <p> xmlOlustur metodu için gerekli requesti hazırlar.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param defterNo
	 * 				Defter numarası
	 * @param defterTipi
	 * 				Defter tipi
	 * @param sirketId
	 * 				Şirket bazlı XML oluşturma
	 * @return
	 * 				XMLOlusturRequest
	 */
	private XMLOlusturRequest xmlOlusturRequest(long donemId, String token, String defterNo, String defterTipi, Long sirketId){
		XMLOlusturRequest request = LucaEDefterObjectFactory.getInstance().createXMLOlusturRequest();
		request.setDonemId(donemId);
		request.setToken(token);
		request.setDefterNo(defterNo);
		request.setDefterTipi(defterTipi);
		request.setSirketId(sirketId);
		return request;
	}
	
	/**
	 * <p> XML oluşturma işlemini başlatmak için kullanılan metottur. 
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param defterNo
	 * 				Defter numarası
	 * @param defterTipi
	 * 				Defter tipi
	 * @param sirketId
	 *             Şirket bazlı XML oluşturma
	 * @return
	 * 				Servis çağırıldı.
	 * 				<p> Tüm alınan sonuçlar diğer metotlar tarafından işlenebilir hale getirildi.
	 */
	public XMLOlusturResponse xmlOlustur(long donemId, String token, String defterNo, String defterTipi, Long sirketId) {
		XMLOlusturResponse response = port.xmlOlustur(xmlOlusturRequest(donemId, token, defterNo, defterTipi, sirketId));
		checkResponse(response);
		return response;
	}
	
	/**
	 * <p> xmlDurum metodunu çağırmak için gerekli request hazırlanır.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param defterNo
	 * 				Defter numarası
	 * @param defterTipi
	 * 				Defter tipi
	 * @param sirketId
	 *             Şirket bazlı Xml oluşturma
	 * @return
	 * 				XMLDurumRequest
	 */
	private XMLDurumRequest xmlDurumRequest(long donemId, String token, String defterNo, String defterTipi, Long sirketId){
		XMLDurumRequest request = LucaEDefterObjectFactory.getInstance().createXMLDurumRequest();
		request.setDonemId(donemId);
		request.setToken(token);
		request.setDefterNo(defterNo);
		request.setDefterTipi(defterTipi);
		request.setSirketId(sirketId);
		return request;
	}
	
	/**
	 * <p> XML oluşturma işleminin durum bilgisini veren metottur.
	 * 
	 * @param donemId
	 * 				Üzerinde işlem yapilmak istenen dönemin DonemId'si
	 * @param token
	 * 				login metodundan dönen token
	 * @param defterNo
	 * 				Defter numarası
	 * @param defterTipi
	 * 				Defter tipi
	 * @param sirketId
	 *             Şirket bazlı Xml durum kontrol etme
	 * @return
	 * 				Servis çağırıldı.
	 * 				<p> Tüm alınan sonuçlar diğer metotlar tarafından işlenebilir hale getirildi.
	 */
	public XMLDurumResponse xmlDurum(long donemId, String token, String defterNo, String defterTipi, Long sirketId) {
		XMLDurumResponse response = port.xmlDurum(xmlDurumRequest(donemId, token, defterNo, defterTipi, sirketId));
		checkResponse(response);
		return response; 
	}
}
