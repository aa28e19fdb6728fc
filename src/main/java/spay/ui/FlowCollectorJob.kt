/*
 * Feeds every value of source to collector through CollectorAdapter, suspending until the flow
 * ends or is cancelled.
 */
package spay.ui

import kotlinx.coroutines.flow.Flow

@Suppress("unused", "unused", "unused", "unused", "unused", "unused", "unused")
internal class FlowCollectorJob(
    private val source: Flow<Any?>,
    private val collector: ValueSink
) {
    suspend fun collect() {
        source.collect(CollectorAdapter(collector))
    }
}
