/*
 * A dialog lists every contributor of the cover's item, but only when the cover counts more than
 * one contributor; with one or none, a tap does nothing.
 */
package flipboard.gui.section.cover;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.dialog.FLAlertDialogFragment;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.service.Section;

import java.util.List;

/**
 * A tap on the contributor row, which may name only some of several contributors: a dialog names
 * them all.
 */
class SectionCover$5 implements View.OnClickListener {
   final SectionCover cover;
   final Section section;

   SectionCover$5(SectionCover cover, Section section) {
      this.cover = cover;
      this.section = section;
   }

   @Override
   public void onClick(View view) {
      if (this.cover.contributorCount > 1) {
         // The contributors are looked up again at tap time from the section and the item, so the
         // list matches the section as it is now.
         List<Contributor> contributors = ItemDisplayUtil.getContributors(this.section, this.cover.item);
         FLAlertDialogFragment dialog = new FLAlertDialogFragment();
         dialog.setTitle(R.string.contributors_title);
         // The list's own size is passed as the count, so the dialog is given the whole list of
         // names and not only the part the row shows.
         dialog.message = ItemDisplayUtil.getContributorNames(contributors, contributors.size()).toString();
         dialog.setPositiveButton(R.string.ok_button);
         // The cover's context is cast to FragmentActivity for its fragment manager; the dialog is
         // shown under the tag "contributors".
         dialog.show(((FragmentActivity) this.cover.getContext()).getSupportFragmentManager(), "contributors");
      }
   }
}
