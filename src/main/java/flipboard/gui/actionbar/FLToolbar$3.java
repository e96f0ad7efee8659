/*
 * Navigation click handler that opens the given section with the given extras and closes the
 * current screen.
 */
package flipboard.gui.actionbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.service.Section;

class FLToolbar$3 implements View.OnClickListener {
    final FLToolbar toolbar;
    final Section section;
    final Bundle extras;

    FLToolbar$3(FLToolbar toolbar, Section section, Bundle extras) {
        this.toolbar = toolbar;
        this.section = section;
        this.extras = extras;
    }

    @Override
    public void onClick(View view) {
        Intent intent = section.createIntent(toolbar.activity, extras);
        intent.putExtra("launched_by_flipboard_activity", false);
        intent.putExtra("launched_by_sstream", true);
        // Finishing right after the start drops the current screen from the back stack, and
        // overridePendingTransition puts the back-slide animations on this switch.
        toolbar.activity.startActivity(intent);
        toolbar.activity.overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
        toolbar.activity.finish();
    }
}
