package flipboard.gui.section;

import flipboard.model.Ad;
import flipboard.service.FLAdManager$Message;
import flipboard.toolbox.Observer;

class SectionFragment$45 implements Observer {
    final SectionFragment fragment;

    SectionFragment$45(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    /**
     * Only AD_RECEIVED is handled. The ad goes to a task posted on the host, and every other
     * message is ignored.
     */
    @Override
    public final void onNotify(Object obj, Object obj2, Object obj3) {
        FLAdManager$Message message = (FLAdManager$Message) obj2;
        Ad ad = (Ad) obj3;
        switch (message) {
            case AD_RECEIVED:
                this.fragment.host.post(new SectionFragment$45$1(this, ad));
                break;
            default:
                break;
        }
    }
}
