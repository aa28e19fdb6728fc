/*
 * Backs the duration picker. On init it sends the stored search duration, divided down from
 * seconds to minutes, as a one-shot command. On accept it multiplies the chosen minutes back to
 * seconds, publishes the result and closes. The accept button's enabled flag lives in the view
 * state and follows each value passed to updateDuration.
 */
package ru.belnolor.radar.presentation.duration

import androidx.lifecycle.MutableLiveData
import org.koin.android.annotation.KoinViewModel
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.radar.domain.interactor.RadarDurationChangePublisher
import ru.belnolor.radar.domain.interactor.RadarSetupInteractor
import ru.belnolor.util.coroutine.CoroutineRunner

@KoinViewModel
internal class RadarDurationViewModel(
    private val setupInteractor: RadarSetupInteractor,
    private val durationChangePublisher: RadarDurationChangePublisher,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {
    private val commands = createEventLiveData<RadarDurationViewCommand>()
    private val viewState = createLiveData(RadarDurationViewState(false))

    private fun closeScreen() {
        commands.value = RadarDurationViewCommand.Close
    }

    override fun onInit() {
        super.onInit()

        // Integer division drops leftover seconds, so 150 seconds becomes 2.
        val duration = setupInteractor.getSettings().searchDuration / 60

        commands.value = RadarDurationViewCommand.InjectDuration(duration)
    }

    fun getCommands(): SingleLiveEvent<RadarDurationViewCommand> = commands

    fun getViewState(): MutableLiveData<RadarDurationViewState> = viewState

    fun acceptDuration(duration: Long) {
        // For example, 5 is published as 300 seconds.
        val totalDurationInSeconds = duration * 60L

        durationChangePublisher.publishDuration(totalDurationInSeconds)

        closeScreen()
    }

    fun cancel() {
        closeScreen()
    }

    fun updateDuration(duration: Long) {
        // Only zero disables accept. The state starts with accept disabled until the first update
        // arrives.
        viewState.value =
            viewState.value?.copy(acceptEnabled = duration != 0L)
    }
}
