/*
 * Shows a centered horizontal row of ad action buttons over a full-size vertical scrim view, and
 * paints a rounded border around each button. updateButtons rebuilds the row from an
 * Ad.ButtonInfo. It inflates one view per button, wires its click to open a URL or play video with
 * click tracking, and records each button's color in a list kept index-aligned with the views.
 * onMeasure gives every button the same size, onLayout centers the row inside the padding, and
 * dispatchDraw strokes the borders in the stored colors. A VIDEO button reads videoInfo when
 * tapped, so setVideoInfo may come after updateButtons.
 */
package flipboard.gui.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.model.Ad;
import flipboard.service.FLAdManager;
import flipboard.service.Section;
import flipboard.util.VideoUtil;

import java.util.ArrayList;
import java.util.List;

public class AdButtonGroup extends ViewGroup {
    /**
     * Button views added by the last updateButtons call, in display order. The scrim is also a
     * child but is kept out of this list, so measuring, layout and drawing handle it on its own.
     * Entry i here pairs with entry i of buttonColors.
     */
    private final List<View> buttonViews = new ArrayList<>(2);

    /** The colors of each button, used to paint the borders in {@link #dispatchDraw(android.graphics.Canvas)} */
    private final List<Integer> buttonColors = new ArrayList<>(2);

    /** The margin between two adjacent buttons */
    private final int buttonSpacing;

    /**
     * Shared stroke paint for the borders; dispatchDraw resets its color and alpha for each button
     * before drawing.
     */
    private final Paint strokePaint = new Paint();
    /**
     * Scratch rectangle reused by dispatchDraw so drawing does not allocate.
     */
    private final RectF bounds = new RectF();
    /**
     * Corner radius in pixels, used both for the drawn borders and for the pressed background
     * shapes so the two outlines match.
     */
    private final int cornerRadius;
    /**
     * Full-size scrim added once in the constructor, before any button, so it is drawn beneath
     * them; updateButtons only toggles it between VISIBLE and GONE and never removes it.
     */
    private final View gradientView;
    /**
     * Video that VIDEO buttons play; read at click time, and when it or its url is null a tap only
     * tracks the click.
     */
    Ad.VideoInfo videoInfo;

    public AdButtonGroup(Context context) {
        this(context, null, 0);
    }

