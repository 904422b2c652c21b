/*
 * Notified when a session is paused.
 */
package p.haeg.w;

public interface SessionLifecycleListener {
    void onSessionPaused();
}
