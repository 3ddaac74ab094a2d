/*
 * Holds one web message payload, either text or a byte array, together with the ports sent with
 * it. The constructor that is used fixes dataType, 0 for text and 1 for bytes, and the accessor
 * checks it before returning data.
 */
package app.webkit.compat;

import java.util.Objects;

public class WebMessagePayload {
    private final String stringData;
    private final byte[] arrayBuffer;
    private final WebMessagePort[] ports;
    private final int dataType;

    public WebMessagePayload(String string, WebMessagePort[] ports) {
        this.stringData = string;
        this.arrayBuffer = null;
        this.ports = ports;
        this.dataType = 0;
    }

    public WebMessagePayload(byte[] arrayBuffer, WebMessagePort[] ports) {
        Objects.requireNonNull(arrayBuffer);
        this.arrayBuffer = arrayBuffer;
        this.stringData = null;
        this.ports = ports;
        this.dataType = 1;
    }

    /**
     * A byte payload read through getStringData throws IllegalStateException with "ArrayBuffer
     * expected, but got String". The text constructor accepts a null string, while the byte
     * constructor throws NullPointerException on a null array.
     */
    private void checkDataType(int dataType) {
        if (dataType != this.dataType) {
            throw new IllegalStateException("Wrong data accessor type detected. " + dataTypeName(this.dataType) + " expected, but got " + dataTypeName(dataType));
        }
    }

    private String dataTypeName(int dataType) {
        if (dataType == 0) {
            return "String";
        } else if (dataType != 1) {
            return "Unknown";
        } else {
            return "ArrayBuffer";
        }
    }

    public String getStringData() {
        checkDataType(0);
        return this.stringData;
    }
}
