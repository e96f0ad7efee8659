package flipboard.app;

import android.app.Application;

import flipboard.service.FlipboardManager;
import flipboard.toolbox.AppStateHelper;

/**
 * The application: the class the host starts first.
 */
public class FlipboardApplication extends Application {
    public static FlipboardApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppStateHelper.create(this);
        new FlipboardManager(this);
    }
}
