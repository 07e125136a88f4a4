// Stand-in for the third-party e-signature library, written from its callers in 002_edefter.
package tr.gov.tubitak.uekae.esya.api.xmlsignature.document;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileDocument {
	private final File file;

	public FileDocument(File file) {
		this.file = file;
	}

	public InputStream getStream() throws IOException {
		return new FileInputStream(file);
	}
}
