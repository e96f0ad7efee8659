/*
 * Sends a click on the view it is attached to into the target cover's inviteContributors, through
 * the debouncing click base.
 */
package flipboard.gui.section.cover;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The invite button's click: asks the cover to invite contributors.
 */
class SectionCover$$ViewInjector$1 extends DebouncingOnClickListener {
   final SectionCover target;
   final SectionCover$$ViewInjector injector;

   SectionCover$$ViewInjector$1(SectionCover$$ViewInjector injector, SectionCover target) {
      this.injector = injector;
      this.target = target;
   }

   @Override
   public void doClick(View view) {
      // Only the target cover acts; the clicked view is not looked at.
      this.target.inviteContributors();
   }
}
