/*
 * Subscription contract in which each connect returns an AutoCloseable handle that callers must
 * keep.
 */
package ru.alneria.sdk

import androidx.annotation.CheckResult
import java.util.concurrent.Executor

public interface Channel<out T> {
    /**
     * Uses the SDK-wide defaultExecutor, which DGis.initialize sets.
     */
    @CheckResult
    public fun connect(callback: (T) -> Unit): AutoCloseable {
        return this.connect(defaultExecutor, callback)
    }

    @CheckResult
    public fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable
}
