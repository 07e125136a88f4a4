/*
 * Unchecked exception for this package that can carry a related object, so a handler can see which
 * item failed; only the message-and-object constructor sets it, and the other constructors leave
 * it null.
 */
package tr.com.rentenix.edefter.util;

public class LucaEDefterException extends RuntimeException {
    private Object related;

    private static final long serialVersionUID = -5667737366605487904L;

    public LucaEDefterException(String message, Object related) {
        super(message);
        this.related = related;
    }

    public LucaEDefterException(String message, Throwable cause) {
        super(message, cause);
    }

    public LucaEDefterException(String message) {
        super(message);
    }

    public LucaEDefterException(Throwable cause) {
        super(cause);
    }

    public Object getRelated() {
        return related;
    }

    public void setRelated(Object related) {
        this.related = related;
    }
}
