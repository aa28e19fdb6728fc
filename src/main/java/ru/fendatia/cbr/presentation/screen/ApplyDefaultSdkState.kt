/*
 * Waits until the data repository holds both an SDK config and a profile, builds an SDK state from
 * them with CBRSDKStateFactory and saves it in the common repository. Cancellation is only logged
 * at debug level, and any other exception goes to throwError with idDocSetType.
 */
package ru.fendatia.cbr.presentation.screen

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import ru.fendatia.cbr.core.data.model.CBRSDKStateFactory
import ru.fendatia.log.AppLog
import ru.fendatia.log.LogTags

private suspend fun CBRAppViewModel.applyDefaultSdkState(
        scope: CoroutineScope,
        idDocSetType: String
    ) {
        try {
            // Wait until both the config and the profile have been loaded
            val dataModel = dataRepository.dataFlow.first { data ->
                data?.sdkConfig?.value != null && data.sdkProfile.value != null
            }
            val sdkConfig = dataModel?.sdkConfig?.value
            val sdkProfile = dataModel?.sdkProfile?.value
            val state = if (sdkConfig != null && sdkProfile != null) {
                CBRSDKStateFactory.create(sdkConfig, sdkProfile.value)
            } else {
                null
            }
            if (state != null) {
                commonRepository.saveSdkState(state)
            }
        } catch (be: CancellationException) {
            AppLog.d(LogTags.tag(scope), "CancellationException happened")
        } catch (e: Exception) {
            throwError(e, idDocSetType)
        }
    }
