package flipboard.service;

/**
 * What the ad manager tells its observers (the argument is the ad).
 */
public enum FLAdManager$Message {
    AD_RECEIVED
}
