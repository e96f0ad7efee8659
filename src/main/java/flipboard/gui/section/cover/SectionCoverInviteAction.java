/*
 * Receives the (url, code) pair from SectionCover.inviteContributors on the main thread and sends
 * the magazine invitation under the user's flipboard account. It then records a
 * tap_invite_contributor usage event with the magazine id, url, partner id, email target and
 * magazine-cover origin.
 */
package flipboard.gui.section.cover;

import android.util.Pair;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.toolbox.usage.UsageEvent$InviteFrom;
import flipboard.toolbox.usage.UsageEvent$InviteTarget;
import flipboard.util.SocialHelper;

import rx.functions.Action1;

class SectionCoverInviteAction implements Action1<Pair<String, String>> {
   final SectionCover cover;
   final FlipboardActivity activity;

   SectionCoverInviteAction(SectionCover cover, FlipboardActivity activity) {
      this.cover = cover;
      this.activity = activity;
   }

   @Override
   public void call(Pair<String, String> pair) {
      String url = pair.first;
      String code = pair.second;
      // The account is dereferenced without a check; its name is passed to the invite along with
      // the section title, url and code.
      Account account = FlipboardManager.instance.user.getAccount("flipboard");
      // The invite button is hidden while the invitation is sent and shown again right afterwards,
      // both within this one call.
      this.cover.inviteButton.setVisibility(View.INVISIBLE);
      SocialHelper.inviteContributor(this.activity, account.getName(), this.cover.section.getTitle(), url, code);
      this.cover.inviteButton.setVisibility(View.VISIBLE);
      (new UsageEvent(UsageEvent$EventAction.tap_invite_contributor, UsageEvent$EventCategory.general)).setEventData(UsageEvent$CommonEventData.magazine_id, this.cover.section.magazineInfo.remoteid).setEventData(UsageEvent$CommonEventData.url, url).setEventData(UsageEvent$CommonEventData.partner_id, this.cover.section.meta.partnerId).setEventData(UsageEvent$CommonEventData.target_id, UsageEvent$InviteTarget.email).setEventData(UsageEvent$CommonEventData.nav_from, UsageEvent$InviteFrom.magazine_cover).send();
   }
}
