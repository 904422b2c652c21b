/*
 * Picks the native ad handler from the mediation type: Mintegral native ads get a
 * MintegralNativeWrapper, and every other type gets a plain NativeAdHandler.
 */
package p.haeg.w;

public class NativeAdFactory {

    public static NativeAdHandler create(AdManagerParams adManagerParams) {
        if (adManagerParams.getMediationType() == MediationType.MINTEGRAL_NATIVEAD) {
            return new MintegralNativeWrapper(adManagerParams);
        }
        return new NativeAdHandler(adManagerParams);
    }
}
