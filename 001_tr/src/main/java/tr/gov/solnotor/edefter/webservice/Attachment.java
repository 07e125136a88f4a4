/*
 * Serializable bean pairing a file name with its raw bytes, plus a static Axis TypeDesc that maps
 * it onto the attachment XML type in the service namespace; the stub reads Attachment responses
 * through this mapping.
 */
package tr.gov.solnotor.edefter.webservice;

public class Attachment implements java.io.Serializable {
    private java.lang.String fileName;

    /**
     * The getter and setter hand over this array reference itself, so later changes made by the
     * caller show through.
     */
    private byte[] binaryData;

    public Attachment() {
    }

    public java.lang.String getFileName() {
        return fileName;
    }

    public void setFileName(java.lang.String fileName) {
        this.fileName = fileName;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }

    public void setBinaryData(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    // Type metadata: the service names the file element "name"
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(Attachment.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://webservice.edefter.solnotor.gov.tr/", "attachment"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fileName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        // Both elements have minOccurs 0, so a message may leave out the name or the data.
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("binaryData");
        elemField.setXmlName(new javax.xml.namespace.QName("", "binaryData"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "base64Binary"));
        elemField.setMinOccurs(0);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Axis finds this static method by reflection when it needs the field-to-element mapping for
     * Attachment.
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
