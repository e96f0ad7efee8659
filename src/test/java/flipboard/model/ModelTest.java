/*
 * Tests of model objects built from accounts, sections, feed items and ads. Author copies an
 * account's fields, and FeedSectionLink copies a section's or item's fields and flags whether the
 * user follows it. GuideSwitch is checked once the guide service has loaded, and Ad's validity,
 * native check, asset choice and expiry are traced with small numbers.
 */
package flipboard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import flipboard.AppTestRunner;
import flipboard.json.JsonSerializationWrapper;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Models made from the user's accounts and sections. */
@RunWith(AppTestRunner.class)
public class ModelTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        // Starting the backend lets the manager load the guide service the GuideSwitch check waits
        // for.
        AppTestRunner.backend();
    }

    @Test
    public void authorSectionLinksAndGuideSwitchCarryTheirSourcesFields() throws Exception {
        Author author = new Author().fromAccount(new Account(JsonSerializationWrapper.fromJson("{service: twitter, userid: tw-ada, screenname: ada, name: Ada, profileURL: ada.html}", UserService.class)));
        // Joined in a fixed order so one assert checks all five copied fields.
        assertEquals("twitter ada Ada ada.html tw-ada", String.join(" ", author.service, author.authorUsername, author.authorDisplayName, author.authorURL, author.userid));

        Section section = new Section(JsonSerializationWrapper.fromJson("{remoteid: 'user/1', title: Ada, service: flipboard, image: {smallURL: ada.png}, _private: true}", FeedSection.class));
        // Subscribing to this section is what makes links to user/1 report isFollowingAuthor true
        // below.
        FlipboardManager.instance.user.subscribe(section, false, false, null);
        FeedSectionLink link = new FeedSectionLink(section, "profile");
        // _private in the section JSON comes through to the link, and the given type "profile" is
        // kept as passed.
        assertEquals("user/1 Ada ada.png profile flipboard true true", String.join(" ", link.remoteid, link.title, link.getImage(), link.type, link.service, "" + link._private, "" + link.isFollowingAuthor));
        FeedItem item = JsonSerializationWrapper.fromJson("{remoteid: 'user/1', feedType: profile}", FeedItem.class);
        // A link made from an item takes its type from feedType and is also followed, since user/1
        // is subscribed.
        link = new FeedSectionLink(item);
        assertEquals("user/1 profile true", String.join(" ", link.remoteid, link.type, "" + link.isFollowingAuthor));
        // The set has one member: a link from the item and one from the section typed "PROFILE" in
        // upper case are equal.
        assertEquals(1, new HashSet<>(List.of(link, new FeedSectionLink(section, "PROFILE"))).size());
        item.remoteid = "user/2";
        // user/2 is not subscribed, so the link is not following.
        assertEquals(false, new FeedSectionLink(item).isFollowingAuthor);

        // The guide service loads in the background, so GuideSwitch is built only once it exists.
        AppTestRunner.await(() -> FlipboardManager.instance.guideService != null);
        GuideSwitch guideSwitch = new GuideSwitch();
        assertEquals("Content Guide: Switch to the guide", guideSwitch.title + ": " + guideSwitch.description);
    }

    @Test
    public void adValidityNativeTypesBestAssetAndExpiry() {
        Ad ad = JsonSerializationWrapper.fromJson("{ad_type: native_facebook}", Ad.class);
        // A native_facebook ad is not valid without a placement_id.
        assertEquals(false, ad.isValid());
        ad.placement_id = "p1";
        assertEquals(true, ad.isValid() && ad.isNative());
        ad.ad_type = "full_page";
        assertEquals(true, ad.isValid() && !ad.isNative());
        ad.ad_type = null;
        // A null ad_type is neither valid nor native, even with the placement_id set.
        assertEquals(false, ad.isValid() || ad.isNative());

        // safe area 100x100: the wide asset's hotspot at its left edge is cropped off
        ad = JsonSerializationWrapper.fromJson("{assets: [{width: 100, height: 100}, {width: 800, height: 400, hot_spots: [{width: 50, height: 50}]},"
                + " {width: 200, height: 200, hot_spots: [{x: 75, y: 75, width: 50, height: 50}]}]}", Ad.class);
        // At 100x100 the third asset is chosen over the exact-size first one and the wide second
        // one.
        assertSame(ad.assets.get(2), ad.getBestAssetToDisplay(100, 100, false));
        // A zero width yields null even with the flag true.
        assertNull(ad.getBestAssetToDisplay(0, 100, true));
        ad.assets = ad.assets.subList(1, 2);
        assertNull(ad.getBestAssetToDisplay(100, 100, false));
        // With only the wide asset left, it is refused with the flag false and returned with it
        // true.
        assertSame(ad.assets.get(0), ad.getBestAssetToDisplay(100, 100, true));

        // An ad with no time set is not expired now.
        assertEquals(false, ad.isExpired(System.currentTimeMillis()));
        ad.setTime(1000);
        // After setTime(1000) it is still valid at 600999 and expired from 601000, 600000 ms after
        // the time set.
        assertEquals(false, ad.isExpired(600999));
        assertEquals(true, ad.isExpired(601000));
    }
}
