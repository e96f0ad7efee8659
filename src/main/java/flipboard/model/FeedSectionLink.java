/*
 * Light reference to a section, built from a Section or a FeedItem, and compared and hashed by
 * type and remoteid without regard to case. getImage prefers the plain imageURL field over the
 * Image object that setImage fills.
 */
package flipboard.model;

import flipboard.json.JsonSerializable;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * A flat down-grade from feed section. Used for references
 */
public class FeedSectionLink extends JsonSerializable {
    public String remoteid;
    public String title;
    public String referringText;
    public String type;
    public String subhead;
    public String imageURL;
    public String sourceURL;
    public String linkType;
    public String username;
    public String userID;
    public Image  image;
    public String service;
    public transient int linkColor;
    public transient boolean bold;
    public String description;
    public boolean isFollowingAuthor;
    public String feedType;
    public boolean _private;


    public FeedSectionLink() {
    }

    public FeedSectionLink(Section section, String type) {
        this();
        this.remoteid = section.meta.remoteid;
        this.title = section.getTitle();
        // setImage stores the address as the medium URL, creating the Image if needed.
        this.setImage(section.meta.getImage());
        this._private = section.meta._private;
        this.isFollowingAuthor = section.isFollowed();
        this.userID = section.meta.userid;
        this.description = section.meta.description;
        this.type = type;
        this.service = section.meta.service;
    }

    public FeedSectionLink(FeedItem item) {
        this();
        this.remoteid = item.remoteid;
        this.title = item.getTitle();
        if (item.getImage() != null) {
            this.setImage(item.getImage().getImage());
        }
        this._private = item._private;
        // Follow state comes from the user's own section with this remoteid; when none is found it
        // stays false.
        Section section = FlipboardManager.instance.user.getSection(this.remoteid);
        if (section != null) {
            this.isFollowingAuthor = section.isFollowed();
        }
        this.userID = item.userid;
        this.description = item.getDescription();
        this.type = item.feedType;
        this.service = item.getService();
    }

    /**
     * A shallow copy: the Image object is shared, and subhead, feedType, linkColor and bold keep
     * their defaults.
     */
    public FeedSectionLink copy() {
        FeedSectionLink sl = new FeedSectionLink();
        sl.type = type;
        sl.service = service;
        sl.remoteid = remoteid;
        sl.title = title;
        sl.referringText = referringText;
        sl.imageURL = imageURL;
        sl.sourceURL = sourceURL;
        sl.linkType = linkType;
        sl._private = _private;
        sl.username = username;
        sl.userID = userID;
        sl.image = image;
        sl.description = description;
        sl.isFollowingAuthor = isFollowingAuthor;
        return sl;
    }

    /**
     * True when this link has a remoteid that differs from the given one, compared
     * case-sensitively, unlike equals.
     */
    public boolean canShowSection(String remoteId) {
        return this.remoteid != null && !this.remoteid.equals(remoteId);
    }

    public boolean isMagazine() {
        return type != null && type.equals("magazine");
    }

    public boolean isProfile() {
        return type != null && type.equals("profile");
    }

    public boolean isTopic() {
        return type != null && type.equals("topic");
    }

    public void setImage(String url) {
        if (image == null) {
            image = new Image();
        }
        // Only the medium size is set; other sizes of an existing image are left as they were.
        image.mediumURL = url;
    }

    public String getImage() {
        if (imageURL != null) {
            return imageURL;
        }
        if (image != null) {
            return image.getImage();
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof FeedSectionLink)) {
            return false;
        }
        FeedSectionLink other = (FeedSectionLink) obj;

        // A link missing type or remoteid equals only itself, and the identity check above covers
        // that case.
        if (type == null || remoteid == null) {
            return false;
        }
        if (type.equalsIgnoreCase(other.type) && remoteid.equalsIgnoreCase(other.remoteid)) {
            return true;
        }
        return false;
    }

    /**
     * Agrees with equals: links of the same type and remoteid, ignoring case, hash alike.
     */
    @Override
    public int hashCode() {
        if (type == null || remoteid == null) {
            // Identity hash here matches equals, where such a link equals only itself.
            return super.hashCode();
        }
        int hash = 0;
        // Each character is folded to upper then lower case, as equalsIgnoreCase compares, so
        // "Magazine"/"ABC" and "magazine"/"abc" produce the same hash; the slash separates type
        // from remoteid in the hashed text.
        for (char c : (type + '/' + remoteid).toCharArray()) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(c));
        }
        return hash;
    }
}
