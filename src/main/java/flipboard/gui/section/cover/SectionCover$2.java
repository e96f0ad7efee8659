package flipboard.gui.section.cover;

import android.view.View;

/**
 * The invite container was laid out: where it would reach up over the title, the invite button
 * gives way.
 */
class SectionCover$2 implements View.OnLayoutChangeListener {
   final SectionCover cover;

   SectionCover$2(SectionCover cover) {
      this.cover = cover;
   }

   @Override
   public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      if (this.cover.titleTextView.getVisibility() != View.GONE && top < this.cover.titleTextView.getBottom()) {
         this.cover.hideInviteButton();
      }
   }
}
