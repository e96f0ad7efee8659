package flipboard.gui.flipping;

import android.view.View;

/**
 * Builds a page when it is first shown.
 */
public interface FlippingContainer$ChildGenerator {
    View generate();
}
