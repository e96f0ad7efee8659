package flipboard.gui.section;

import android.content.DialogInterface;

import flipboard.gui.section.item.PostItemView;

/**
 * Lays the post out the way picked (the picker's entries are PostItemView's layouts, in order).
 */
class SectionFragment$44$2 implements DialogInterface.OnClickListener {
    final SectionFragment$44 parent;

    SectionFragment$44$2(SectionFragment$44 outer) {
        this.parent = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((PostItemView) parent.view).setLayout(which);
    }
}
