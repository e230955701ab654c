package lib.media.radio.player.core.base.support;

import android.app.Application;

/** The application base of apps built on this support library. */
public class BaseApplication extends Application {
}
