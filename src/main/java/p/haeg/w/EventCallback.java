/*
 * Pairs a lifecycle event with its handler; BaseAdWrapper.onAdBlocked runs the
 * BEFORE_AD_FORCE_CLOSED handlers with the ad, or with null once it is collected.
 */
package p.haeg.w;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventCallback {
    public final AdLifecycleEvent event;
    public final Function1<Object, Unit> callback;

    public EventCallback(AdLifecycleEvent event, Function1<Object, Unit> callback) {
        this.event = event;
        this.callback = callback;
    }
}
