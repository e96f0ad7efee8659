package flipboard.app;

import android.app.Application;

import com.google.gson.Gson;

import flipboard.model.SectionPageTemplate;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.AppStateHelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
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
        try (Reader reader = new InputStreamReader(getResources().openRawResource(R.raw.page_templates), StandardCharsets.UTF_8)) {
            pageTemplates = Arrays.asList(new Gson().fromJson(reader, SectionPageTemplate[].class));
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
