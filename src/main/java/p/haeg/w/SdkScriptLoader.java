/*
 * Loads a remote script as text with one GET request and reports the outcome to the loader's
 * listener.
 */
package p.haeg.w;

public class SdkScriptLoader extends RemoteResourceLoader<Object> {
    public SdkScriptLoader(AdRequestInfo request, Class<Object> clazz, LoadListener<Object> listener) {
        super(request, clazz, listener);
    }

    @Override
    public HttpRequest<Object> buildRequest() {
        HttpRequest<Object> request = new HttpRequest<>(HttpMethod.GET, "https://scripts.example/sdk/v1/sdk.min.js", new RequestCallback<Object>() {
            @Override
            public void onSuccess(String name, String url, Object response) {
                if (getListener() != null) {
                    getListener().onResult(LoadStatus.SUCCESS, name, response);
                }
            }

            @Override
            public void onFailure(String name, int code, String message) {
                // The failure is reported first. The listener then gets FAILURE with a null
                // payload and a text built from the code and message, such as a newline followed
                // by "Error Code: 404, message: Not Found".
                reportError("Wrapper", "ge_sdk_w_exist", code, message);
                if (getListener() != null) {
                    getListener().onResult(LoadStatus.FAILURE, "\nError Code: " + code + ", message: " + message, null);
                }
            }
        });
        return request;
    }

    @Override
    public boolean isTextResponse() {
        return true;
    }

    @Override
    public Class<Object> getResponseClass() {
        return null;
    }
}
