package p.haeg.w;

/**
 * While the settings hold it, MAX rewarded ads are tracked.
 */
public class AppLovinRewardedConfig {
}
