/*
 * Stores the given network type through the settings repository. Cancellation is only logged at
 * debug level, and any other exception goes to throwError together with idDocSetType.
 */
package ru.fendatia.cbr.presentation.screen

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import ru.fendatia.log.AppLog
import ru.fendatia.log.LogTags

private suspend fun CBRAppViewModel.applyNetworkState(
        scope: CoroutineScope,
        idDocSetType: String,
        networkType: String
    ) {
        try {
            settingsRepository.saveNetworkType(networkType)
        } catch (be: CancellationException) {
            AppLog.d(LogTags.tag(scope), "CancellationException happened")
        } catch (e: Exception) {
            throwError(e, idDocSetType)
        }
    }
