package flipboard.gui.section.cover;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.MetricBar;

/**
 * Binds each SectionCover view field from the inflated hierarchy by resource id, and clears those
 * fields in reset.
 */
public class SectionCover$$ViewInjector<T extends SectionCover> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, T target, Object source) {
      View view;
      // The string names the field or method each lookup serves.
      view = (View) finder.a(source, 2131690212, "field 'backgroundImageView'");
      target.backgroundImageView = (FLImageView) ButterKnife.Finder.a(view);
      view = (View) finder.a(source, 2131690213, "field 'bottomGradient'");
      target.bottomGradient = view;
      view = (View) finder.a(source, 2131690214, "field 'titleTextView'");
      target.titleTextView = (FLTextView) ButterKnife.Finder.a(view);
      view = (View) finder.a(source, 2131690219, "field 'subtitleTextView'");
      target.subtitleTextView = (FLTextView) ButterKnife.Finder.a(view);
      view = (View) finder.a(source, 2131690216, "field 'contributorInfo'");
      target.contributorInfo = (LinearLayout) ButterKnife.Finder.a(view);
      view = (View) finder.a(source, 2131690218, "field 'authorTextView'");
      target.authorTextView = (FLTextView) ButterKnife.Finder.a(view);
      view = (View) finder.a(source, 2131690217, "field 'contributorAvatars'");
      target.contributorAvatars = (CoverContributors) ButterKnife.Finder.a(view);
      view = (View) finder.a(source, 2131690220, "field 'infoTextView'");
      target.infoTextView = (FLTextView) ButterKnife.Finder.a(view);
      view = (View) finder.a(source, 2131690221, "field 'metricBar'");
      target.metricBar = (MetricBar) ButterKnife.Finder.a(view);
      view = (View) finder.a(source, 2131690223, "field 'inviteButton' and method 'inviteContributors'");
      target.inviteButton = (FLButton) ButterKnife.Finder.a(view);
      // Besides the field, the invite button gets a click listener bound to the target.
      view.setOnClickListener(new SectionCover$$ViewInjector$1(this, target));
      view = (View) finder.a(source, 2131690222, "field 'inviteContainer'");
      target.inviteContainer = view;
      view = (View) finder.a(source, 2131690224, "field 'alreadyContributing'");
      target.alreadyContributing = view;
      view = (View) finder.a(source, 2131690215, "field 'articleCountTextView'");
      target.articleCountTextView = (FLTextView) ButterKnife.Finder.a(view);
   }

   @Override
   public void reset(T target) {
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
