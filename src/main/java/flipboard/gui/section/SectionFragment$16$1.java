package flipboard.gui.section;

/**
 * A while after the first flip: while the screen is still up, the app's waiting dialog gets its
 * turn.
 */
class SectionFragment$16$1 implements Runnable {
    final SectionFragment$16 parent;

    SectionFragment$16$1(SectionFragment$16 outer) {
        this.parent = outer;
    }

    @Override
    public void run() {
        if (parent.fragment.isResumed()) {
            parent.fragment.host.post(new SectionFragment$16$1$1(this));
        }
    }
}
