package flipboard.gui.section;

import android.widget.Toast;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.FLToast;

import java.util.List;

class SectionFragment$40 implements Runnable {
    final List freshItems;
    final SectionFragment fragment;

    SectionFragment$40(SectionFragment sectionFragment, List freshItems) {
        this.fragment = sectionFragment;
        this.freshItems = freshItems;
    }

    /**
     * Adds the fresh items and clears the section's updating state. The toast appears only if an
     * activity is still available.
     */
    @Override
    public void run() {
        this.fragment.addSections(this.freshItems, true);
        this.fragment.section.setUpdating(false);
        FlipboardActivity refreshActivity = SectionFragment.getFlipboardActivity(this.fragment);
        if (refreshActivity != null) {
            FLToast.makeText(refreshActivity, "Refreshed", Toast.LENGTH_SHORT).show();
        }
    }
}
