/*
 * Tablet tile for an audio feed item with album art, title, a play button under a busy spinner, a
 * duration label and an attribution footer. onMeasure chooses one of two arrangements from the
 * available height in dp and measures the children, and onLayout then places them the same way.
 * The play button and the duration label share one click handler that stops, pauses or starts
 * playback through FLAudioManager depending on playState. postStateUpdate posts to the main thread
 * to change the icon, the spinner and playState when playback changes. setItem binds the item's
 * text, duration, art and attribution.
 */
package flipboard.gui.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.section.Attribution;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.FLAudioManager;
import flipboard.toolbox.AndroidUtil;
import flipboard.util.TimeUtil;

public class AudioItemTabletView extends ViewGroup implements ItemView {
    FeedItem feedItem;
    FLImageView imageView;
    FLTextView titleView;
    ImageButton playButton;
    FLLabelTextView durationView;
    Attribution attribution;
    /**
     * Chosen in onMeasure and read in onLayout, so it stays null until the first measure.
     */
    private Layout layout;
    FLBusyView busyView;

    Section section;
    protected final FlipboardManager manager = FlipboardManager.instance;
    /**
     * Last playback state applied to this tile; the click handler reads it to decide between
     * stopping, pausing and playing.
     */
    protected FLAudioManager.AudioState playState = FLAudioManager.AudioState.NOT_PLAYING;
    protected FLAudioManager audioManager;
    /**
     * Margin in pixels used around and between children in both arrangements.
     */
    private final int padding;

    /**
     * IMAGE_TOP places the image above the title with the controls to its right; IMAGE_LEFT places
     * the image at the top left, the title to its right and the controls at the right edge.
     */
    enum Layout {
        IMAGE_TOP, IMAGE_LEFT;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);
        this.imageView = (FLImageView) findViewById(R.id.section_item_image);
        this.titleView = (FLTextView) findViewById(R.id.section_item_text);
        this.playButton = (ImageButton) findViewById(R.id.audio_item_button);
        this.durationView = (FLLabelTextView) findViewById(R.id.audio_item_duration);
        this.busyView = (FLBusyView) findViewById(R.id.video_thumb_busy_view);
        this.attribution = (Attribution) findViewById(R.id.article_footer);

