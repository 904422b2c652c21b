// Stand-in for Google Mobile Ads' NativeCustomFormatAd.
package com.google.android.gms.ads.nativead;

public interface NativeCustomFormatAd {
}
