// Stand-in for the timestamp authority (TSA): RFC 3161 over HTTP at http://127.0.0.1:18084/tsa, made with
// BouncyCastle. HTTP Basic user and password are checked against stubs/tsa-users.properties (user=password).
// The TSA certificate is made at start, issued by the test CA of stubs/softhsm.sh (stubs/work/ca.pem) when present.
package tr.com.rentenix.standins;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

public class TsaServer {

	static void start() throws Exception {
		Properties kullanicilar = new Properties();
		try (InputStream in = new FileInputStream("stubs/tsa-users.properties")) {
			kullanicilar.load(in);
		}
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		KeyPair kp = g.generateKeyPair();
		X500Name ad = new X500Name("CN=Test Zaman Damgasi,O=Test,C=TR"), yayinci = ad;
		PrivateKey imzalayan = kp.getPrivate();
		List<X509Certificate> zincir = new ArrayList<>();
		File ca = new File("stubs/work/ca.pem"), caKey = new File("stubs/work/ca.key");
		if (ca.exists() && caKey.exists()) {
			try (InputStream in = new FileInputStream(ca)) {
				zincir.add((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in));
			}
			imzalayan = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(Files.readString(caKey.toPath()).replaceAll("-----[^-]+-----", ""))));
			yayinci = X500Name.getInstance(zincir.get(0).getSubjectX500Principal().getEncoded());
		}
		long simdi = System.currentTimeMillis();
		X509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(yayinci, BigInteger.valueOf(simdi), new Date(simdi - 86400000L), new Date(simdi + 3650L * 86400000L), ad, kp.getPublic());
		b.addExtension(Extension.extendedKeyUsage, true, new ExtendedKeyUsage(KeyPurposeId.id_kp_timeStamping));
		X509Certificate sertifika = new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(imzalayan)));
		zincir.add(0, sertifika);
		TimeStampTokenGenerator tg = new TimeStampTokenGenerator(new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", kp.getPrivate(), sertifika),
				new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)), new ASN1ObjectIdentifier("1.2.3.4.1"));
		tg.addCertificates(new JcaCertStore(zincir));
		TimeStampResponseGenerator rg = new TimeStampResponseGenerator(tg, TSPAlgorithms.ALLOWED);
		AtomicLong seri = new AtomicLong(simdi);
		PortalServer.sunucu(18084, ex -> {
			String a = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
			String[] k = a.startsWith("Basic ") ? new String(Base64.getDecoder().decode(a.substring(6).trim()), UTF_8).split(":", 2) : new String[0];
			if (k.length < 2 || !k[1].equals(kullanicilar.getProperty(k[0]))) {
				ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"TSA\"");
				PortalServer.yanit(ex, 401, PortalServer.TEXT, "Zaman damgası kullanıcı adı veya parolası hatalı.");
			} else if (!ex.getRequestURI().getPath().equals("/tsa")) {
				PortalServer.yanit(ex, 404, PortalServer.TEXT, "Bulunamadı.");
			} else {
				// The body is parsed as a DER time-stamp query without checking for POST or for
				// the Content-Type application/timestamp-query that the HTTP transport of RFC 3161
				// names. The reply still carries application/timestamp-reply, as that transport
				// requires.
				TimeStampRequest r = new TimeStampRequest(ex.getRequestBody().readAllBytes());
				byte[] cevap;
				synchronized (rg) {
					cevap = rg.generate(r, BigInteger.valueOf(seri.incrementAndGet()), new Date()).getEncoded();
				}
				PortalServer.yanit(ex, 200, "application/timestamp-reply", cevap);
			}
		});
	}
}
