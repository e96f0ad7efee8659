package flipboard.gui.section.cover;

/**
 * Hears when a cover is ready to be seen: its background image has loaded.
 */
public interface SectionCover$OnSectionCoverReadyListener {
   void onSectionCoverReady(SectionCover cover);
}
