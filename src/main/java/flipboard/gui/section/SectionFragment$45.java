/*
 * Ad manager observer that reacts only to AD_RECEIVED. It posts a runnable that holds the received
 * Ad to the fragment's host and ignores every other message. data is cast to Ad before the switch,
 * whatever the message is.
 */
package flipboard.gui.section;

import flipboard.model.Ad;
import flipboard.service.FLAdManager$Message;
import flipboard.toolbox.Observer;

class SectionFragment$45 implements Observer {
    final SectionFragment fragment;

    SectionFragment$45(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public final void onNotify(Object source, Object message, Object data) {
        FLAdManager$Message adMessage = (FLAdManager$Message) message;
        Ad ad = (Ad) data;
        switch (adMessage) {
            case AD_RECEIVED:
                this.fragment.host.post(new SectionFragment$45$1(this, ad));
                break;
            default:
                break;
        }
    }
}
