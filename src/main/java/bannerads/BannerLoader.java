package bannerads;

/**
 * Load callback handed to a BannerAdHolder. The banner listeners look it up on a load or a
 * failure but ask nothing of it, so it has no members.
 */
public final class BannerLoader {
}
