/*
 * Callback passed to FlipboardActivity.forEachActivity after a successful relogin. It finishes
 * each SectionTabletActivity it is given.
 */
package flipboard.service;

import flipboard.activities.SectionTabletActivity;
import flipboard.util.Callback;

class FlipboardManager$23$1$1 implements Callback {
    final FlipboardManager$23$1 resultListener;

    FlipboardManager$23$1$1(FlipboardManager$23$1 listener) {
        this.resultListener = listener;
    }

    @Override
    public final void call(Object activity) {
        ((SectionTabletActivity) activity).finish();
    }
}
