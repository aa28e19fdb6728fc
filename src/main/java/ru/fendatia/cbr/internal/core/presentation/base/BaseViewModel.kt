/*
 * Base for screen view models that load dynamic data and config, keep a view state and send
 * failures to the SDK and a result screen. State changes are small function objects mapping one
 * ViewState to the next, applied through updateValue. Coroutine work is packaged as suspend block
 * classes that run in viewModelScope. LoadDataBlock fills dataResult and appConfig, and
 * handleError reads dataResult to decide whether the SDK is told.
 */
package ru.fendatia.cbr.internal.core.presentation.base

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.fendatia.cbr.core.data.model.CBRSDKState
import ru.fendatia.cbr.internal.core.common.updateValue
import ru.fendatia.cbr.internal.core.data.model.ConfigData
import ru.fendatia.cbr.internal.core.data.source.dynamic.DynamicDataRepository
import ru.fendatia.cbr.internal.log.LogManager
import ru.fendatia.cbr.internal.log.LoggerType
import ru.fendatia.cbr.internal.log.tagFor

internal abstract class BaseViewModel<T> {

    data class SdkState(val implType : SdkImplType? = null)

    data class SdkMessage(val messageType : SdkMessageType?, val message : Message?)

    abstract val sdk: Sdk<SdkState, SdkMessage>

    abstract val viewModelScope : CoroutineScope

    abstract val dataRepository : DynamicDataRepository

    abstract val texts : SNSTexts

    /**
     * Starts with content hidden, busy true and not loading.
     */
    private val viewState = MutableStateFlow(ViewState())

    /**
     * Null until LoadDataBlock stores a result or PrepareErrorHandler puts in a default one.
     */
    private var dataResult: DynamicDataRepository.DynamicDataResult? = null
    private var appConfig: ConfigData = ConfigData()

    /**
     * Exception handler for the prepare coroutine, registered under the key it is given.
     */
    class PrepareErrorHandler(key: CoroutineExceptionHandler.Key, private val viewModel: BaseViewModel<*>) :
            AbstractCoroutineContextElement(key),
            CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {

            LogManager.instance.v(viewModel.tagFor(), "Prepare error: $exception")
            // A result that was already loaded is kept; a default is made only when none exists.
            if (viewModel.dataResult == null) {
                viewModel.dataResult = DynamicDataRepository.DynamicDataResult()
            }
            viewModel.viewState.updateValue(HideProgressStateUpdate)
            viewModel.handleError(exception, viewModel.tag)
        }
    }

    abstract val tag : String

    /**
     * True once content is visible, so it can serve as the predicate for a suspending wait on the
     * state.
     */
    protected class StateReadyCheck : suspend (ViewState) -> Boolean {
        override suspend fun invoke(state: ViewState): Boolean = state.isContentVisible
    }

    protected class LogFailureBlock(private val throwable: Throwable) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Logs through the logger combined with KIBANA; a null message becomes an empty
            // string.
            LogManager.instance.combine(LoggerType.KIBANA).e(scope.tagFor(), throwable.message
                    ?: "", throwable)
        }
    }

    /**
     * Logging is launched separately and does not block. The SDK gets an ON_FAILURE message only
     * when dataResult has an appInstance type, and the failure screen opens in every case.
     */
    fun handleError(throwable: Throwable?, caller: String, stuGuid: String? = null) {
        // A null throwable is replaced by a RuntimeException so the log block has something to
        // log.
        viewModelScope.launch(block = LogFailureBlock(throwable ?: RuntimeException()))
        dataResult?.appInstance?.type?.also { implType ->

            sdk.sendSdkMessage(implType, SdkMessageType.ON_FAILURE, Failure().apply {
                code = FailureCode.UNKNOWN.code
                message = throwable?.message
                exceptionMessage = throwable?.message
                this.caller = caller
            }, stuGuid)
        }

        // The result screen's Failure carries only code and message, not caller.
        NavigationManager.instance.openScreen(Screen.Result(Output.Failure(Failure().apply {
            code = FailureCode.UNKNOWN.code
            message = throwable?.message
        })))
    }

    object HideProgressStateUpdate : (ViewState) -> ViewState {
        override fun invoke(p1: ViewState): ViewState {
            return p1.copy(isContentVisible = true, isBusy = false)
        }
    }

    class ObserveSdkStateBlock(private val viewModel: BaseViewModel<*>) : suspend CoroutineScope.() -> CBRSDKState? {
        override suspend fun invoke(scope: CoroutineScope): CBRSDKState? {

            // Suspends until the SDK state flow emits a non-null value and returns that value,
            // logging each value it sees.
            return viewModel.sdk.sdkStateFlow().first {
                LogManager.instance.d(scope.tagFor(), "sdkState: -> $it")
                it != null
            }
        }
    }

    class LoadDataBlock(private val viewModel: BaseViewModel<*>) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {

            // initialize finishes before either fetch starts.
            viewModel.dataRepository.initialize()

            // Get data
            val dataDeferred: Deferred<DynamicDataRepository.DynamicDataResult> = scope.async {
                viewModel.dataRepository.getData()
            }

            // Get app config
            val configDeferred: Deferred<ConfigData> = scope.async {
                viewModel.dataRepository.getConfig()
            }

            // Data is awaited first, then config; both fields are set only after their own fetch
            // completes.
            viewModel.dataResult = dataDeferred.await()
            viewModel.appConfig = configDeferred.await()
        }
    }

    class ApplyTextsStateUpdate(private val viewModel: BaseViewModel<*>) : (ViewState) -> ViewState {
        override fun invoke(p1: ViewState): ViewState {
            return p1.copy(
                isContentVisible = true,
                poweredBy = viewModel.texts.text("sns_general_poweredBy"),
                progressText = viewModel.texts.text("sns_general_progress_text")
            )
        }
    }

    object ShowProgressStateUpdate : (ViewState) -> ViewState {
        override fun invoke(p1: ViewState): ViewState {
            // Only sets busy and leaves content visibility unchanged.
            return p1.copy(isBusy = true)
        }
    }

    class SetLoadingStateUpdate(private val isLoading : Boolean) : (ViewState) -> ViewState {
        override fun invoke(p1: ViewState): ViewState {
            return p1.copy(isLoading = isLoading)
        }
    }

    /**
     * Clears isLoading only and keeps every other field.
     */
    object ResetStateUpdate : (ViewState) -> ViewState {
        override fun invoke(p1: ViewState): ViewState {
            return p1.copy(isLoading = false)
        }
    }

    /**
     * Defaults match a screen that is busy with content still hidden.
     */
    data class ViewState(val isLoading: Boolean = false,
                         val isContentVisible: Boolean = false,
                         val isBusy: Boolean = true,
                         val poweredBy: String? = null,
                         val progressText: String? = null)
}
