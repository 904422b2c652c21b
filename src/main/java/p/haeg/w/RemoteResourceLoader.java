/*
 * Base for loaders of remote resources: a subclass supplies the HTTP request, and load runs it on
 * the shared single-thread TaskExecutor with no completion callback. reportError only logs the
 * key, code and message under the given tag.
 */
package p.haeg.w;

import android.util.Log;

public abstract class RemoteResourceLoader<T> {
    public final AdRequestInfo request;
    public final Class<T> clazz;
    private final LoadListener<T> listener;

    public RemoteResourceLoader(AdRequestInfo request, Class<T> clazz, LoadListener<T> listener) {
        this.request = request;
        this.clazz = clazz;
        this.listener = listener;
    }

    public LoadListener<T> getListener() {
        return listener;
    }

    public void load() {
        // buildRequest runs here on the caller's thread, because the method reference evaluates it
        // at once; only the request's run goes to the executor.
        TaskExecutor.getInstance().execute(new ExecutorTask(buildRequest()::run), null);
    }

    public void reportError(String tag, String key, int code, String message) {
        Log.e(tag, key + ": error " + code + ", " + message);
    }

    public abstract HttpRequest<T> buildRequest();

    public abstract boolean isTextResponse();

    public abstract Class<T> getResponseClass();
}
