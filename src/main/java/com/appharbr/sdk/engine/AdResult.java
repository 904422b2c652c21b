/*
 * Immutable snapshot of block reasons: the constructor copies the given set into its own, so later
 * changes to that set never show here.
 */
package com.appharbr.sdk.engine;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AdResult {
    private final Set<AdBlockReason> reasons;

    public AdResult(Set<AdBlockReason> reasons) {
        this.reasons = Collections.unmodifiableSet(new HashSet<>(reasons));
    }

    public Set<AdBlockReason> getReasons() {
        return reasons;
    }
}
