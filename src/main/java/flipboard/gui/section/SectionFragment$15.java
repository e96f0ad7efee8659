/*
 * Touch listener that hides the hint overlay when one is present and tells the fragment it was
 * touched; returning false leaves the event for other handlers.
 */
package flipboard.gui.section;

import android.view.MotionEvent;
import android.view.View;

class SectionFragment$15 implements View.OnTouchListener {
    final SectionFragment fragment;

    SectionFragment$15(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.fragment.hintOverlay != null) {
            this.fragment.hintOverlay.hide();
            SectionFragment.onTouched(this.fragment);
        }
        return false;
    }
}
