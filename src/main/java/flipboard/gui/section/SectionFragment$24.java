/*
 * List observer that overrides only onError. It wraps the error in a RuntimeException labelled as
 * a pagination failure and saves it through ExceptionHandler with a new FlCrashListener.
 */
package flipboard.gui.section;

import flipboard.model.FeedItem;
import flipboard.service.FlCrashListener;
import flipboard.util.ObserverAdapter;

import java.util.List;

import net.hockeyapp.android.ExceptionHandler;

class SectionFragment$24 extends ObserverAdapter<List<FeedItem>> {
    final SectionFragment fragment;

    SectionFragment$24(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public void onError(Throwable e) {
        ExceptionHandler.saveException(new RuntimeException("Exception during pagination", e), new FlCrashListener());
    }
}
