/*
 * Immutable pair for one remote config entry; either value may be null when ConfigLoader finds the
 * key missing.
 */
package lib.media.radio.player.core.base.support;

/** One remote config entry: a name and its value. */
public class ConfigInfo {
    private final String name;
    private final String value;

    public ConfigInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
