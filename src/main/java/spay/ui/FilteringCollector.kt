/*
 * Passes on to the delegate only the CardsState values whose status is a SuccessStatus and drops
 * every other value silently.
 */
package spay.ui

import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(

    val delegate: FlowCollector<CardsState>

) : FlowCollector<CardsState> {

    override suspend fun emit(value: CardsState) {

        if (value.status is SuccessStatus) {

            delegate.emit(value)
        }
    }
}
