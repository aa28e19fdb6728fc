/*
 * Executor that runs each command synchronously on the calling thread, swallowing any
 * NullPointerException it throws.
 */
package app.device.probe;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {

    @Override
    public void execute(Runnable command) {
        try {
            command.run();
        } catch (NullPointerException ignore) {
        }
    }
}
