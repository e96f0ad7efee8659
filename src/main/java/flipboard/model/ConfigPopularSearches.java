package flipboard.model;

import flipboard.json.JsonSerializable;

/**
 * The server's popularSearches.json.
 */
public class ConfigPopularSearches extends JsonSerializable {
}
