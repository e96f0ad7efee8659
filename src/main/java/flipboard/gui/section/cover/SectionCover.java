/*
 * Draws a section's cover page: a full-size background image under a bottom gradient, with title,
 * subtitle and article count stacked from the top, and info text, metric bar, contributors and
 * invite controls stacked from the bottom. Child views come from ButterKnife injection in
 * onFinishInflate, so setItem may only run after inflation. setItem picks the cover item, fills
 * the texts, fits the title to the display width and decides whether the invite button or the
 * already-contributing note shows. showContributors fills the author line and avatars. Tapping
 * invite fetches a link off the main thread and hands it to SectionCoverInviteAction.
 */
package flipboard.gui.section.cover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextIntf;
import flipboard.gui.FLTextView;
import flipboard.gui.FLViewGroup;
import flipboard.gui.MetricBar;
import flipboard.gui.item.ItemView;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.gui.section.component.MetricBarComponent;
import flipboard.gui.section.component.MetricBarComponent$ArticleCountMetricListener;
import flipboard.model.FeedItem;
import flipboard.model.Image;
import flipboard.model.Magazine;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.toolbox.AndroidUtil;
import flipboard.toolbox.Format;
import flipboard.toolbox.JavaUtil;
import flipboard.util.ColorFilterUtil;

