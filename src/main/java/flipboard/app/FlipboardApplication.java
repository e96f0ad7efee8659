package flipboard.app;

import android.app.Application;

import flipboard.json.JsonSerializationWrapper;
import flipboard.model.SectionPageTemplate;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.AppStateHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * The application: the class the host starts first.
 */
public class FlipboardApplication extends Application {
    public static FlipboardApplication instance;
    /** The page layouts, from res/raw/page_templates.json. */
    public List<SectionPageTemplate> pageTemplates;
    /** The screen is at least 600dp wide in both orientations. */
    public boolean isTablet;

    public boolean isPhone() {
        return !isTablet;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isTablet = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        try (InputStream in = getResources().openRawResource(R.raw.page_templates)) {
            pageTemplates = Arrays.asList(JsonSerializationWrapper.readJson(in, SectionPageTemplate[].class));
        } catch (IOException e) {
            throw new IllegalStateException("page templates unreadable", e);
        }
        AppStateHelper.create(this);
        new FlipboardManager(this);
    }

    /** Covers show a magazine's article count unless the preference "show_article_count" turns it off. */
    public boolean shouldShowArticleCount() {
        return FlipboardManager.instance.prefs.getBoolean("show_article_count", true);
    }
}
