package flipboard.activities;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class FlipboardFragment extends Fragment {
}
