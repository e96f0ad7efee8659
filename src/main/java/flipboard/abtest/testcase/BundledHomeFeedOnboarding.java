package flipboard.abtest.testcase;

/**
 * The A/B test of an onboarding with a bundled home feed. This build enrolls no device in it.
 */
public class BundledHomeFeedOnboarding {
    public static boolean isActive() {
        return false;
    }
}
