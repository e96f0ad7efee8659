package flipboard.activities;

import android.content.Intent;

/** Gets the result of an activity started for it. */
public interface FlipboardActivity$ActivityResultListener {
    void onActivityResult(int resultCode, Intent data);
}
