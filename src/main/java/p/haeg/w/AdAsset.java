/*
 * A URL or creative id found in an ad; blocked is volatile because a deferred task may set it
 * after the asset list is handed out.
 */
package p.haeg.w;

public class AdAsset {
    public final String value;
    public volatile boolean blocked;

    public AdAsset(String value, boolean blocked) {
        this.value = value;
        this.blocked = blocked;
    }
}
