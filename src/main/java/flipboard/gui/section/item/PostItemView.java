/*
 * Shows a feed item as a white card with a bold title, a grey description and an image. setItem
 * fills the views and then applies the current layout again. setLayout removes every child and
 * adds back the text column, plus the image view when the item has an image and the layout allows
 * one. The same child views serve every item the card is given.
 */
package flipboard.gui.section.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.item.ItemView;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;

/**
 * A post of a section's page: its title, image and text, laid out one of the ways the debug menu
 * offers (by default the image on top).
 */
public class PostItemView extends LinearLayout implements ItemView {
    public static final int IMAGE_TOP = 0;
    public static final int IMAGE_RIGHT = 1;
    public static final int IMAGE_RIGHT_FULL_HEIGHT = 2;
    public static final int FULL_BLEED = 3;
    public static final int NO_IMAGE = 4;
    /** Back to the default layout. */
    public static final int RESET = 5;
    final FLImageView imageView;
    final LinearLayout textColumn;
    final FLTextView titleView;
    final FLTextView textView;
    FeedItem item;
    /**
     * setLayout turns RESET into IMAGE_TOP, so RESET is never kept here.
     */
    int layout = IMAGE_TOP;

    public PostItemView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        imageView = new FLImageView(context);
        imageView.setScaling(false);
        titleView = new FLTextView(context);
        titleView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(0xff222222);
        textView = new FLTextView(context);
        textView.setTextColor(0xff666666);
        textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        textColumn.addView(titleView);
        textColumn.addView(textView);
    }

    @Override
    public void setItem(Section section, FeedItem item) {
        this.item = item;
        setTag(item);
        titleView.setText(ItemDisplayUtil.getTitle(item));
        textView.setText(item.getDescription());
        imageView.setImage(item.getImage());
        // Applying the kept layout again adds or drops the image view to suit the new item, since
        // setLayout checks the item's image.
        setLayout(layout);
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    /** Lays the item out the way chosen (one of the constants above). */
    public void setLayout(int which) {
        // Any value other than RESET is kept as it is.
        layout = which == RESET ? IMAGE_TOP : which;
        removeAllViews();
        boolean right = layout == IMAGE_RIGHT || layout == IMAGE_RIGHT_FULL_HEIGHT;
        int padding = AndroidUtil.dpToPx(getContext(), 8);
        setOrientation(right ? HORIZONTAL : VERTICAL);
        // a full-bleed image reaches the item's edges
        int outer = layout == FULL_BLEED ? 0 : padding;
        setPadding(outer, outer, outer, outer);
        // The column's padding makes up what the outer padding gave away. Normally the outer
        // padding is 8dp and the column's is 0. With FULL_BLEED the outer padding is 0 and the
        // column's is 8dp, so the text keeps its inset while the image reaches the edges.
        textColumn.setPadding(padding - outer, padding - outer, padding - outer, padding - outer);
        // Beside an image, the column has zero width and weight 1, so it takes what the row
        // leaves. Stacked, it fills the width with weight 0.
        addView(textColumn, new LayoutParams(right ? 0 : LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, right ? 1 : 0));
        if (layout != NO_IMAGE && item != null && item.getImage() != null) {
            // IMAGE_RIGHT is a fixed 96dp tall and IMAGE_RIGHT_FULL_HEIGHT matches the row.
            // Stacked layouts use height 0 with weight 1, so the image takes the height the text
            // leaves.
            int height = layout == IMAGE_RIGHT ? AndroidUtil.dpToPx(getContext(), 96) : right ? LayoutParams.MATCH_PARENT : 0;
            // Index 1 puts the image after the text when it sits beside it; index 0 puts it above
            // the text otherwise.
            addView(imageView, right ? 1 : 0, new LayoutParams(right ? 0 : LayoutParams.MATCH_PARENT, height, 1));
        }
    }
}