import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SectionCover extends FLViewGroup implements ItemView {
   protected FLImageView backgroundImageView;
   protected View bottomGradient;
   protected FLTextView titleTextView;
   protected FLTextView subtitleTextView;
   protected LinearLayout contributorInfo;
   protected FLTextView authorTextView;
   protected CoverContributors contributorAvatars;
   protected FLTextView infoTextView;
   protected MetricBar metricBar;
   protected FLButton inviteButton;
   protected View inviteContainer;
   protected View alreadyContributing;
   protected FLTextView articleCountTextView;

   /**
    * Number of contributors last shown by showContributors; stays 0 until that method runs.
    */
   int contributorCount = 0;
   /**
    * Set true at the end of each onLayout and never cleared in this class.
    */
   boolean laidOut = false;
   private MetricBarComponent metricBarComponent;
   Section section;
   /**
    * Item whose cover is shown; when none is given, setItem falls back to the section's coverItem.
    */
   FeedItem item;
   SectionCover$OnSectionCoverReadyListener onSectionCoverReadyListener;

   public SectionCover(Context context) {
      super(context);
   }

   public SectionCover(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public SectionCover(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // Injection must come first, because every following line reads injected fields and
      // metricBarComponent wraps the injected metric bar.
      ButterKnife.inject(this);
      this.backgroundImageView.setListener(new SectionCover$1(this));
      this.backgroundImageView.setDisableLoadingView(true);
      this.metricBarComponent = new MetricBarComponent(this.metricBar);
      this.backgroundImageView.setDisableLoadingView(true);
      this.inviteContainer.addOnLayoutChangeListener(new SectionCover$2(this));
      // The bottom gradient gets a generated gradient drawable from a color resource; onLayout
      // pins it to the bottom edge at its measured height.
      this.bottomGradient.setBackgroundDrawable(ItemDisplayUtil.getGradientDrawable(this.getResources().getColor(2131558469), 80));
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // Each child is measured against the full parent specs with no space marked as used, so any
      // child may claim the whole cover size.
      this.measureChildWithMargins(this.backgroundImageView, widthMeasureSpec, 0, heightMeasureSpec, 0);
      this.measureChildWithMargins(this.bottomGradient, widthMeasureSpec, 0, heightMeasureSpec, 0);
      this.measureChildWithMargins(this.titleTextView, widthMeasureSpec, 0, heightMeasureSpec, 0);
      this.measureChildWithMargins(this.contributorInfo, widthMeasureSpec, 0, heightMeasureSpec, 0);
      this.measureChildWithMargins(this.subtitleTextView, widthMeasureSpec, 0, heightMeasureSpec, 0);
      this.measureChildWithMargins(this.infoTextView, widthMeasureSpec, 0, heightMeasureSpec, 0);
      this.measureChildWithMargins(this.metricBar, widthMeasureSpec, 0, heightMeasureSpec, 0);
      this.measureChildWithMargins(this.inviteContainer, widthMeasureSpec, 0, heightMeasureSpec, 0);
      this.measureChildWithMargins(this.articleCountTextView, widthMeasureSpec, 0, heightMeasureSpec, 0);
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // The background fills the full bounds given to onLayout.
      this.backgroundImageView.layout(left, top, right, bottom);
      this.bottomGradient.layout(left, bottom - this.bottomGradient.getMeasuredHeight(), right, bottom);
      int paddingLeft = this.getPaddingLeft();
      int contentRight = right - left - this.getPaddingRight();
      // Top group: each layoutChildFromTop result is added to the running edge, starting from 0.
      // Title, subtitle and article count therefore stack downward, centered horizontally.
      int titleBottom = layoutChildFromTop(this.titleTextView, 0, paddingLeft, contentRight, Gravity.CENTER_HORIZONTAL);
      int subtitleBottom = titleBottom + layoutChildFromTop(this.subtitleTextView, titleBottom, paddingLeft, contentRight, Gravity.CENTER_HORIZONTAL);
      layoutChildFromTop(this.articleCountTextView, subtitleBottom, paddingLeft, contentRight, Gravity.CENTER_HORIZONTAL);
      int contentBottom = bottom - top - this.getPaddingBottom();
      // Bottom group: each layoutChildFromBottom result is subtracted from the running edge, so
      // info text, metric bar, contributor info and invite container stack upward from the bottom
      // padding edge, in that order.
      int infoTop = contentBottom - layoutChildFromBottom(this.infoTextView, contentBottom, paddingLeft, contentRight, Gravity.CENTER_HORIZONTAL);
      int metricBarTop = infoTop - layoutChildFromBottom(this.metricBar, infoTop, paddingLeft, contentRight, Gravity.CENTER_HORIZONTAL);
      int contributorInfoTop = metricBarTop - layoutChildFromBottom(this.contributorInfo, metricBarTop, paddingLeft, contentRight, Gravity.CENTER_HORIZONTAL);
      layoutChildFromBottom(this.inviteContainer, contributorInfoTop, paddingLeft, contentRight, Gravity.CENTER_HORIZONTAL);
      this.laidOut = true;
   }

   @Override
   public final void setItem(Section section, FeedItem item) {
      // The item is stored before delegating so the one-argument setItem keeps it instead of
      // falling back to section.coverItem.
      this.item = item;
      this.setItem(section);
   }

   @Override
   public FeedItem getItem() {
      return this.item;
   }

   public void setItem(Section section) {
      this.section = section;
      // An item set earlier is kept, even across calls with another section; only a null item
      // takes the section's coverItem.
      if(this.item == null) {
         this.item = section.coverItem;
      }

      if(section.shouldHideArticleCountIcon()) {
         this.articleCountTextView.setCompoundDrawables(null, null, null, null);
      } else {
         // mutate() gives this drawable its own state, so the color filter that matches the text
         // color does not tint other uses of the same resource.
         Drawable drawable = ResourcesCompat.getDrawable(this.getResources(), 2130837903, null);
         drawable.mutate().setColorFilter(ColorFilterUtil.createColorFilter(this.articleCountTextView.getCurrentTextColor()));
         this.articleCountTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
      }

      if(this.item != null) {
         this.setBackgroundImageView(this.item);
         // With article counts on, the metric bar reports counts back through the listener. With
         // them off, the count line is hidden and the bar gets no listener.
         if(FlipboardApplication.instance.shouldShowArticleCount()) {
            this.metricBarComponent.setItem(this.item, new MetricBarComponent$ArticleCountMetricListener() {
               @Override
               public final void onArticleCountChanged(String label, String count) {
                  // Shows the count, then the lowercased label; for example, count "12" and label
                  // "Stories" give "12 stories".
                  SectionCover.setTextOrHide(SectionCover.this.articleCountTextView, Format.format("%s %s", count, label.toLowerCase()));
               }
            });
         } else {
            this.articleCountTextView.setVisibility(View.GONE);
            this.metricBarComponent.setItem(this.item, null);
         }

         setTextOrHide(this.infoTextView, ItemDisplayUtil.getInfoText(this.item));
         String title = this.item.title;
         if(!JavaUtil.isNullOrEmpty(title)) {
            // The margin is 32dp on each side converted to pixels, for example 128px at a density
            // of 2. maxTextSize is the dimension resource converted back to dp, because sizes are
            // set in dp below.
            int horizontalMargin = 2 * AndroidUtil.dpToPx(this.getContext(), 32.0F);
            int maxTextSize = AndroidUtil.pxToDp(this.getResources().getDimensionPixelSize(2131624235), this.getContext());
            // The title stays invisible while sizes are tried, so intermediate sizes are not
            // drawn.
            this.titleTextView.setVisibility(View.INVISIBLE);
            this.titleTextView.setText(title);

            // shrink the title step by step, down to 85% of its size, until it fits the screen width
            for(int textSize = maxTextSize; textSize >= (int)(0.85F * maxTextSize); --textSize) {
               // With a 40dp maximum the loop tries 40 down to 34, since (int)(0.85 × 40) is 34.
               // The first size whose unconstrained measured width plus the margin is under the
               // display width is kept.
               this.titleTextView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, textSize);
               this.titleTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
               if(this.titleTextView.getMeasuredWidth() + horizontalMargin < AndroidUtil.getDisplayWidth()) {
                  break;
               }

               // A size that did not fit is reset to the maximum before the next try, so if no
               // size in range fits, the title ends at maxTextSize.
               this.titleTextView.setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_DIP, maxTextSize);
            }

            this.titleTextView.setVisibility(View.VISIBLE);
         } else {
            this.titleTextView.setVisibility(View.GONE);
         }

         // When the description is null or empty, setTextOrHide hides the subtitle.
         setTextOrHide(this.subtitleTextView, this.item.getDescription());
      }

      // A new listener is added to the section on every setItem call, and the contributor row's
      // click handler is replaced each time.
      section.addListener(new SectionCover$4(this, section));
      this.contributorInfo.setOnClickListener(new SectionCover$5(this, section));
      // Invite controls change only for magazines; for other sections their visibility stays as it
      // was.
      if(section.isMagazine()) {
         if(section.isOwnedBy(FlipboardManager.instance.user)) {
            this.inviteButton.setVisibility(View.VISIBLE);
            this.alreadyContributing.setVisibility(View.GONE);
         } else {
            // the user contributes if one of their magazines has this magazine's target
            boolean isContributor = false;
            // With no magazine info or target, the user counts as a non-contributor and both
            // controls are hidden. user.magazines may be null, but the user itself is dereferenced
            // without a check.
            if(section.magazineInfo != null && section.magazineInfo.magazineTarget != null) {
               User user = FlipboardManager.instance.user;
               String magazineTarget = section.magazineInfo.magazineTarget;
               if(user.magazines != null) {
                  for(Magazine magazine : user.magazines) {
                     if(magazine.magazineTarget != null && magazine.magazineTarget.equals(magazineTarget)) {
                        isContributor = true;
                        break;
                     }
                  }
               }
            }

            if(isContributor) {
               // Contributors get the invite button only if the magazine settings let contributors
               // invite others; otherwise they see the already-contributing note.
               if(section.getMagazineSettings().magazineContributorsCanInviteOthers) {
                  this.inviteButton.setVisibility(View.VISIBLE);
                  this.alreadyContributing.setVisibility(View.GONE);
               } else {
                  this.inviteButton.setVisibility(View.GONE);
                  this.alreadyContributing.setVisibility(View.VISIBLE);
               }
            } else {
               this.inviteButton.setVisibility(View.GONE);
               this.alreadyContributing.setVisibility(View.GONE);
            }
         }
      }

   }

   /**
    * Attaches a click listener carrying the URL to the info text; setBackgroundImageView passes
    * the cover image's largest available URL.
    */
   final void setInfoTextClickUrl(String url) {
      this.infoTextView.setOnClickListener(new SectionCover$7(this, url));
   }

   static void setTextOrHide(FLTextIntf textView, CharSequence text) {
      // Null or empty text sets the view to GONE, so it takes no space in layout; otherwise the
      // view is made visible and filled.
      if(JavaUtil.isNullOrEmpty(text)) {
         textView.setVisibility(View.GONE);
      } else {
         textView.setVisibility(View.VISIBLE);
         textView.setText(text);
      }

   }

   // shows the contributors; with several of them, fewer names are listed until the text fits the screen width
   static void showContributors(SectionCover cover, Section section, FeedItem item) {
      List<Contributor> contributors = ItemDisplayUtil.getContributors(section, item);
      // With more than one contributor, 3, then 2, then 1 names are tried, and the first text
      // whose width plus the margin is under the display width stays. If none fits, the one-name
      // text set last remains; for example, when three names are too wide but two fit, the
      // two-name text is kept.
      if(contributors.size() > 1) {
         int horizontalMargin = cover.getResources().getDimensionPixelSize(2131624052) * 2;
         cover.authorTextView.setVisibility(View.INVISIBLE);
         for(int nameCount = 3; nameCount > 0; nameCount--) {
            cover.authorTextView.setText(ItemDisplayUtil.getContributorNames(contributors, nameCount));
            cover.authorTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if(cover.authorTextView.getMeasuredWidth() + horizontalMargin < AndroidUtil.getDisplayWidth()) {
               break;
            }
         }
         cover.authorTextView.setVisibility(View.VISIBLE);
      } else {
         // With one contributor or none, a single name is shown, or the line is hidden when that
         // text is empty.
         setTextOrHide(cover.authorTextView, ItemDisplayUtil.getContributorNames(contributors, 1));
      }
      cover.contributorCount = contributors.size();
      // The avatars are made visible for any count, including an empty list.
      cover.contributorAvatars.setVisibility(View.VISIBLE);
      cover.contributorAvatars.setContributors(contributors);
   }

   private void setBackgroundImageView(FeedItem feedItem) {
      Image coverImage = feedItem.getCoverImage();
      // Without a cover image, section info is requested for the item's section by its remoteid,
      // and the image is handled in that request's callback.
      if(coverImage != null) {
         this.backgroundImageView.setImage(coverImage);
         this.setInfoTextClickUrl(coverImage.getLargestAvailableUrl());
      } else {
         FlipboardManager.instance.requestSectionInfo(FlipboardManager.instance.user, Collections.singletonList(feedItem.section.remoteid), new SectionCover$9(this, feedItem));
      }

   }

   public void setOnSectionCoverReadyListener(SectionCover$OnSectionCoverReadyListener listener) {
      this.onSectionCoverReadyListener = listener;
   }

   public final void hideInviteButton() {
      this.inviteButton.setVisibility(View.GONE);
   }

   /** Asks the backend for an invite link to the magazine, and sends the invitation with it. */
   void inviteContributors() {
      // The link request runs on the io scheduler, and the url and code are pulled from the
      // response. The pair is delivered on the main thread because SectionCoverInviteAction
      // changes views, and failures are only logged. magazineInfo must be non-null and the context
      // must be a FlipboardActivity, since both are dereferenced or cast here.
      FlapClient.getInstance().magazineInviteLink(this.section.magazineInfo.magazineTarget).subscribeOn(Schedulers.io())
            .map(link -> new Pair<>(link.getString("url"), link.getString("code"))).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SectionCoverInviteAction(this, (FlipboardActivity) this.getContext()), error -> FlipboardManager.log.warning("no invite link: %-E", error));
   }
}
