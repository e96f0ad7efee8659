package flipboard.gui;

import android.content.Context;
import android.widget.Button;

import flipboard.app.R;

/**
 * The button to follow what a screen shows, in the toolbar's colours.
 */
public class FollowButton extends Button {
    public FollowButton(Context context) {
        super(context);
        setText(R.string.follow_button);
        setInverted(false);
    }

    /** Light text (on a dark toolbar) when inverted, else dark. */
    public void setInverted(boolean inverted) {
        setTextColor(getResources().getColor(inverted ? R.color.inverted_text_color_primary : R.color.text_color_primary));
    }
}
