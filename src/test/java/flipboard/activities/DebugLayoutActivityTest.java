/*
 * Checks how the debug layout screen lists the application's page templates on a phone and on a
 * tablet, and how it moves to one template's details and back. assertListsEveryTemplate builds
 * each row from the adapter and compares it with the template at the same index. Every test
 * therefore relies on the adapter keeping the order of
 * FlipboardApplication.instance.pageTemplates.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import flipboard.AppTestRunner;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.SectionPageTemplate;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
public class DebugLayoutActivityTest {
    private final List<SectionPageTemplate> templates = FlipboardApplication.instance.pageTemplates;

    /** Checks that the list shows every template's name and description and the given number of previews. */
    private void assertListsEveryTemplate(AbsListView list, int previews) {
        assertEquals(templates.size(), list.getAdapter().getCount());
        for (int i = 0; i < templates.size(); i++) {
            // Passing no view to reuse asks the adapter for a fresh row each time.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            assertEquals("Name: " + templates.get(i).name, ((TextView) row.getChildAt(0)).getText().toString());
            assertEquals("Description: " + templates.get(i).description, ((TextView) row.getChildAt(1)).getText().toString());
            // The third child holds the previews, and its child count is the number drawn per
            // template.
            assertEquals(previews, ((ViewGroup) row.getChildAt(2)).getChildCount());
        }
    }

    @Test
    public void phoneListsEveryTemplateWithOnePreview() {
        DebugLayoutActivity activity = Robolectric.setupActivity(DebugLayoutActivity.class);
        // A non-empty list keeps the row loop from passing without checking anything.
        assertFalse(templates.isEmpty());
        assertListsEveryTemplate(activity.findViewById(R.id.list), 1);
    }

    /**
     * The qualifiers give an 800dp-wide landscape screen, which uses a different layout.
     */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletListsEveryTemplateInTwoColumnsWithTwoPreviews() {
        DebugLayoutActivity activity = Robolectric.setupActivity(DebugLayoutActivity.class);
        // The tablet layout has no view with the list id, so the grid is reached as the first
        // child of the content's first child.
        assertNull(activity.findViewById(R.id.list));
        ViewGroup root = activity.findViewById(android.R.id.content);
        GridView grid = (GridView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals(2, grid.getNumColumns());
        assertListsEveryTemplate(grid, 2);
    }

    @Test
    public void tappingATemplateShowsItsDetailsAndBackReturnsToTheList() {
        DebugLayoutActivity activity = Robolectric.setupActivity(DebugLayoutActivity.class);
        AbsListView list = activity.findViewById(R.id.list);
        SectionPageTemplate template = templates.get(2);
        // Clicks position 2 with id 2, so at least three templates are needed.
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        String details = ((TextView) content.getChildAt(1)).getText().toString();
        assertTrue(details, details.startsWith("name: " + template.name + "\ndescription: " + template.description + "\n"));
        // Template 2 splits the portrait page into a top half and a bottom half, each full width.
        assertTrue(details, details.contains("portraitAreas: [{x=0.0, y=0.0, width=1.0, height=0.5}, {x=0.0, y=0.5, width=1.0, height=0.5}]"));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back removes the details view, and the list is visible.
        assertEquals(1, content.getChildCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
