/*
 * Collects data from a weakly held ad, can reload its settings, and exposes what it gathered
 * through getData.
 */
package p.haeg.w;

import java.lang.ref.WeakReference;

public interface AdDataCollector<T> {
    void collect(WeakReference<T> adRef);

    void refreshConfig();

    Object getData();
}
