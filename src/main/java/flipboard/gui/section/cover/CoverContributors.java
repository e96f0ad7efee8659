/*
 * Shows one square avatar for each contributor, in a row, and rebuilds the row from scratch on
 * every setContributors call.
 */
package flipboard.gui.section.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import flipboard.gui.FLImageView;
import flipboard.toolbox.AndroidUtil;

import java.util.List;

/**
 * The avatars of a cover's contributors, in a row.
 */
public class CoverContributors extends LinearLayout {
    /**
     * The avatar side in dp; it is turned into pixels on each call, so it follows the screen's
     * density.
     */
    static final float AVATAR_DP = 32;

    public CoverContributors(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContributors(List<Contributor> contributors) {
        // Clearing first keeps a second call from adding a second set of avatars; an empty list
        // leaves the row empty.
        removeAllViews();
        int size = AndroidUtil.dpToPx(getContext(), AVATAR_DP);
        for (Contributor contributor : contributors) {
            FLImageView avatar = new FLImageView(getContext());
            avatar.setImage(contributor.avatar);
            addView(avatar, new LayoutParams(size, size));
        }
    }
}
