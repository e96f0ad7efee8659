package flipboard.gui.section;

/**
 * The flip hint a section's screen shows with its first pages: none, "swipe to flip" or "swipe
 * or tap to flip".
 */
enum SectionFragment$FLipHintType {
    none, flipToast, flipOrTapToast
}
