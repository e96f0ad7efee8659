/*
 * Runnable that shows the manager's toast with a fixed string resource, so the toast can be posted
 * to run later instead of shown from the calling thread.
 */
package flipboard.service;

import flipboard.gui.FLToast;

class FlipboardManager$22 implements Runnable {
    final FlipboardManager manager;

    FlipboardManager$22(FlipboardManager flipboardManager) {
        this.manager = flipboardManager;
    }

    @Override
    public void run() {
        FLToast flToast = this.manager.getToast();
        flToast.setText(2131362658);
        flToast.show();
    }
}
