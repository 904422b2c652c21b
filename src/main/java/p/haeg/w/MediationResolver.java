package p.haeg.w;

public final class MediationResolver {
    public static final MediationResolver INSTANCE = new MediationResolver();

    /**
     * Null without an ad unit id. An ad reported by another SDK than its network came mediated.
     */
    public Mediator resolve(AdInfo adInfo, String network) {
        if (adInfo.unitId == null || adInfo.unitId.isEmpty()) {
            return null;
        }
        if (network.equalsIgnoreCase(adInfo.getExtras().getString("reported_sdk"))) {
            return new Mediator(null);
        }
        return new Mediator(new MediatedAd(new NativeTracker(), new NativeAdData(adInfo.getCreativeId(), adInfo)));
    }
}
