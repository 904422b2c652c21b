/*
 * Unit id and ad id pair, as buildAdData produces for a native ad.
 */
package p.haeg.w;

public class AdRequestInfo {
    public final String unitId;
    public final String adId;

    public AdRequestInfo(String unitId, String adId) {
        this.unitId = unitId;
        this.adId = adId;
    }
}
