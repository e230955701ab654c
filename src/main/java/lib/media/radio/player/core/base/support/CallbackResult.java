package lib.media.radio.player.core.base.support;

/** What a ConfigLoader callback may hand back; null means nothing more to do. */
public class CallbackResult {
}
