// Stand-in for Meta Audience Network's NativeBannerAd.
package com.facebook.ads;

public class NativeBannerAd {
}
