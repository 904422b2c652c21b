package p.haeg.w;

/**
 * The tracker of one bound native ad.
 */
public class NativeTracker {
}
