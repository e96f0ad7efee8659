/*
 * Binds six view fields of a ConversationActivity from a source view hierarchy, and clears them
 * again. inject looks each view up by resource id through the Finder and casts it where the field
 * type is narrower than View. reset nulls the same six fields.
 */
package flipboard.activities;

import butterknife.ButterKnife;

public class ConversationActivity$$ViewInjector<T extends ConversationActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a label naming its field, so the Finder can report a missing view by name.
   * conversationBackground and inputLayout are plain View fields, so they skip castView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.conversationBackground = finder.findRequiredView(source, 2131689593, "field 'conversationBackground'");
    target.conversationAvatar = (android.widget.ImageView) finder.castView(finder.findRequiredView(source, 2131689594, "field 'conversationAvatar'"), 2131689594, "field 'conversationAvatar'");
    target.conversationName = (android.widget.TextView) finder.castView(finder.findRequiredView(source, 2131689595, "field 'conversationName'"), 2131689595, "field 'conversationName'");
    target.userAvatar = (android.widget.ImageView) finder.castView(finder.findRequiredView(source, 2131689598, "field 'userAvatar'"), 2131689598, "field 'userAvatar'");
    target.messageList = (android.support.v7.widget.RecyclerView) finder.castView(finder.findRequiredView(source, 2131689596, "field 'messageList'"), 2131689596, "field 'messageList'");
    target.inputLayout = finder.findRequiredView(source, 2131689597, "field 'inputLayout'");
  }

  /**
   * Drops every reference that inject set. Each field name here has to match one assigned in
   * inject.
   */
  @Override public void reset(T target) {
    target.conversationBackground = null;
    target.conversationAvatar = null;
    target.conversationName = null;
    target.userAvatar = null;
    target.messageList = null;
    target.inputLayout = null;
  }
}
