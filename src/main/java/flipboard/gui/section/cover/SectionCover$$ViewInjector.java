/*
 * Fills a SectionCover's view fields from its inflated layout and clears them again, through
 * ButterKnife's Injector contract. inject looks up each required child by resource id in source,
 * casts it to the field's declared type where that type is narrower than View, and assigns it.
 * reset sets the same thirteen fields back to null. SectionCover.onFinishInflate calls
 * ButterKnife.inject(this), which is where these fields first get their values.
 */
package flipboard.gui.section.cover;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.MetricBar;

public class SectionCover$$ViewInjector<T extends SectionCover> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, T target, Object source) {
      // One View variable is reused for every lookup. The quoted strings only label the field in
      // failure messages, since ButterKnife's findRequiredView and castView throw when the id is
      // absent or the view has another type.
      View view;
      view = finder.findRequiredView(source, 2131690212, "field 'backgroundImageView'");
      target.backgroundImageView = (FLImageView) finder.castView(view, 2131690212, "field 'backgroundImageView'");
      view = finder.findRequiredView(source, 2131690213, "field 'bottomGradient'");
      // bottomGradient, inviteContainer and alreadyContributing are declared as plain View, so
      // they are assigned without a cast.
      target.bottomGradient = view;
      view = finder.findRequiredView(source, 2131690214, "field 'titleTextView'");
      target.titleTextView = (FLTextView) finder.castView(view, 2131690214, "field 'titleTextView'");
      view = finder.findRequiredView(source, 2131690219, "field 'subtitleTextView'");
      target.subtitleTextView = (FLTextView) finder.castView(view, 2131690219, "field 'subtitleTextView'");
      view = finder.findRequiredView(source, 2131690216, "field 'contributorInfo'");
      target.contributorInfo = (LinearLayout) finder.castView(view, 2131690216, "field 'contributorInfo'");
      view = finder.findRequiredView(source, 2131690218, "field 'authorTextView'");
      target.authorTextView = (FLTextView) finder.castView(view, 2131690218, "field 'authorTextView'");
      view = finder.findRequiredView(source, 2131690217, "field 'contributorAvatars'");
      target.contributorAvatars = (CoverContributors) finder.castView(view, 2131690217, "field 'contributorAvatars'");
      view = finder.findRequiredView(source, 2131690220, "field 'infoTextView'");
      target.infoTextView = (FLTextView) finder.castView(view, 2131690220, "field 'infoTextView'");
      view = finder.findRequiredView(source, 2131690221, "field 'metricBar'");
      target.metricBar = (MetricBar) finder.castView(view, 2131690221, "field 'metricBar'");
      view = finder.findRequiredView(source, 2131690223, "field 'inviteButton' and method 'inviteContributors'");
      target.inviteButton = (FLButton) finder.castView(view, 2131690223, "field 'inviteButton' and method 'inviteContributors'");
      // The click listener is attached right after the cast, while view still refers to the invite
      // button; the lookup's description ties this button to the inviteContributors method.
      view.setOnClickListener(new SectionCover$$ViewInjector$1(this, target));
      view = finder.findRequiredView(source, 2131690222, "field 'inviteContainer'");
      target.inviteContainer = view;
      view = finder.findRequiredView(source, 2131690224, "field 'alreadyContributing'");
      target.alreadyContributing = view;
      view = finder.findRequiredView(source, 2131690215, "field 'articleCountTextView'");
      target.articleCountTextView = (FLTextView) finder.castView(view, 2131690215, "field 'articleCountTextView'");
   }

   @Override
   public void reset(T target) {
      // Nulling every field drops the cover's references to its child views, so SectionCover code
      // that reads these fields will hit null until inject runs again.
      target.backgroundImageView = null;
      target.bottomGradient = null;
      target.titleTextView = null;
      target.subtitleTextView = null;
      target.contributorInfo = null;
      target.authorTextView = null;
      target.contributorAvatars = null;
      target.infoTextView = null;
      target.metricBar = null;
      target.inviteButton = null;
      target.inviteContainer = null;
      target.alreadyContributing = null;
      target.articleCountTextView = null;
   }
}
