/*
 * Fills a content drawer entry whose title is the guide service's display name and whose
 * description is a fixed string resource, and reports item type 10.
 */
package flipboard.model;

import flipboard.app.FlipboardApplication;
import flipboard.service.FlipboardManager;

/**
 * Content drawer item that switches to the guide.
 */
public class GuideSwitch extends ContentDrawerListItemBase {

    public GuideSwitch() {
        this.title = FlipboardManager.instance.guideService.displayName;
        this.description = FlipboardApplication.instance.getString(2131361875);
    }

    @Override
    public int getItemType() {
        return 10;
    }
}
