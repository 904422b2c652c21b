/*
 * Keeps the ad manager params and hands back the ad object they carry.
 */
package p.haeg.w;

public class NativeAdHandler {
    public final AdManagerParams adManagerParams;

    public NativeAdHandler(AdManagerParams adManagerParams) {
        this.adManagerParams = adManagerParams;
    }

    public Object getAdObject() {
        return adManagerParams.getAd();
    }
}
