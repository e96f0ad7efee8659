/*
 * Tells the cover's ready listener, if one is set, that the background image has loaded.
 */
package flipboard.gui.section.cover;

import flipboard.gui.FLImageView;

/**
 * The background image loaded: the cover is ready.
 */
class SectionCover$1 implements FLImageView.Listener {
   final SectionCover cover;

   SectionCover$1(SectionCover cover) {
      this.cover = cover;
   }

   @Override
   public void onImageLoaded(FLImageView view) {
      // The listener is read when the load ends, so a null one means nobody hears.
      if (this.cover.onSectionCoverReadyListener != null) {
         this.cover.onSectionCoverReadyListener.onSectionCoverReady(this.cover);
      }
   }
}
