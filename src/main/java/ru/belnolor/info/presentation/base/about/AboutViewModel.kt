/*
 * Holds screen state with a version text built from the app's version code and name. It copies
 * that text to the clipboard on request and sends the coordinator to the terms screen.
 */
package ru.belnolor.info.presentation.base.about

import androidx.lifecycle.MutableLiveData
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.info.R
import ru.belnolor.info.presentation.base.router.InfoPath
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.ResourceManager

internal class AboutViewModel(
    private val resourceManager: ResourceManager,
    appInfoProvider: AppInfoProvider,
    private val coordinator: Coordinator<InfoPath>,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    /**
     * The text is formatted once, at construction, from the version values read at that time.
     * copyText reads it back from this state.
     */
    private val stateLiveData = createOnActiveLiveData(
        AboutViewState(
            aboutText = resourceManager.getFormattedString(
                R.string.about_version_text,
                appInfoProvider.versionCode.toString(),
                appInfoProvider.versionName,
            ),
        ),
    )

    fun getStateLiveData(): MutableLiveData<AboutViewState> = stateLiveData

    fun copyText() {
        // If the state has no value, an empty string is copied instead of failing.
        val clipboardText = stateLiveData.value?.aboutText.orEmpty()
        resourceManager.putToClipboard(clipboardText)
    }

    fun openTerms() {
        coordinator.navigate(InfoPath.Terms)
    }

}
