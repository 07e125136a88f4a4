// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

import tr.gov.tubitak.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.tubitak.uekae.esya.api.xmlsignature.resolver.OfflineResolver;

/** What a signing or a check works with: base folder, configuration, document, resolvers. */
public class Context {
	private final String baseURI;
	private Config config;
	private Document document;
	private final List<OfflineResolver> resolvers = new ArrayList<>();

	public Context() {
		baseURI = null;
	}

	public Context(File baseDir) {
		baseURI = baseDir.toURI().toString();
	}

	public String getBaseURI() {
		return baseURI;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public void addExternalResolver(OfflineResolver resolver) {
		resolvers.add(resolver);
	}

	public List<OfflineResolver> getResolvers() {
		return resolvers;
	}
}
