/*
 * Performs one blocking HTTP request on the calling thread and reports through RequestCallback,
 * using a name taken from the URL's last path segment.
 */
package p.haeg.w;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * run() hands a 2xx answer's body text to onSuccess, another status or an I/O failure to onFailure.
 */
public class HttpRequest<T> {
    public final HttpMethod method;
    public final String url;
    public final RequestCallback<T> callback;

    public HttpRequest(HttpMethod method, String url, RequestCallback<T> callback) {
        this.method = method;
        this.url = url;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void run() {
        // Takes the text after the last slash: a/b/c.json gives c.json, and a URL without a slash
        // is used whole.
        String name = url.substring(url.lastIndexOf('/') + 1);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            // getResponseCode returns -1 for a reply that is not valid HTTP, which goes to
            // onFailure as its status.
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                callback.onFailure(name, code, connection.getResponseMessage());
                return;
            }
            try (InputStream body = connection.getInputStream()) {
                // The body is decoded as UTF-8 and reaches onSuccess as a String, whatever T
                // names.
                callback.onSuccess(name, url, (T) new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // A malformed URL, a protocol error or a connection failure all report status -1 with
            // the exception text.
            callback.onFailure(name, -1, e.toString());
        }
    }
}
