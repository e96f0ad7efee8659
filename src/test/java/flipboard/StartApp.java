/*
 * Boots the app under Robolectric against the test backend, optionally signs in, opens one
 * activity with extras read from a JSON file, and records what it shows as a PNG and as printed
 * text. The backend must be up in @BeforeClass so its URL is set before the app starts for the
 * test. start then waits through AppTestRunner.await for sign-in and config before it builds the
 * activity.
 */
package flipboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import flipboard.service.FlipboardManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in backend, boots the app from its manifest
 * under Robolectric (pointed at the backend), signs in with -Dlogin=username:password, waits for the config,
 * starts the activity named by -Dactivity with the extras of the JSON file -Dextras (where
 * ${backend} stands for the backend's URL), lets the main looper run, saves a PNG of the window
 * under target/ and prints what it shows.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void startBackend() throws Exception {
        System.out.println("Backend: " + AppTestRunner.backend().url());
    }

    @Test
    public void start() throws Exception {
        if (System.getProperty("login") != null) {
            // Only the first colon splits, so the password may itself contain colons, but the
            // value must have at least one.
            String[] login = System.getProperty("login").split(":", 2);
            // The callback ignores the result; success is seen by polling isLoggedIn.
            FlipboardManager.instance.login(login[0], login[1], (source, message, arg) -> { });
            AppTestRunner.await(FlipboardManager::isLoggedIn);
        }
        // The activity opens only once the config has arrived, whether signed in or not.
        AppTestRunner.await(() -> FlipboardManager.instance.configSetting != null);
        Intent intent = new Intent();
        String extras = System.getProperty("extras");
        if (extras != null) {
            // Gson reads the JSON object into a Map whose numbers are all Doubles, which the
            // branches below sort back out.
            Map<?, ?> values = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(extras))).replace("${backend}", AppTestRunner.backend().url()), Map.class);
            for (Map.Entry<?, ?> entry : values.entrySet()) {
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                    intent.putExtra(key, ((Double) value).intValue());
                } else {
                    // Strings go in as they are; lists, objects and null are stored as their JSON
                    // text.
                    intent.putExtra(key, value instanceof String ? (String) value : new Gson().toJson(value));
                }
            }
        }
        Class<? extends Activity> activityClass = Class.forName(System.getProperty("activity", "flipboard.activities.FlipboardActivity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), activityClass)).setup().get();
        // Twenty rounds of running the main looper's queued work with 100 ms pauses give
        // background work about two seconds to post results back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file is named after the activity class, so later runs of the same activity overwrite
        // it.
        File png = new File("target", activityClass.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Activity: " + activity);
        System.out.println("PNG: " + png.getAbsolutePath());
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts print depth first in child order, and empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
