package flipboard.activities;

/**
 * A service's sign-in screen (extra "service"), a stand-in: a plain screen that signs in to no service.
 */
public class ServiceLoginActivity extends FlipboardActivity {
}
