/*
 * Watches the cover's section and, on any message, redraws the contributor row for the item the
 * cover holds.
 */
package flipboard.gui.section.cover;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.Section$Message;
import flipboard.toolbox.Observer;

/**
 * The cover's section changed: its contributors are shown anew, on the main thread.
 */
class SectionCover$4 implements Observer<Section, Section$Message, Object> {
   final SectionCover cover;
   final Section section;

   SectionCover$4(SectionCover cover, Section section) {
      this.cover = cover;
      this.section = section;
   }

   @Override
   public void onNotify(Section source, Section$Message message, Object arg) {
      // The view work is posted to the main thread; cover.item is read when the task runs, so it
      // is the item shown at that point.
      FlipboardManager.instance.postOnMainThread(() -> SectionCover.showContributors(this.cover, this.section, this.cover.item));
   }
}
