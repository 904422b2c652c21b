/*
 * Ad SDKs the engine tells apart; ConfigRegistry looks MAX up under the APPLOVIN entries.
 */
package com.appharbr.sdk.engine;

public enum AdSdk {
    GAM, ADMOB, MAX, APPLOVIN, MINTEGRAL, INMOBI, FACEBOOK, VUNGLE, PANGLE, MYTARGET, PREBID, ADCOLONY
}
