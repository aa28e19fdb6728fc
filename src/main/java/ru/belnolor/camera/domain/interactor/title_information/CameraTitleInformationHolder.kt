/*
 * Keeps the camera title in a state flow, so publishers write it and observers read it. Observers
 * get the latest title at once, then later changes.
 */
package ru.belnolor.camera.domain.interactor.title_information

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class CameraTitleInformationHolder() : CameraTitleInformationObserver, CameraTitleInformationPublisher {

    /**
     * Starts as an empty string rather than null, and publishing a value equal to the current one
     * emits nothing.
     */
    private val titleState: MutableStateFlow<CharSequence?> = MutableStateFlow("")

    private val titleData: Flow<CharSequence?> = titleState.asStateFlow()

    override val data: Flow<CharSequence?>
        get() = titleData

    override fun publishTitle(text: CharSequence?) {
        titleState.update { 
            text
        }
    }
}
