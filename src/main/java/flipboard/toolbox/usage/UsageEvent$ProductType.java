package flipboard.toolbox.usage;

/** The product whose usage an event reports. */
public enum UsageEvent$ProductType {
    flipboard
}
