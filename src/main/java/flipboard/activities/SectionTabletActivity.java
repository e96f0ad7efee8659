package flipboard.activities;

/**
 * The section screen. A stand-in until the section-screen issue fills it: the re-login flow closes
 * open section screens.
 */
public class SectionTabletActivity extends FlipboardActivity {
}
