/*
 * Lifecycle moments that callbacks can subscribe to through EventCallback.
 */
package p.haeg.w;

public enum AdLifecycleEvent {
    BEFORE_AD_FORCE_CLOSED
}
