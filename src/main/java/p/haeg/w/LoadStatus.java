/*
 * Outcome a LoadListener receives: success or failure.
 */
package p.haeg.w;

public enum LoadStatus {
    SUCCESS, FAILURE
}