                // Stops while buffering, pauses while playing, and otherwise plays this tile's
                // item. Nothing happens without an audio manager. A SectionTabletActivity host is
                // asked to refresh its audio controls afterwards.
                Runnable clickHandler = new Runnable() {
            @Override public void run() {
                if (audioManager != null) {
                    if (playState == FLAudioManager.AudioState.BUFFERING) {
                        audioManager.stop("bufferingFromTimeline");
                    } else if (playState == FLAudioManager.AudioState.PLAYING) {
                        audioManager.pause("pauseFromTimeline");
                    } else {
                        audioManager.play(feedItem, section, "playFromTimeline");
                    }

                    if (getContext() instanceof SectionTabletActivity) {
                        ((SectionTabletActivity) getContext()).updateAudioControls();
                    }
                }
            }
        };
        this.playButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                clickHandler.run();
            }
        });
        this.durationView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                clickHandler.run();
            }
        });
    }

    public AudioItemTabletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToPadding(false);
        // The audio manager is looked up once here, so clicks use the one from construction time.
        audioManager = manager.getAudioManager();
        padding = getResources().getDimensionPixelSize(R.dimen.audio_item_margin);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Converts the height to dp to pick the arrangement. Example: 900 px at density 2 is 450
        // dp, below 500, so IMAGE_LEFT.
        int heightDp = (int) (maxHeight / (getResources().getDisplayMetrics().density));
        if (heightDp < 500) {
            this.layout = Layout.IMAGE_LEFT;
        } else {
            this.layout = Layout.IMAGE_TOP;
            // The 28 dp title size is set only here and never reset, so a later switch to
            // IMAGE_LEFT keeps it.
            this.titleView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, 28);
        }
        playButton.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        // The spinner takes exactly the play button's size so it can sit on top of it.
        busyView.measure(MeasureSpec.makeMeasureSpec(playButton.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(playButton.getMeasuredHeight(), MeasureSpec.EXACTLY));
        durationView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        attribution.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));

        // Height left after reserving the attribution footer at the bottom.
        int contentHeight = maxHeight - attribution.getMeasuredHeight();
        if (this.layout == Layout.IMAGE_TOP) {
            int titleWidth = maxWidth - this.padding * 2;
            this.titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
            // The image gets the height left above the title and its two paddings.
            int imageMaxHeight = contentHeight - (this.titleView.getMeasuredHeight() + this.padding * 2);
            int controlsAndMarginsWidth = (Math.max(playButton.getMeasuredWidth(), durationView.getMeasuredWidth()) + padding * 2);
            // A control column is kept on both sides so the image stays centered. Example: button
            // 96, duration 80, padding 16 gives a column of 128, so a width of 1000 leaves 744 for
            // the image.
            int imageMaxWidth = maxWidth - controlsAndMarginsWidth * 2;
            this.imageView.measure(MeasureSpec.makeMeasureSpec(imageMaxWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(imageMaxHeight, MeasureSpec.AT_MOST));
        } else {
            int imageMaxHeight = contentHeight - this.padding;
            int controlsAndMarginsWidth = (Math.max(playButton.getMeasuredWidth(), durationView.getMeasuredWidth()) + padding * 2);
            int imageMaxWidth = maxWidth - controlsAndMarginsWidth * 2;
            this.imageView.measure(MeasureSpec.makeMeasureSpec(imageMaxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(imageMaxHeight, MeasureSpec.AT_MOST));

            // The title takes the width to the right of the image minus three paddings: left of
            // the image, between image and title, and at the right edge.
            int titleWidth = maxWidth - this.imageView.getMeasuredWidth() - 3 * this.padding;
            // The title's height excludes the play button and duration heights, since those
            // controls sit at the bottom right beside the image.
            int titleHeight = imageMaxHeight - this.playButton.getMeasuredHeight() - this.durationView.getMeasuredHeight();
            this.titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.AT_MOST));
        }

        setMeasuredDimension(maxWidth, maxHeight);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The attribution spans the full width along the bottom.
        int attributionTop = height - attribution.getMeasuredHeight();
        attribution.layout(0, attributionTop, width, height);

        if (this.layout == Layout.IMAGE_TOP) {
            int titleBottom = attributionTop - this.padding;
            int titleTop = titleBottom - this.titleView.getMeasuredHeight();
            int titleLeft = this.padding;
            this.titleView.layout(titleLeft, titleTop, titleLeft + this.titleView.getMeasuredWidth(), titleBottom);

            int imageLeft = (width - this.imageView.getMeasuredWidth()) / 2;
            int imageRight = imageLeft + this.imageView.getMeasuredWidth();
            // The image is centered vertically but moved up when needed to stay one padding above
            // the title.
            int imageBottom = Math.min(height / 2 + this.imageView.getMeasuredHeight() / 2, titleTop - this.padding);
            this.imageView.layout(imageLeft, imageBottom - this.imageView.getMeasuredHeight(), imageRight, imageBottom);

            // The controls are centered in the space right of the image. Example: width 1000,
            // image right edge 872, button 96 gives (1000 - 872 - 96) / 2 + 872 = 888.
            int controlsLeft = (width - imageRight - playButton.getMeasuredWidth()) / 2 + imageRight;
            int controlsTop = imageBottom - playButton.getMeasuredHeight();
            int controlsBottom = imageBottom;

            playButton.layout(controlsLeft, controlsTop, controlsLeft + playButton.getMeasuredWidth(), controlsBottom);
            busyView.layout(controlsLeft, controlsTop, controlsLeft + busyView.getMeasuredWidth(), controlsBottom);
            int durationLeft = (width - imageRight - durationView.getMeasuredWidth()) / 2 + imageRight;
            // The duration sits directly above the play button, centered in the same column.
            durationView.layout(durationLeft, controlsTop - durationView.getMeasuredHeight(), durationLeft + durationView.getMeasuredWidth(), controlsTop);
        } else {
            int imageLeft = this.padding;
            int imageRight = imageLeft + imageView.getMeasuredWidth();
            int imageBottom = this.padding + imageView.getMeasuredHeight();
            imageView.layout(imageLeft, this.padding, imageRight, imageBottom);

            int controlsRight = width - this.padding;
            int controlsTop = imageBottom - playButton.getMeasuredHeight();
            int controlsLeft = controlsRight - playButton.getMeasuredWidth();
            int controlsBottom = imageBottom;

            playButton.layout(controlsLeft, controlsTop, controlsRight, controlsBottom);
            busyView.layout(controlsLeft, controlsTop, controlsRight, controlsBottom);

            // The duration is centered horizontally over the play button.
            int durationLeft = controlsLeft + playButton.getMeasuredWidth() / 2 - durationView.getMeasuredWidth() / 2;
            durationView.layout(durationLeft, controlsTop - durationView.getMeasuredHeight(), durationLeft + durationView.getMeasuredWidth(), controlsTop);

            int titleLeft = imageRight + this.padding;
            this.titleView.layout(titleLeft, this.padding, titleLeft + this.titleView.getMeasuredWidth(), this.padding + this.titleView.getMeasuredHeight());
        }
    }

    @Override
    public final void setItem(Section section, FeedItem item) {
        this.section = section;
        feedItem = item;
        setTag(item);

        // Duration is shown only when positive and is cut to an int before formatting.
        if (item.duration > 0) {
            durationView.setText(TimeUtil.formatDuration((int) item.duration));
            durationView.setVisibility(VISIBLE);
        } else {
            durationView.setVisibility(GONE);
        }
        titleView.setText(ItemDisplayUtil.getTitle(item));
        attribution.bind(section, item);
        imageView.setImage(item.albumArtImage);
    }

    @Override
    public FeedItem getItem() {
        return feedItem;
    }

    public final void postStateUpdate(final FLAudioManager.AudioState state, final FeedItem item) {
        Runnable action = new Runnable() {
            @Override public void run() {
                // An update for a null item or for another item resets this tile to not playing.
                if (item == null || item.id == null || !item.id.equals(feedItem.id)) {
                    // The play icon is only reset when the previous state was not NOT_PLAYING.
                    if (playState != FLAudioManager.AudioState.NOT_PLAYING && playButton != null) {
                        playButton.setImageResource(R.drawable.audio_play_circle);
                    }
                    if (busyView != null) {
                        AndroidUtil.setVisibility(busyView, INVISIBLE);
                    }
                    playState = FLAudioManager.AudioState.NOT_PLAYING;
                    return;
                }

                // Each case sets the icon and spinner for the new state and records it in
                // playState for the click handler.
                switch (state) {
                    case PLAYING:
                        if (busyView != null && playButton != null) {
                            AndroidUtil.setVisibility(busyView, INVISIBLE);
                            playButton.setImageResource(R.drawable.audio_pause_circle);
                                                    }
                        playState = FLAudioManager.AudioState.PLAYING;
                        break;
                    case NOT_PLAYING:
                        if (playState != FLAudioManager.AudioState.NOT_PLAYING && playButton != null) {
                            playButton.setImageResource(R.drawable.audio_play_circle);
                                                    }

                        if (busyView != null) {
                            AndroidUtil.setVisibility(busyView, INVISIBLE);
                        }
                        playState = FLAudioManager.AudioState.NOT_PLAYING;
                        break;
                    case BUFFERING:
                        if (busyView != null && playButton != null) {
                            AndroidUtil.setVisibility(busyView, VISIBLE);
                            playButton.setImageResource(R.drawable.audio_buffering_circle);
                                                    }
                        playState = FLAudioManager.AudioState.BUFFERING;
                        break;
                }
            }
        };
        // Posting allows callers on any thread, while the views are only touched on the main
        // thread.
        manager.postOnMainThread(action);
    }
}
