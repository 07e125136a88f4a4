// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.resolver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.xml.security.signature.XMLSignatureInput;
import org.apache.xml.security.utils.resolver.ResourceResolverContext;
import org.apache.xml.security.utils.resolver.ResourceResolverException;
import org.apache.xml.security.utils.resolver.ResourceResolverSpi;

/** Resolves registered URIs (e.g. signature policies) to local files; a URI registered with no file is not resolved. */
public class OfflineResolver extends ResourceResolverSpi {
	private final Map<String, String[]> files = new HashMap<>();

	public void register(String uri, String path, String mimeType) {
		files.put(uri, new String[] { path, mimeType });
	}

	@Override
	public boolean engineCanResolveURI(ResourceResolverContext context) {
		String[] file = files.get(context.uriToResolve);
		return file != null && file[0] != null;
	}

	@Override
	public XMLSignatureInput engineResolveURI(ResourceResolverContext context) throws ResourceResolverException {
		String[] file = files.get(context.uriToResolve);
		try {
			XMLSignatureInput input = new XMLSignatureInput(Files.readAllBytes(Paths.get(file[0])));
			input.setSourceURI(context.uriToResolve);
			input.setMIMEType(file[1]);
			return input;
		} catch (IOException e) {
			throw new ResourceResolverException("generic.EmptyMessage", e, context.attr, context.baseUri);
		}
	}
}
