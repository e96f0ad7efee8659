package flipboard.activities;

/**
 * A service's sign-in screen (extra "service"). Sign-in services are not rebuilt here: a plain
 * stand-in screen.
 */
public class ServiceLoginActivity extends FlipboardActivity {
}
