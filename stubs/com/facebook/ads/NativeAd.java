// Stand-in for Meta Audience Network's NativeAd.
package com.facebook.ads;

public class NativeAd {
}
