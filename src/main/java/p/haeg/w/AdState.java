/*
 * Mutable per-ad record; AdEventHandler writes its package-private fields directly, while the
 * getters expose load info and display time.
 */
package p.haeg.w;

public class AdState {
    AdInfo loadInfo;
    long displayInfo;
    int clicks;
    boolean closed;
    boolean finished;

    public AdState(AdInfo loadInfo, long displayInfo) {
        this.loadInfo = loadInfo;
        this.displayInfo = displayInfo;
    }

    public AdInfo getLoadInfo() {
        return loadInfo;
    }

    public long getDisplayInfo() {
        return displayInfo;
    }
}
