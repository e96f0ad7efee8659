/*
 * Holds an author's display name, username, image, profile address, user id and service;
 * fromAccount fills every field but the image from an account and returns the same object.
 */
package flipboard.model;

import flipboard.json.JsonSerializable;
import flipboard.service.Account;

public class Author extends JsonSerializable {

  public String          authorDisplayName;
  public String          authorUsername;
  public Image           authorImage;
  public String          authorURL;
  public String          userid;
  public String service;

  Author fromAccount(Account account) {
      this.service = account.getService();
      this.authorUsername = account.userService.screenname;
      this.authorDisplayName = account.getName();
      this.authorURL = account.userService.profileURL;
      this.userid = account.userService.userid;
      return this;
  }

}
