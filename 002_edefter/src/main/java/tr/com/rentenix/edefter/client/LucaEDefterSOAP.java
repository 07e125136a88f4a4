/*
 * Declares the remote e-ledger operations as a JAX-WS endpoint interface, with one method per
 * operation. Each method takes a single request bean and returns its matching response bean. The
 * operations cover login, last-part information, periods, creating, listing, checking and deleting
 * ledgers, reading and updating summaries, time-stamp and signature checks, and XML creation and
 * status. Callers do not implement this interface: they get a proxy for it from
 * LucaEDefterServer2.getLucaEDefterSOAP() and invoke these methods directly.
 */
package tr.com.rentenix.edefter.client;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(name = "LucaEDefterSOAP", targetNamespace = "http://webService.edefter.rentenix.com.tr/server")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface LucaEDefterSOAP {


    /**
     * 
     * @param loginParams
     * @return
     *     returns tr.com.rentenix.edefter.client.LoginResponse
     */
    @WebMethod
    @WebResult(name = "LoginOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public LoginResponse login(
        @WebParam(name = "LoginRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "loginParams")
        LoginRequest loginParams);

    /**
     * 
     * @param sonPartBilgiParams
     * @return
     *     returns tr.com.rentenix.edefter.client.SonPartBilgiResponse
     */
    @WebMethod
    @WebResult(name = "SonPartBilgiOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public SonPartBilgiResponse sonPartBilgi(
        @WebParam(name = "SonPartBilgiRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "sonPartBilgiParams")
        SonPartBilgiRequest sonPartBilgiParams);

    /**
     * 
     * @param donemParams
     * @return
     *     returns tr.com.rentenix.edefter.client.DonemResponse
     */
    @WebMethod
    @WebResult(name = "DonemOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public DonemResponse getDonem(
        @WebParam(name = "DonemRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "donemParams")
        DonemRequest donemParams);

    /**
     * 
     * @param defterOlusturParams
     * @return
     *     returns tr.com.rentenix.edefter.client.DefterOlusturResponse
     */
    @WebMethod
    @WebResult(name = "DefterOlusturOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public DefterOlusturResponse defterOlustur(
        @WebParam(name = "DefterOlusturRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "defterOlusturParams")
        DefterOlusturRequest defterOlusturParams);

    /**
     * 
     * @param durumParams
     * @return
     *     returns tr.com.rentenix.edefter.client.DefterDurumResponse
     */
    @WebMethod
    @WebResult(name = "DefterDurumOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public DefterDurumResponse defterDurum(
        @WebParam(name = "DefterDurumRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "durumParams")
        DefterDurumRequest durumParams);

    /**
     * 
     * @param defterListesiParams
     * @return
     *     returns tr.com.rentenix.edefter.client.DefterListesiResponse
     */
    @WebMethod
    @WebResult(name = "DefterListesiOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public DefterListesiResponse defterListesi(
        @WebParam(name = "DefterListesiRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "defterListesiParams")
        DefterListesiRequest defterListesiParams);

    /**
     * 
     * @param ozetParams
     * @return
     *     returns tr.com.rentenix.edefter.client.OzetResponse
     */
    @WebMethod
    @WebResult(name = "OzetOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public OzetResponse getOzet(
        @WebParam(name = "OzetRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "ozetParams")
        OzetRequest ozetParams);

    /**
     * 
     * @param updateOzetParams
     * @return
     *     returns tr.com.rentenix.edefter.client.UpdateOzetResponse
     */
    @WebMethod
    @WebResult(name = "UpdateOzetOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public UpdateOzetResponse updateOzet(
        @WebParam(name = "UpdateOzetRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "updateOzetParams")
        UpdateOzetRequest updateOzetParams);

    /**
     * 
     * @param defterSilParams
     * @return
     *     returns tr.com.rentenix.edefter.client.DefterSilResponse
     */
    @WebMethod
    @WebResult(name = "DefterSilOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public DefterSilResponse defterSil(
        @WebParam(name = "DefterSilRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "defterSilParams")
        DefterSilRequest defterSilParams);

    /**
     * 
     * @param zamanDamgaliImzaliParams
     * @return
     *     returns tr.com.rentenix.edefter.client.ZamanDamgaliImzaliResponse
     */
    @WebMethod
    @WebResult(name = "ZamanDamgaliImzaliOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public ZamanDamgaliImzaliResponse zamanDamgaliMi(
        @WebParam(name = "ZamanDamgaliImzaliRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "zamanDamgaliImzaliParams")
        ZamanDamgaliImzaliRequest zamanDamgaliImzaliParams);

    /**
     * 
     * @param defterListesiParams
     * @return
     *     returns tr.com.rentenix.edefter.client.DefterListesiByYilAyResponse
     */
    @WebMethod
    @WebResult(name = "DefterListesiByYilAyOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public DefterListesiByYilAyResponse defterListesiByYilAy(
        @WebParam(name = "DefterListesiByYilAyRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "defterListesiParams")
        DefterListesiByYilAyRequest defterListesiParams);
    
    /**
     * 
     * @param xmlOlusturParams
     * @return
     *     returns tr.com.rentenix.edefter.client.XMLOlusturResponse
     */
    @WebMethod
    @WebResult(name = "XMLOlusturOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public XMLOlusturResponse xmlOlustur(
        @WebParam(name = "XMLOlusturRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "xmlOlusturParams")
        XMLOlusturRequest xmlOlusturParams);
    
    /**
     * 
     * @param xmlDurumParams
     * @return
     *     returns tr.com.rentenix.edefter.client.XMLDurumResponse
     */
    @WebMethod
    @WebResult(name = "XMLDurumOut", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "response")
    public XMLDurumResponse xmlDurum(
        @WebParam(name = "XMLDurumRequest", targetNamespace = "http://webService.edefter.rentenix.com.tr/server", partName = "xmlDurumParams")
        XMLDurumRequest xmlDurumParams);

}
