package spay.ui

import kotlinx.coroutines.flow.Flow

/** Collects the flow, handing each value to the consumer */
private suspend fun <T> Flow<T>.collectInto(consumer: ValueConsumer) =
    collect(ValueCollector(consumer))
