package flipboard.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import flipboard.model.FeedItem;

import java.util.Collections;
import java.util.List;

/**
 * Shows an item's JSON (a debug tool): the item of the intent's "feedItemId" in the section of
 * "sectionId" of an open section screen.
 */
public class JsonExplorerActivity extends FlipboardActivity {
    FeedItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String itemId = getIntent().getStringExtra("feedItemId");
        String sectionId = getIntent().getStringExtra("sectionId");
        forEachActivity(SectionTabletActivity.class, screen -> {
            SectionTabletActivity sectionScreen = (SectionTabletActivity) screen;
            if (item == null && sectionScreen.section != null && sectionScreen.section.meta.remoteid.equals(sectionId)) {
                item = find(sectionScreen.section.items, itemId);
            }
        });
        TextView text = new TextView(this);
        text.setText(item == null ? "No item " + itemId : new GsonBuilder().setPrettyPrinting().create().toJson(item));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        getTitleBar().setTitle(itemId);
    }

    /** The item of the id among the items, or their items. */
    private static FeedItem find(List<FeedItem> items, String id) {
        for (FeedItem item : items == null ? Collections.<FeedItem>emptyList() : items) {
            FeedItem found = id.equals(item.id) ? item : find(item.items, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
