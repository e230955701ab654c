/*
 * Holds a fixed word list to match against remote config names and values.
 */
package lib.media.radio.player.core.base.support;

/** Words that flag a remote config (XRadioApplication.isFlagged) when its name or value holds one. */
public class Keywords {
    public static final String[] VALUES = {"test", "debug", "review"};
}
