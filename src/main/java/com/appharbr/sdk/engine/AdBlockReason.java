/*
 * Reasons an ad is blocked; BlockChecker records one for each matching check.
 */
package com.appharbr.sdk.engine;

public enum AdBlockReason {
    BLOCKED_HOST, BLOCKED_CREATIVE_ID, BLOCKED_HTML
}
