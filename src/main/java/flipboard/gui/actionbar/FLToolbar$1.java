/*
 * Fans a menu click out to the toolbar's listeners in list order and returns true from the first
 * one that handles it; an empty list, or no listener taking the item, returns false.
 */
package flipboard.gui.actionbar;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class FLToolbar$1 implements Toolbar.OnMenuItemClickListener {
    final FLToolbar toolbar;

    FLToolbar$1(FLToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean handled = false;
        for (Toolbar.OnMenuItemClickListener l : toolbar.menuItemClickListeners) {
            handled = l.onMenuItemClick(item);
            if (handled) {
                break;
            }
        }
        return handled;
    }
}
