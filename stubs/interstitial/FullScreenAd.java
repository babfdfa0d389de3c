package interstitial;

/** Stand-in for the ads SDK's loaded interstitial. */
public class FullScreenAd extends L1.a_2 {
}
