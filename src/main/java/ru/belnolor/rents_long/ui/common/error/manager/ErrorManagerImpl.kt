/*
 * Turns a failure into one UI command, either a bottom sheet or a toast, and publishes it on a
 * flow that the screen collects. It also keeps the click and dismiss callbacks from the latest
 * show call. show picks content in a fixed priority: no connection, then an interrupted error,
 * then ModularErrorException, then the caller's customError, with a generic sheet when nothing
 * matches. Texts are resolved through ResourceManager before emitting. The UI reports back through
 * performClick and dismiss, and each new show overwrites the previous callbacks.
 */
package ru.belnolor.rents_long.ui.common.error.manager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import ru.belnolor.common.domain.exceptions.ModularErrorException
import ru.belnolor.components.R
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.ui.common.bottom_sheet.InfoBottomSheetUiData
import ru.belnolor.util.domain.InternetConnection
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.isInterruptedError
import ru.belnolor.util.extensions.orFalse

internal class ErrorManagerImpl(
    private val internetConnection: InternetConnection,
    private val resourceManager: ResourceManager,
) : ErrorManager, ErrorUiHandler {

    /**
     * replay is 0, so a command emitted while nothing collects is dropped. The unbounded extra
     * buffer lets tryEmit always accept instead of failing when collectors lag.
     */
    private val events = MutableSharedFlow<ErrorCommands>(extraBufferCapacity = Int.MAX_VALUE)
    override val uiEvents: Flow<ErrorCommands> = events.asSharedFlow()

    /**
     * Set by show and cleared by dismiss, so performClick does nothing between a dismissal and the
     * next show.
     */
    private var onClick: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    override fun performClick() {
        onClick?.invoke()
    }

    override fun show(
        error: Throwable?,
        customError: ((Throwable?) -> ErrorUiData?)?,
        onClick: () -> Unit,
        onDismiss: () -> Unit,
    ) {
        this.onClick = onClick
        this.onDismiss = onDismiss
        // Branch order sets priority: for example, a ModularErrorException raised while offline
        // still yields the connection sheet, because the connection check runs first.
        val errorData = when {
            !internetConnection.isConnected() -> {
                ErrorUiData.BottomSheet(
                    title = TextComponent.ResId(R.string.q),
                    subtitle = TextComponent.ResId(R.string.p)
                )
            }

            // orFalse turns a null error into false, so a null error falls through to customError.
            error?.isInterruptedError.orFalse() -> {
                ErrorUiData.BottomSheet(
                    title = TextComponent.ResId(R.string.o),
                    subtitle = TextComponent.ResId(R.string.n),
                )
            }

            // When modularError has no title object, both texts fall back to resource strings J
            // and I.
            error is ModularErrorException -> {
                ErrorUiData.BottomSheet(
                    title = TextComponent.Param(
                        error.modularError.title?.title ?: resourceManager.getString(R.string.J)
                    ),
                    subtitle = TextComponent.Param(
                        error.modularError.title?.subTitle ?: resourceManager.getString(R.string.I)
                    ),
                )
            }

            else -> customError?.invoke(error)
        }

        val event = when (errorData) {
            is ErrorUiData.BottomSheet -> {
                // A missing buttonTitle falls back to resource string C.
                ErrorCommands.BottomSheet(
                    InfoBottomSheetUiData(
                        title = errorData.title.resolveText(),
                        subTitle = errorData.subtitle.resolveText(),
                        buttonText = errorData.buttonTitle?.resolveText()
                            ?: resourceManager.getString(R.string.C),
                    )
                )
            }

            is ErrorUiData.NotificationToast -> {
                // The toast always gets a fixed drawable as its start icon.
                ErrorCommands.NotificationToast(
                    ToastUiData.Information(
                        title = errorData.title,
                        iconStart = ComponentIcon.Image.Drawable(R.drawable.r),
                    )
                )
            }

            // Reached when customError is absent or returns null; shows a generic sheet so the
            // user always gets a message.
            null -> {
                ErrorCommands.BottomSheet(
                    InfoBottomSheetUiData(
                        title = resourceManager.getString(R.string.J),
                        subTitle = resourceManager.getString(R.string.t),
                        buttonText = resourceManager.getString(R.string.C),
                    )
                )
            }
        }

        events.tryEmit(event)
    }

    /**
     * The dismiss callback runs before both callbacks are cleared, so a late performClick cannot
     * fire an old handler.
     */
    override fun dismiss() {
        onDismiss?.invoke()
        onClick = null
        onDismiss = null
    }

    /**
     * Param text is used as given; ResId text is looked up through ResourceManager at emit time.
     */
    private fun TextComponent.resolveText(): String = when (val textComponent = this) {
        is TextComponent.Param -> textComponent.value
        is TextComponent.ResId -> resourceManager.getString(textComponent.resId)
    }
}
