/*
 * Chooses a MediationType for a native ad from the ad SDK in the params, and for some SDKs from
 * the runtime class of the ad. It writes that type and the NATIVE format back into the params,
 * then builds the handler with NativeAdFactory.
 */
package p.haeg.w;

import com.appharbr.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class NativeAdMapper {

    public static NativeAdHandler createNativeAdapter(AdManagerParams adManagerParams) throws UnsupportedAdException {
    MediationType mediationType = null;

    switch (adManagerParams.getAdSdk()) {
        // For GAM, ADMOB and FACEBOOK the type depends on the ad's class; if no class check
        // matches, the type stays null and is still written to the params.
        case GAM:
            if (adManagerParams.getAd() instanceof NativeAd) {
                mediationType = MediationType.GAM_NATIVEAD;
            } else if (adManagerParams.getAd() instanceof NativeCustomFormatAd) {
                mediationType = MediationType.GAM_NATIVE_CUSTOM_AD;
            }
            break;
        case ADMOB:
            if (adManagerParams.getAd() instanceof NativeAd) {
                mediationType = MediationType.ADMOB_NATIVEAD;
            } else if (adManagerParams.getAd() instanceof NativeCustomFormatAd) {
                mediationType = MediationType.ADMOB_NATIVE_CUSTOM_AD;
            }
            break;
        // MAX and APPLOVIN share one native mediation type.
        case MAX:
        case APPLOVIN:
            mediationType = MediationType.MAX_NATIVE_AD;
            break;
        case MINTEGRAL:
            mediationType = MediationType.MINTEGRAL_NATIVEAD;
            break;
        case INMOBI:
            mediationType = MediationType.INMOBI_NATIVE;
            break;
        case FACEBOOK:
            if (adManagerParams.getAd() instanceof NativeBannerAd) {
                mediationType = MediationType.FACEBOOK_NATIVE_BANNER_AD;
            } else if (adManagerParams.getAd() instanceof com.facebook.ads.NativeAd) {
                mediationType = MediationType.FACEBOOK_NATIVEAD;
            }
            break;
        case VUNGLE:
            mediationType = MediationType.VUNGLE_NATIVE;
            break;
        case PANGLE:
            mediationType = MediationType.PANGLE_NATIVE;
            break;
        case MYTARGET:
            mediationType = MediationType.MYTARGET_NATIVE;
            break;
        case PREBID:
            // A Prebid ad that is a Google NativeAd is handled as GAM native; any other Prebid ad
            // gets the Prebid type.
            mediationType = (adManagerParams.getAd() instanceof NativeAd) ? MediationType.GAM_NATIVEAD : MediationType.PREBID_NATIVE;
            break;
        default:
            // SDKs without a case fail here, before the params are changed.
            throw new UnsupportedAdException("Do not support: " + adManagerParams.getAdSdk() + " NativeAd format");
    }

        adManagerParams.setMediationType(mediationType);
        adManagerParams.setAdFormat(AdFormat.NATIVE);
        return NativeAdFactory.create(adManagerParams);
    }

}
