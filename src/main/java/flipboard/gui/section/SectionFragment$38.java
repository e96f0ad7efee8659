/*
 * Action that reads the String in the first slot of a Pair as a URL. It wraps the URL in a new
 * FeedItem of type section and shares it through SocialHelper with the fragment's section, but
 * only when the fragment has an activity.
 */
package flipboard.gui.section;

import android.util.Pair;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.util.SocialHelper;

import rx.functions.Action1;

class SectionFragment$38 implements Action1 {
    final SectionFragment fragment;

    SectionFragment$38(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public void call(Object obj) {
        String url = (String) ((Pair) obj).first;
        FlipboardActivity socialActivity = SectionFragment.getFlipboardActivity(this.fragment);
        if (socialActivity != null) {
            FeedItem feedItem = new FeedItem();
            feedItem.sourceURL = url;
            feedItem.type = "section";
            SocialHelper.share(feedItem, this.fragment.section, socialActivity);
        }
    }
}
