/*
 * Categories a UsageEvent is created with; trackEvent uses general.
 */
package flipboard.toolbox.usage;

public enum UsageEvent$EventCategory {
    general, app
}
