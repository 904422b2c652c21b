package p.haeg.w;

/**
 * The mediated ad is null when the network served the ad directly.
 */
public class Mediator {
    private final MediatedAd mediatedAd;

    public Mediator(MediatedAd mediatedAd) {
        this.mediatedAd = mediatedAd;
    }

    public MediatedAd getMediatedAd() {
        return mediatedAd;
    }
}
