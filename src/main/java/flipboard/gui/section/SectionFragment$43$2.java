package flipboard.gui.section;

/**
 * The audio became inactive: the screen's audio controls follow, as when it became active.
 */
class SectionFragment$43$2 extends SectionFragment$43$1 {
    SectionFragment$43$2(SectionFragment$43 outer) {
        super(outer);
    }
}
