/*
 * Receives a request's result: success with a URL and response, or failure with a code and
 * message.
 */
package p.haeg.w;

public interface RequestCallback<T> {
    void onSuccess(String name, String url, T response);

    void onFailure(String name, int code, String message);
}
