/*
 * Immutable bundle of what a display needs: the weakly held ad, display info, load info, config
 * and a weak listener. AdEventHandlerFactory copies loadInfo and displayInfo into a new AdState.
 */
package p.haeg.w;

import java.lang.ref.WeakReference;

public class AdDisplayData<T> {
    public final WeakReference<T> adRef;
    public final long displayInfo;
    public final AdInfo loadInfo;
    public final Object config;
    public final WeakReference<Object> listenerRef;

    public AdDisplayData(WeakReference<T> adRef, long displayInfo, AdInfo loadInfo, Object config, WeakReference<Object> listenerRef) {
        this.adRef = adRef;
        this.displayInfo = displayInfo;
        this.loadInfo = loadInfo;
        this.config = config;
        this.listenerRef = listenerRef;
    }
}
