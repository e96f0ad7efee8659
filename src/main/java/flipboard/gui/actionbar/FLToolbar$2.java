/*
 * Sends taps on the toolbar's navigation icon to the owning activity's handleHomePressed.
 */
package flipboard.gui.actionbar;

import android.view.View;

class FLToolbar$2 implements View.OnClickListener {
    final FLToolbar toolbar;

    FLToolbar$2(FLToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.activity.handleHomePressed();
    }
}
