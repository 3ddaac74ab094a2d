/*
 * IOException that carries an HTTP status code. Every constructor leads to the three-argument one,
 * which appends the code to the message. For example, new HttpException(404) gives "Http request
 * failed, status code: 404".
 */
package image.core;

import java.io.IOException;

public final class HttpException extends IOException {
    private static final long serialVersionUID = 1L;
    private final int statusCode;

    public HttpException(int i) {
        this("Http request failed", i);
    }

    public HttpException(String str, int i) {
        this(str, i, (Throwable) null);
    }

    public HttpException(String str, int i, Throwable th) {
        super(str + ", status code: " + i, th);
        this.statusCode = i;
    }
}
