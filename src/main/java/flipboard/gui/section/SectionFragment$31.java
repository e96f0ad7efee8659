/*
 * Action that ignores its argument and calls refreshPage on the captured fragment.
 */
package flipboard.gui.section;

import rx.functions.Action1;

class SectionFragment$31 implements Action1 {
    final SectionFragment fragment;

    SectionFragment$31(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public void call(Object obj) {
        this.fragment.refreshPage();
    }
}
