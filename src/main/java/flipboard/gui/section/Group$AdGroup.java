/*
 * A page group with no template, no items and index 0, which carries only the ad asset it shows.
 */
package flipboard.gui.section;

import flipboard.service.FLAdManager$AdAsset;

import java.util.Collections;

/**
 * A page that shows an ad.
 */
public class Group$AdGroup extends Group {
    public final FLAdManager$AdAsset adAsset;

    public Group$AdGroup(FLAdManager$AdAsset adAsset) {
        super(null, Collections.emptyList(), 0);
        this.adAsset = adAsset;
    }
}
