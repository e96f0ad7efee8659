package flipboard.model;

import flipboard.json.JsonSerializable;

import java.util.List;

/**
 * The first-launch settings (res/raw/first_launch.json): the sections a new user can choose from.
 */
public class ConfigFirstLaunch extends JsonSerializable {
    public List<FirstRunSection> SectionsToChooseFrom;
}
