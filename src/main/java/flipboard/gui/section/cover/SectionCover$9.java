package flipboard.gui.section.cover;

import flipboard.model.FeedItem;
import flipboard.model.FeedSection;
import flipboard.model.Image;
import flipboard.service.Flap$TypedResultObserver;
import flipboard.service.FlipboardManager;

/**
 * The info of the item's section, asked for because the item has no cover image: the section's
 * image becomes the background while the cover still shows the item.
 */
class SectionCover$9 implements Flap$TypedResultObserver<FeedSection[]> {
   final SectionCover cover;
   final FeedItem item;

   SectionCover$9(SectionCover cover, FeedItem item) {
      this.cover = cover;
      this.item = item;
   }

   @Override
   public void notifySuccess(FeedSection[] sections) {
      FlipboardManager.instance.postOnMainThread(() -> {
         Image image = sections.length > 0 ? sections[0].image : null;
         if (image != null && this.cover.item == this.item) {
            this.cover.backgroundImageView.setImage(image);
            this.cover.setInfoTextClickUrl(image.getLargestAvailableUrl());
         }
      });
   }

   @Override
   public void notifyFailure(String message) {
      FlipboardManager.log.warning("no section info for the cover: %s", message);
   }
}
