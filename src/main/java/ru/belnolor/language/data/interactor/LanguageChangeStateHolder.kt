/*
 * Connects publishers and observers of language changes through one shared flow without replay, so
 * collectors only receive changes emitted after they subscribe.
 */
package ru.belnolor.language.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.language.domain.LanguageChangeObserver
import ru.belnolor.language.domain.LanguageChangePublisher
import ru.belnolor.language.entity.LanguageChangeData

internal class LanguageChangeStateHolder : LanguageChangeObserver, LanguageChangePublisher {

    private val changesFlow = MutableSharedFlow<LanguageChangeData>(
        extraBufferCapacity = Int.MAX_VALUE,
    )

    override fun observeChanges(): Flow<LanguageChangeData> {
        return changesFlow
    }

    override fun publish(data: LanguageChangeData) {
        // Because the extra buffer is unbounded, tryEmit never fails for lack of space. With no
        // collectors, the data is simply discarded.
        changesFlow.tryEmit(data)
    }
}
