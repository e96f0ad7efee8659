/*
 * The two app-state changes AppStateHelper reports to its observers.
 */
package flipboard.toolbox;

public enum AppStateHelper$Message {
    BACKGROUNDED, FOREGROUNDED
}
