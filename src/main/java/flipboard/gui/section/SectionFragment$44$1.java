package flipboard.gui.section;

import android.view.View;

import flipboard.util.Callback;

/**
 * Marks each view of the page for layout.
 */
class SectionFragment$44$1 implements Callback<View> {
    final SectionFragment$44 parent;

    SectionFragment$44$1(SectionFragment$44 outer) {
        this.parent = outer;
    }

    @Override
    public void call(View view) {
        view.forceLayout();
    }
}
