/*
 * Ad formats; ConfigRegistry keys its configs by SDK name, a slash and this name.
 */
package com.appharbr.sdk.engine.adformat;

public enum AdFormat {
    BANNER, REWARDED, NATIVE
}
