/*
 * Suspends until the common repository's SDK state flow emits a non-null value and returns it,
 * logging each emission it checks under the scope's tag.
 */
package ru.fendatia.cbr.core.presentation.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

import ru.fendatia.cbr.core.data.model.CBRSDKState
import ru.fendatia.log.AppLog
import ru.fendatia.log.LogTags

private suspend fun CBRViewModel<*>.awaitSdkState(scope: CoroutineScope): CBRSDKState? =
    commonRepository.sdkStates().first { sdkState ->
        AppLog.logger.d(LogTags.tagFor(scope), "sdkState: $sdkState")
        // first keeps collecting past null emissions, and throws NoSuchElementException if the
        // flow completes without a non-null one.
        sdkState != null
    }