    public AdButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stroke_width));
        this.cornerRadius = getResources().getDimensionPixelSize(R.dimen.corner_radius);
        this.buttonSpacing = getResources().getDimensionPixelSize(R.dimen.ad_button_spacing);
        // The scrim is created and added here once, as the first child; later rebuilds remove only
        // button views.
        this.gradientView = new View(context);
        this.gradientView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.gradientView.setBackgroundResource(R.drawable.gradient_vertical_scrim);
        this.addView(this.gradientView);
    }

    public void setVideoInfo(Ad.VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The group takes both spec sizes as its own whatever their mode, so it relies on a parent
        // that gives it a bounded size.
        this.setMeasuredDimension(parentWidth, parentHeight);
        if (this.gradientView.getVisibility() != GONE) {
            this.gradientView.measure(MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.EXACTLY));
        }
        int buttonCount = this.buttonViews.size();
        if (buttonCount > 0) {
            // Width cap per button: inner width minus all gaps, split evenly. Example: width 700,
            // padding 10 per side, 2 buttons, spacing 20 gives (700 - 10 - 10 - 20) / 2 = 320.
            int childWidth = (parentWidth - getPaddingRight() - getPaddingLeft() - (buttonCount - 1) * this.buttonSpacing) / buttonCount;

            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST);
            // AT_MOST lets each button report its natural size in this first pass.
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);

            // Measure each child.
            int queriedMaxWidth = 0;
            int queriedMaxHeight = 0;
            for (View button : this.buttonViews) {
                button.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                queriedMaxWidth = Math.max(queriedMaxWidth, button.getMeasuredWidth());
                queriedMaxHeight = Math.max(queriedMaxHeight, button.getMeasuredHeight());
            }

            // Second pass forces every button to the widest width and tallest height found above,
            // so all buttons come out equal. Example: natural widths 200 and 260 both become 260,
            // still within the cap because each came from it.
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(queriedMaxWidth, MeasureSpec.EXACTLY);
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(queriedMaxHeight, MeasureSpec.EXACTLY);
            for (View button : this.buttonViews) {
                // Re-measure each child using a EXACTLY spec.
                button.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.gradientView.getVisibility() != GONE) {
            this.gradientView.layout(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
        }
        int buttonCount = this.buttonViews.size();
        if (buttonCount > 0) {
            int parentHeight = this.getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
            int parentWidth = this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            int totalSpacing = (buttonCount - 1) * this.buttonSpacing;
            int buttonChildrenWidth = 0;
            for (View button : this.buttonViews) {
                buttonChildrenWidth += button.getMeasuredWidth();
            }
            // Half of the unused width goes on each side to center the row. Example: inner width
            // 680, two 260-wide buttons, spacing 20 gives 680 - 20 - 520 = 140, so the first
            // button starts 70 past the left padding.
            int leftoverWidth = parentWidth - totalSpacing - buttonChildrenWidth;
            int offset = leftoverWidth / 2;
            int yOffset;
            int measuredWidth, measuredHeight;

            int currentLeftOffset = offset + getPaddingLeft();
            for (View buttonView : this.buttonViews) {
                measuredHeight = buttonView.getMeasuredHeight();
                // Each button is centered vertically within the padded height.
                yOffset = getPaddingTop() + (parentHeight - measuredHeight) / 2;
                measuredWidth = buttonView.getMeasuredWidth();
                buttonView.layout(currentLeftOffset, yOffset, measuredWidth + currentLeftOffset, yOffset + measuredHeight);

                // Move past this button and one gap to the next button's left edge.
                currentLeftOffset += (measuredWidth + this.buttonSpacing);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int size = this.buttonViews.size();
        for (int i = 0; i < size; ++i) {
            View view = this.buttonViews.get(i);
            // buttonColors.get(i) relies on both lists having the same length, which updateButtons
            // keeps by adding to them together.
            this.strokePaint.setColor(buttonColors.get(i));
            // Borders are opaque while the button is pressed and half transparent otherwise. They
            // are drawn after super.dispatchDraw, so the full-size scrim does not cover them.
            this.strokePaint.setAlpha(view.isPressed() ? 255 : 128);
            // The border follows the child's laid-out rectangle, so it matches the positions set
            // in onLayout.
            this.bounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.strokePaint);
        }
    }


    /**
     * Replaces all buttons. When buttonInfo or its buttons list is null, no buttons are built and
     * the scrim is hidden. An empty list also builds none, but the scrim then follows
     * disable_gradient.
     */
    public final synchronized void updateButtons(final Section section, Ad.ButtonInfo buttonInfo, final List<String> clickTrackingUrls) {
        boolean disableGradient = true;
        for (View view : this.buttonViews) {
            // No-op if the detail view does not contain a particular button.
            removeView(view);
        }
        this.buttonViews.clear();
        this.buttonColors.clear();
        if (buttonInfo != null && buttonInfo.buttons != null) {
            for (final Ad.Button button : buttonInfo.buttons) {
                // Inflated without a root, then added below with addView, so this group's own
                // measuring and layout alone decide where the button goes.
                View buttonView = View.inflate(getContext(), R.layout.ad_button, null);
                FLImageView imageView = (FLImageView) buttonView.findViewById(R.id.image);
                FLLabelTextView buttonTextView = (FLLabelTextView) buttonView.findViewById(R.id.button_text);
                if (button.icon_url != null) {
                    imageView.setImage(button.icon_url);
                } else {
                    imageView.setVisibility(GONE);
                }

                int color = button.getColor();
                // Label text uses the button color forced to full opacity.
                buttonTextView.setTextColor(Color.argb(255, Color.red(color), Color.green(color), Color.blue(color)));

                buttonTextView.setText(button.text);

                buttonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // URL opens the link and then tracks it, MAP does nothing, and VIDEO
                        // tracks first and plays only when a video url is set.
                        switch (button.action) {
                            case URL:
                                FLAdManager.openClickUrl(getContext(), section, button.click_url);
                                FLAdManager.trackClick(button.click_value, clickTrackingUrls);
                                break;
                            case MAP:
                                break;
                            case VIDEO:
                                FLAdManager.trackClick(button.click_value, clickTrackingUrls);
                                if (videoInfo != null && videoInfo.url != null) {
                                        VideoUtil.playVideo(getContext(), videoInfo);
                                }
                        }
                    }
                });
                // Only the pressed state gets a drawable, so the button background is empty until
                // it is pressed.
                StateListDrawable stateListDrawable = new StateListDrawable();

                // Eight radii give x and y for each of the four corners; with no inner rectangle
                // the shape is a solid rounded rectangle.
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius}, null, null));
                // A fill alpha of 50 out of 255 gives a faint tint of the button color while
                // pressed.
                shapeDrawable.getPaint().setColor(Color.argb(50, Color.red(color), Color.green(color), Color.blue(color)));
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);


                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, shapeDrawable);

                buttonView.setBackgroundDrawable(stateListDrawable);

                this.buttonViews.add(buttonView);
                // The color is stored with its original alpha; dispatchDraw replaces the alpha
                // anyway.
                this.buttonColors.add(button.getColor());
                addView(buttonView);
            }
            // Reached only when buttons exist, so a null buttonInfo or buttons list keeps the
            // default of hiding the scrim.
            disableGradient = buttonInfo.disable_gradient;
        }
        this.gradientView.setVisibility(disableGradient ? GONE : VISIBLE);
    }
}
