package flipboard.gui.section;

import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pools;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.gui.item.AudioItemTabletView;
import flipboard.gui.item.ItemView;
import flipboard.gui.section.item.PostItemView;
import flipboard.model.FeedItem;
import flipboard.model.SectionPageTemplate$Area;
import flipboard.service.Section;
import flipboard.service.audio.FLAudioManager;
import flipboard.toolbox.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a section's screen: its group's items, each in its area of the group's template (the
 * portrait or the landscape areas, as the page's configuration is), or one view that fills the
 * page (an ad, the cover item, the end of the section). loadItems builds the item views: an audio
 * item's, or a post's taken from the view pool, which gets it back when the page leaves the screen.
 */
public class SectionPage extends ViewGroup {
    final FragmentActivity activity;
    public final Group group;
    final Section section;
    final Configuration pageConfig;
    final View.OnClickListener itemClickListener;
    final View.OnLongClickListener itemLongClickListener;
    final Pools.Pool<PostItemView> viewPool;
    final List<View> itemViews = new ArrayList<>();
    public boolean isAdPage;
    boolean cover;
    boolean openedFromThirdParty;
    private final int gap;

    public SectionPage(FragmentActivity activity, Group group, Section section, Configuration pageConfig, View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener, Pools.Pool<PostItemView> viewPool) {
        super(activity);
        this.activity = activity;
        this.group = group;
        this.section = section;
        this.pageConfig = pageConfig;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.viewPool = viewPool;
        gap = AndroidUtil.dpToPx(activity, 1);
        setBackgroundColor(0xffdddddd);
    }

    /** A tap on the page, beside its items, shows or hides the scrubber. */
    public void setScrubber(final SeekBar scrubber) {
        setOnClickListener(view -> scrubber.setVisibility(scrubber.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    /** A page of a section opened from another app: its items offer no debug menu. */
    public void setIsOpenedFromThirdParty(boolean openedFromThirdParty) {
        this.openedFromThirdParty = openedFromThirdParty;
    }

    /** The page is the section's cover: a SectionCover of its item (the cover item) fills it. */
    public void showAsCover() {
        cover = true;
    }

    /** The page after the section's last (it has no items) says so. */
    public void initialize() {
        if (group.items.isEmpty()) {
            FLTextView end = new FLTextView(activity);
            end.setText(activity.getString(R.string.section_end, section.getTitle()));
            end.setGravity(Gravity.CENTER);
            end.setBackgroundColor(Color.WHITE);
            addItemView(end);
        }
    }

    public void loadItems() {
        for (FeedItem item : group.items) {
            View view = createItemView(item);
            ((ItemView) view).setItem(section, item);
            view.setOnClickListener(itemClickListener);
            if (!openedFromThirdParty) {
                view.setOnLongClickListener(itemLongClickListener);
            }
            addItemView(view);
        }
    }

    private View createItemView(FeedItem item) {
        if (cover) {
            return View.inflate(activity, R.layout.section_cover, null);
        }
        if ("audio".equals(item.type)) {
            return View.inflate(activity, R.layout.audio_item, null);
        }
        PostItemView view = viewPool.acquire();
        view = view != null ? view : new PostItemView(activity);
        view.setLayout(PostItemView.RESET);
        return view;
    }

    public void addItemView(View view) {
        itemViews.add(view);
        addView(view);
    }

    /** The audio items show the audio's state: the state given for the item playing, else not playing. */
    public void updateAudioState(FLAudioManager.AudioState state, FeedItem item) {
        for (View view : itemViews) {
            if (view instanceof AudioItemTabletView) {
                ((AudioItemTabletView) view).postStateUpdate(state, item);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (View view : itemViews) {
            if (view instanceof PostItemView) {
                removeView(view);
                viewPool.release((PostItemView) view);
            }
        }
        itemViews.clear();
    }

    /** The item's area, else (one view alone on the page) the whole page. */
    private SectionPageTemplate$Area area(int index) {
        if (group.template == null || cover) {
            return null;
        }
        return group.template.getAreas(pageConfig == null || pageConfig.orientation != Configuration.ORIENTATION_LANDSCAPE).get(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            SectionPageTemplate$Area area = area(i);
            int w = area == null ? width : Math.round(area.width * width) - gap;
            int h = area == null ? height : Math.round(area.height * height) - gap;
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            SectionPageTemplate$Area area = area(i);
            View child = getChildAt(i);
            int left = area == null ? 0 : Math.round(area.x * (r - l));
            int top = area == null ? 0 : Math.round(area.y * (b - t));
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
