/*
 * Checks that storing true under the implicit-share key in the app's default shared preferences
 * makes Facebook.implicit_share_facebook read true.
 */
package flipboard.settings;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import flipboard.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FacebookTest {
    @Test
    public void implicitShareSettingReadsBackWhatWasStored() {
        // commit() writes synchronously, so the value is stored before the field is read.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("facebook_implicit_share_facebook", true).commit();
        assertTrue(Facebook.implicit_share_facebook);
    }
}
