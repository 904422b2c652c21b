/*
 * Builds an AdEventHandler whose fresh AdState starts from the display data's load info and
 * display info, with zero clicks.
 */
package p.haeg.w;

public class AdEventHandlerFactory {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public AdEventHandler create(AdDisplayData<?> data) {
            return new AdEventHandler(new AdState(data.loadInfo, data.displayInfo));
        }
    }
}
