package tr.com.rentenix.edefter.client;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the tr.com.rentenix.edefter.client package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _UpdateOzetOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "UpdateOzetOut");
    private final static QName _SonPartBilgiOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "SonPartBilgiOut");
    private final static QName _DefterOlusturOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterOlusturOut");
    /**
     * Request elements share their local name with their Java type, so XMLOlusturRequest is both
     * the class and the element name. Responses differ: their element names do not match their
     * class names.
     */
    private final static QName _XMLOlusturRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "XMLOlusturRequest");
    private final static QName _ZamanDamgaliImzaliOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "ZamanDamgaliImzaliOut");
    private final static QName _XMLDurumOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "XMLDurumOut");
    private final static QName _LoginRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "LoginRequest");
    private final static QName _SonPartBilgiRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "SonPartBilgiRequest");
    private final static QName _DefterListesiByYilAyRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterListesiByYilAyRequest");
    private final static QName _DefterSilRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterSilRequest");
    private final static QName _DefterListesiRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterListesiRequest");
    private final static QName _DonemOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DonemOut");
    private final static QName _DefterListesiByYilAyOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterListesiByYilAyOut");
    private final static QName _OzetOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "OzetOut");
    private final static QName _DefterDurumOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterDurumOut");
    private final static QName _DefterSilOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterSilOut");
    private final static QName _XMLDurumRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "XMLDurumRequest");
    private final static QName _DonemRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DonemRequest");
    /**
     * DefterNo and Sirket are declared as global elements as well as types. This lets them be
     * marshalled on their own through createDefterNo(DefterNo) and createSirket(Sirket).
     */
    private final static QName _DefterNo_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterNo");
    private final static QName _LoginOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "LoginOut");
    private final static QName _Sirket_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "Sirket");
    private final static QName _OzetRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "OzetRequest");
    private final static QName _XMLOlusturOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "XMLOlusturOut");
    private final static QName _DefterListesiOut_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterListesiOut");
    private final static QName _UpdateOzetRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "UpdateOzetRequest");
    private final static QName _DefterOlusturRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterOlusturRequest");
    private final static QName _DefterDurumRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "DefterDurumRequest");
    private final static QName _ZamanDamgaliImzaliRequest_QNAME = new QName("http://webService.edefter.rentenix.com.tr/server", "ZamanDamgaliImzaliRequest");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: tr.com.rentenix.edefter.client
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link OzetResponse }
     * 
     */
    public OzetResponse createOzetResponse() {
        // The no-argument creators only call the public constructor and set nothing. Primitive
        // fields start at zero and references at null, so required strings stay null until a
        // setter is called.
        return new OzetResponse();
    }

    /**
     * Create an instance of {@link XMLDurumResponse }
     * 
     */
    public XMLDurumResponse createXMLDurumResponse() {
        return new XMLDurumResponse();
    }

    /**
     * Create an instance of {@link DefterListesiResponse }
     * 
     */
    public DefterListesiResponse createDefterListesiResponse() {
        return new DefterListesiResponse();
    }

    /**
     * Create an instance of {@link DonemRequest }
     * 
     */
    public DonemRequest createDonemRequest() {
        return new DonemRequest();
    }

    /**
     * Create an instance of {@link LoginResponse }
     * 
     */
    public LoginResponse createLoginResponse() {
        return new LoginResponse();
    }

    /**
     * Create an instance of {@link DefterListesiRequest }
     * 
     */
    public DefterListesiRequest createDefterListesiRequest() {
        return new DefterListesiRequest();
    }

    /**
     * Create an instance of {@link DefterSilResponse }
     * 
     */
    public DefterSilResponse createDefterSilResponse() {
        return new DefterSilResponse();
    }

    /**
     * Create an instance of {@link DefterSilRequest }
     * 
     */
    public DefterSilRequest createDefterSilRequest() {
        return new DefterSilRequest();
    }

    /**
     * Create an instance of {@link OzetRequest }
     * 
     */
    public OzetRequest createOzetRequest() {
        return new OzetRequest();
    }

    /**
     * Create an instance of {@link XMLOlusturResponse }
     * 
     */
    public XMLOlusturResponse createXMLOlusturResponse() {
        return new XMLOlusturResponse();
    }

    /**
     * Create an instance of {@link DefterDurumRequest }
     * 
     */
    public DefterDurumRequest createDefterDurumRequest() {
        return new DefterDurumRequest();
    }

    /**
     * Create an instance of {@link XMLDurumRequest }
     * 
     */
    public XMLDurumRequest createXMLDurumRequest() {
        return new XMLDurumRequest();
    }

    /**
     * Create an instance of {@link UpdateOzetRequest }
     * 
     */
    public UpdateOzetRequest createUpdateOzetRequest() {
        return new UpdateOzetRequest();
    }

    /**
     * Create an instance of {@link DefterNo }
     * 
     */
    public DefterNo createDefterNo() {
        // Returns the bare DefterNo content object. createDefterNo(DefterNo) below wraps it with
        // the DefterNo element name when it has to stand alone.
        return new DefterNo();
    }

    /**
     * Create an instance of {@link UpdateOzetResponse }
     * 
     */
    public UpdateOzetResponse createUpdateOzetResponse() {
        return new UpdateOzetResponse();
    }

    /**
     * Create an instance of {@link SonPartBilgiRequest }
     * 
     */
    public SonPartBilgiRequest createSonPartBilgiRequest() {
        return new SonPartBilgiRequest();
    }

    /**
     * Create an instance of {@link ZamanDamgaliImzaliResponse }
     * 
     */
    public ZamanDamgaliImzaliResponse createZamanDamgaliImzaliResponse() {
        return new ZamanDamgaliImzaliResponse();
    }

    /**
     * Create an instance of {@link ZamanDamgaliImzaliRequest }
     * 
     */
    public ZamanDamgaliImzaliRequest createZamanDamgaliImzaliRequest() {
        return new ZamanDamgaliImzaliRequest();
    }

    /**
     * Create an instance of {@link DonemResponse }
     * 
     */
    public DonemResponse createDonemResponse() {
        return new DonemResponse();
    }

    /**
     * Create an instance of {@link DefterOlusturRequest }
     * 
     */
    public DefterOlusturRequest createDefterOlusturRequest() {
        return new DefterOlusturRequest();
    }

    /**
     * Create an instance of {@link LoginRequest }
     * 
     */
    public LoginRequest createLoginRequest() {
        return new LoginRequest();
    }

    /**
     * Create an instance of {@link DefterDurumResponse }
     * 
     */
    public DefterDurumResponse createDefterDurumResponse() {
        return new DefterDurumResponse();
    }

    /**
     * Create an instance of {@link DefterListesiByYilAyResponse }
     * 
     */
    public DefterListesiByYilAyResponse createDefterListesiByYilAyResponse() {
        return new DefterListesiByYilAyResponse();
    }

    /**
     * Create an instance of {@link SonPartBilgiResponse }
     * 
     */
    public SonPartBilgiResponse createSonPartBilgiResponse() {
        return new SonPartBilgiResponse();
    }

    /**
     * Create an instance of {@link DefterListesiByYilAyRequest }
     * 
     */
    public DefterListesiByYilAyRequest createDefterListesiByYilAyRequest() {
        return new DefterListesiByYilAyRequest();
    }

    /**
     * Create an instance of {@link DefterOlusturResponse }
     * 
     */
    public DefterOlusturResponse createDefterOlusturResponse() {
        return new DefterOlusturResponse();
    }

    /**
     * Create an instance of {@link Sirket }
     * 
     */
    public Sirket createSirket() {
        // Sirket extends no service base type; it restricts anyType directly. This creator returns
        // the content object, and createSirket(Sirket) supplies its element name.
        return new Sirket();
    }

    /**
     * Create an instance of {@link XMLOlusturRequest }
     * 
     */
    public XMLOlusturRequest createXMLOlusturRequest() {
        // Overloaded with createXMLOlusturRequest(XMLOlusturRequest) below. The no-argument form
        // builds the content object, while the one-argument form wraps an existing object as an
        // element.
        return new XMLOlusturRequest();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UpdateOzetResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "UpdateOzetOut")
    public JAXBElement<UpdateOzetResponse> createUpdateOzetOut(UpdateOzetResponse value) {
        // The arguments are element name, declared type, scope and value. A null scope marks the
        // declaration as global, matching the top-level @XmlElementDecl above. A null value yields
        // an element whose isNil() reports true.
        return new JAXBElement<UpdateOzetResponse>(_UpdateOzetOut_QNAME, UpdateOzetResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SonPartBilgiResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "SonPartBilgiOut")
    public JAXBElement<SonPartBilgiResponse> createSonPartBilgiOut(SonPartBilgiResponse value) {
        // The marshaller compares the value's class with the declared type given here. Passing a
        // subclass of SonPartBilgiResponse makes it write an xsi:type attribute naming that
        // subclass.
        return new JAXBElement<SonPartBilgiResponse>(_SonPartBilgiOut_QNAME, SonPartBilgiResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterOlusturResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterOlusturOut")
    public JAXBElement<DefterOlusturResponse> createDefterOlusturOut(DefterOlusturResponse value) {
        return new JAXBElement<DefterOlusturResponse>(_DefterOlusturOut_QNAME, DefterOlusturResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLOlusturRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "XMLOlusturRequest")
    public JAXBElement<XMLOlusturRequest> createXMLOlusturRequest(XMLOlusturRequest value) {
        // Shares its name with the no-argument creator; overload resolution picks this one only
        // when an XMLOlusturRequest is passed in.
        return new JAXBElement<XMLOlusturRequest>(_XMLOlusturRequest_QNAME, XMLOlusturRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ZamanDamgaliImzaliResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "ZamanDamgaliImzaliOut")
    public JAXBElement<ZamanDamgaliImzaliResponse> createZamanDamgaliImzaliOut(ZamanDamgaliImzaliResponse value) {
        return new JAXBElement<ZamanDamgaliImzaliResponse>(_ZamanDamgaliImzaliOut_QNAME, ZamanDamgaliImzaliResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLDurumResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "XMLDurumOut")
    public JAXBElement<XMLDurumResponse> createXMLDurumOut(XMLDurumResponse value) {
        return new JAXBElement<XMLDurumResponse>(_XMLDurumOut_QNAME, XMLDurumResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LoginRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "LoginRequest")
    public JAXBElement<LoginRequest> createLoginRequest(LoginRequest value) {
        // Login requests go out under the LoginRequest element, and the reply is bound under
        // LoginOut through createLoginOut.
        return new JAXBElement<LoginRequest>(_LoginRequest_QNAME, LoginRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link SonPartBilgiRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "SonPartBilgiRequest")
    public JAXBElement<SonPartBilgiRequest> createSonPartBilgiRequest(SonPartBilgiRequest value) {
        return new JAXBElement<SonPartBilgiRequest>(_SonPartBilgiRequest_QNAME, SonPartBilgiRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterListesiByYilAyRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterListesiByYilAyRequest")
    public JAXBElement<DefterListesiByYilAyRequest> createDefterListesiByYilAyRequest(DefterListesiByYilAyRequest value) {
        return new JAXBElement<DefterListesiByYilAyRequest>(_DefterListesiByYilAyRequest_QNAME, DefterListesiByYilAyRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterSilRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterSilRequest")
    public JAXBElement<DefterSilRequest> createDefterSilRequest(DefterSilRequest value) {
        return new JAXBElement<DefterSilRequest>(_DefterSilRequest_QNAME, DefterSilRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterListesiRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterListesiRequest")
    public JAXBElement<DefterListesiRequest> createDefterListesiRequest(DefterListesiRequest value) {
        return new JAXBElement<DefterListesiRequest>(_DefterListesiRequest_QNAME, DefterListesiRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DonemResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DonemOut")
    public JAXBElement<DonemResponse> createDonemOut(DonemResponse value) {
        return new JAXBElement<DonemResponse>(_DonemOut_QNAME, DonemResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterListesiByYilAyResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterListesiByYilAyOut")
    public JAXBElement<DefterListesiByYilAyResponse> createDefterListesiByYilAyOut(DefterListesiByYilAyResponse value) {
        return new JAXBElement<DefterListesiByYilAyResponse>(_DefterListesiByYilAyOut_QNAME, DefterListesiByYilAyResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OzetResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "OzetOut")
    public JAXBElement<OzetResponse> createOzetOut(OzetResponse value) {
        return new JAXBElement<OzetResponse>(_OzetOut_QNAME, OzetResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterDurumResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterDurumOut")
    public JAXBElement<DefterDurumResponse> createDefterDurumOut(DefterDurumResponse value) {
        return new JAXBElement<DefterDurumResponse>(_DefterDurumOut_QNAME, DefterDurumResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterSilResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterSilOut")
    public JAXBElement<DefterSilResponse> createDefterSilOut(DefterSilResponse value) {
        return new JAXBElement<DefterSilResponse>(_DefterSilOut_QNAME, DefterSilResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLDurumRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "XMLDurumRequest")
    public JAXBElement<XMLDurumRequest> createXMLDurumRequest(XMLDurumRequest value) {
        return new JAXBElement<XMLDurumRequest>(_XMLDurumRequest_QNAME, XMLDurumRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DonemRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DonemRequest")
    public JAXBElement<DonemRequest> createDonemRequest(DonemRequest value) {
        return new JAXBElement<DonemRequest>(_DonemRequest_QNAME, DonemRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterNo }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterNo")
    public JAXBElement<DefterNo> createDefterNo(DefterNo value) {
        // SonPartBilgiResponse carries DefterNo as nested defterNoObj content, which needs no
        // wrapper. Only standalone use of a DefterNo goes through this method.
        return new JAXBElement<DefterNo>(_DefterNo_QNAME, DefterNo.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link LoginResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "LoginOut")
    public JAXBElement<LoginResponse> createLoginOut(LoginResponse value) {
        return new JAXBElement<LoginResponse>(_LoginOut_QNAME, LoginResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Sirket }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "Sirket")
    public JAXBElement<Sirket> createSirket(Sirket value) {
        return new JAXBElement<Sirket>(_Sirket_QNAME, Sirket.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link OzetRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "OzetRequest")
    public JAXBElement<OzetRequest> createOzetRequest(OzetRequest value) {
        return new JAXBElement<OzetRequest>(_OzetRequest_QNAME, OzetRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLOlusturResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "XMLOlusturOut")
    public JAXBElement<XMLOlusturResponse> createXMLOlusturOut(XMLOlusturResponse value) {
        return new JAXBElement<XMLOlusturResponse>(_XMLOlusturOut_QNAME, XMLOlusturResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterListesiResponse }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterListesiOut")
    public JAXBElement<DefterListesiResponse> createDefterListesiOut(DefterListesiResponse value) {
        return new JAXBElement<DefterListesiResponse>(_DefterListesiOut_QNAME, DefterListesiResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link UpdateOzetRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "UpdateOzetRequest")
    public JAXBElement<UpdateOzetRequest> createUpdateOzetRequest(UpdateOzetRequest value) {
        return new JAXBElement<UpdateOzetRequest>(_UpdateOzetRequest_QNAME, UpdateOzetRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterOlusturRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterOlusturRequest")
    public JAXBElement<DefterOlusturRequest> createDefterOlusturRequest(DefterOlusturRequest value) {
        return new JAXBElement<DefterOlusturRequest>(_DefterOlusturRequest_QNAME, DefterOlusturRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link DefterDurumRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "DefterDurumRequest")
    public JAXBElement<DefterDurumRequest> createDefterDurumRequest(DefterDurumRequest value) {
        return new JAXBElement<DefterDurumRequest>(_DefterDurumRequest_QNAME, DefterDurumRequest.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ZamanDamgaliImzaliRequest }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://webService.edefter.rentenix.com.tr/server", name = "ZamanDamgaliImzaliRequest")
    public JAXBElement<ZamanDamgaliImzaliRequest> createZamanDamgaliImzaliRequest(ZamanDamgaliImzaliRequest value) {
        // A new operation needs three things here: a QName constant, an @XmlElementDecl method
        // like this one, and a no-argument creator for its type. JAXB reads this @XmlRegistry
        // class when a context is built for the package, so an element left out is unknown to that
        // context.
        return new JAXBElement<ZamanDamgaliImzaliRequest>(_ZamanDamgaliImzaliRequest_QNAME, ZamanDamgaliImzaliRequest.class, null, value);
    }

}
