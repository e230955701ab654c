/*
 * Hands out one shared cached thread pool for background work, which creates threads as needed,
 * reuses idle ones and is never shut down in this class.
 */
package lib.media.radio.player.core.base.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService background = Executors.newCachedThreadPool();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public ExecutorService background() {
        return background;
    }
}
