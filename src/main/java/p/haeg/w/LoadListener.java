/*
 * Receives a load's status, a name and the response.
 */
package p.haeg.w;

public interface LoadListener<T> {
    void onResult(LoadStatus status, String name, T response);
}
