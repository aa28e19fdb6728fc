/*
 * Turns a Throwable into the UiError a screen shows. The result is one of four forms: a
 * server-driven titled dialog, an internet-problem dialog, a list of reason or SSL items followed
 * by action buttons, or a generic titled error. toUiError first unwraps an
 * ApplicationDataException cause, and createUiError then tests the cases in a fixed order, so an
 * earlier match hides any later one. Titled forms are built as a ModularError and mapped through
 * modularErrorDialogMapper, while item forms are assembled by companion helpers that append text,
 * spacers and buttons in a fixed order. Texts come from resourceManager, and appInfoProvider's
 * debug flag decides whether a share button is offered.
 */
package ru.belnolor.components.presentation.mapper

import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.ModularError
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlockStyle
import ru.belnolor.common.domain.entity.error.ErrorReason
import ru.belnolor.common.domain.exceptions.ApplicationDataException
import ru.belnolor.common.domain.exceptions.DataFetchingException
import ru.belnolor.common.domain.exceptions.ModularErrorException
import ru.belnolor.common.domain.exceptions.NotificationErrorException
import ru.belnolor.common.domain.exceptions.ReasonedDataFetchingException
import ru.belnolor.common.domain.exceptions.VpnErrorException
import ru.belnolor.components.R
import ru.belnolor.components.data.TextStyle
import ru.belnolor.components.data.ui.DeliKitActionUiData
import ru.belnolor.components.data.ui.DelikitActionMintLegacyUiData
import ru.belnolor.components.data.ui.DelikitActionSmokyLegacyUiData
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.dialog_factory.InternetErrorDialogFactory
import ru.belnolor.components.view.base.DialogData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.action.DeliActionState
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.network.interceptors.AppInfoProvider
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.InternetConnection
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.isConnectionError
import ru.belnolor.util.extensions.isInterruptedError

/**
 * Маппер обработки ошибок для UI
 *
 * @constructor
 *
 * @param internetConnection Для проверки на то, есть ли подключение
 * @param resourceManager Для получения текстов
 * @param modularErrorDialogMapper Маппер ошибок с сервера в формате сдуи
 * @param internetErrorDialogFactory Фабрика диалогов ошибок интернета
 */
class ErrorUiMapper(
    private val internetConnection: InternetConnection,
    private val resourceManager: ResourceManager,
    private val modularErrorDialogMapper: ModularErrorDialogMapper,
    private val toastNotificationUiMapper: ToastNotificationUiMapper,
    private val internetErrorDialogFactory: InternetErrorDialogFactory,
    private val appInfoProvider: AppInfoProvider,
) {

    /**
     * Типы возможных диалогов ошибок интернета
     */
    enum class NoConnectionType {

        /**
         * Нет соединения
         */
        NO_INTERNET,

        /**
         * Плохое соединение
         */
        BAD_CONNECTION
    }

    /**
     * Возвращает сдуи диалог на основе ошибки на сервере
     *
     * @param error ошибка
     */
    fun mapTitledDialog(error: ModularError): TitledDialogUiData =
        modularErrorDialogMapper.toTitledDialogUiData(error = error)

    /**
     * Возвращает данные тоста
     *
     * @param error ошибка для мапинга
     */
    fun mapToast(error: NotificationErrorException): ToastUiData =
        toastNotificationUiMapper.toUiData(error.notificationBlock)

    /**
     * Возвращает представление ошибки для UI
     *
     * @param error ошибка
     * @param retryable повторяемая ли ошибка
     * @param cancellable закрываемая ли ошибка
     * @param forStyle стиль кнопок действия
     */
    fun toUiError(
        error: Throwable,
        retryable: Boolean = true,
        cancellable: Boolean = false,
        forStyle: DialogStyle = DialogStyle.Modal,
    ): UiError {
        // Only the direct cause is inspected. An error whose cause is an ApplicationDataException
        // is replaced by that cause, so it is classified by the inner exception. Any other error,
        // including one with no cause, passes through unchanged.
        val mappedError = if (error.cause != null && (error.cause is ApplicationDataException)) {
            requireNotNull(error.cause)
        } else {
            error
        }

        // The arguments are in a different order here: cancellable comes before retryable, the
        // reverse of toUiError's parameter order.
        return createUiError(mappedError, cancellable, retryable, forStyle)
    }

    /**
     * Возвращает представление ошибки в виде шторки с заголовком
     *
     * @param error ошибка
     * @param retryable повторяемая ли ошибка
     */
    fun toTitledErrorUi(error: Throwable? = null, retryable: Boolean = true): UiError {
        // The error type is not checked, so any Throwable, or null, ends up as a generic titled
        // error.
        val modularError = createModularError(
            error = error,
            retryable = retryable,
        )
        // The result is always cancellable. This holds even when it is reached from createUiError
        // with cancellable = false.
        return UiError.TitledDialog(mapTitledDialog(modularError), isCancellable = true)
    }

    /**
     * Возвращает представление ошибки с учетом текущих условий среды
     * (наличия интернета, типа ошибки, е.с.)
     *
     * @param error ошибка
     * @param cancellable закрываемая ли ошибка
     * @param retryable повторяемая ли ошибка
     * @param forStyle стиль диалога
     */
    private fun createUiError(
        error: Throwable,
        cancellable: Boolean,
        retryable: Boolean,
        forStyle: DialogStyle,
    ): UiError {
        return when {
            // Server-sent modular errors are tested first, so they are shown even when the device
            // has no connection.
            error is ModularErrorException ->
                UiError.TitledDialog(
                    titledDialogUiData = mapTitledDialog(error.modularError),
                    isCancellable = cancellable,
                )

            // This is tested before isInterruptedError, so with no connection an interrupted error
            // still gets NO_INTERNET. Both internet dialogs keep the caller's cancellable flag.
            !internetConnection.isConnected() || error.isConnectionError ->
                UiError.InternetProblemDialog(
                    titledDialogUiData = internetErrorDialogFactory.createErrorDialogData(
                        errorType = NoConnectionType.NO_INTERNET
                    ),
                    isCancellable = cancellable,
                )

            // BAD_CONNECTION is reached only when the device is connected and the error is not a
            // connection error.
            error.isInterruptedError ->
                UiError.InternetProblemDialog(
                    titledDialogUiData = internetErrorDialogFactory.createErrorDialogData(
                        errorType = NoConnectionType.BAD_CONNECTION
                    ),
                    isCancellable = cancellable,
                )

            // Reason items are followed by the action buttons. This branch ignores cancellable and
            // always sets isCancellable to false, so the dialog is left through its own cancel
            // button.
            error is ReasonedDataFetchingException -> {
                val items = createReasonItems(error) + createActionItems(
                    forStyle = forStyle,
                    isRetryable = retryable,
                )
                UiError.Items(uiItems = items, isCancellable = false)
            }

            // Either SSL exception gives a fixed text and only a cancel button, because retry is
            // forced off here.
            error is SSLPeerUnverifiedException || error is SSLHandshakeException -> {
                val items = createSslItems() + createActionItems(
                    forStyle = forStyle,
                    isRetryable = false,
                )
                UiError.Items(uiItems = items, isCancellable = false)
            }

            // A VPN error is always cancellable. Its retry button follows retryable.
            error is VpnErrorException ->
                UiError.TitledDialog(
                    titledDialogUiData = mapTitledDialog(error = createVpnModularError(error, retryable)),
                    isCancellable = true,
                )

            else ->
                toTitledErrorUi(error, retryable)
        }
    }

    /**
     * Возвращает модульную ошибку для показа
     *
     * @param error ошибка
     * @param retryable повторяемая ли ошибка
     */
    private fun createModularError(
        error: Throwable?,
        retryable: Boolean,
    ): ModularError {
        // Actions are collected in order: retry first, when retryable, and then share.
        val actionList = mutableListOf<ActionButtonUiBlock>()
        if (retryable) {
            actionList.add(
                ActionButtonUiBlock(
                    id = "retry",
                    title = resourceManager.getString(R.string.C),
                    style = ActionButtonUiBlockStyle.DAY_PRIMARY,
                    action = UiBlockAction.Ok(
                        actionId = "retry"
                    )
                )
            )
        }

        // The share button is added only in debug builds, and only when there is an error whose
        // stack trace can be shared.
        if (appInfoProvider.isDebugBuild && error != null) {
            actionList.add(createShareButton(error))
        }

        // The id is the error's toString. For a null error, the safe call gives null and the outer
        // toString turns it into the text "null".
        val reason = error?.toString().toString()
        // Only the first character of the title string is upper-cased; the rest is kept as is.
        val message = resourceManager.getString(R.string.J).replaceFirstChar {
            it.uppercaseChar()
        }
        // This uses let, not ?.let, so a null errorText, or an error that is not a
        // DataFetchingException, still reaches the blank check and falls back to the default
        // subtitle string.
        val errorText = (error as? DataFetchingException)?.errorText.let {
            if (it.isNullOrBlank()) {
                resourceManager.getString(R.string.I)
            } else {
                it
            }
        }
        val headerUiBlock = HeaderUiBlock(
            title = message,
            subTitle = errorText
        )

        // The error has no content blocks, only the header and the collected actions.
        return ModularError(
            id = reason,
            title = headerUiBlock,
            content = emptyList(),
            actions = actionList,
        )
    }

    private fun createShareButton(throwable: Throwable): ActionButtonUiBlock {
        // The full stack trace is wrapped in triple backticks and handed to the system share
        // action.
        val errorText = "```" + throwable.stackTraceToString() + "```"
        return ActionButtonUiBlock(
            id = "share",
            title = resourceManager.getString(R.string.k),
            style = ActionButtonUiBlockStyle.DAY_SECONDARY,
            action = UiBlockAction.SystemShare(
                text = errorText
            )
        )
    }

    /**
     * Возвращает модульную ошибку VPN
     *
     * @param error ошибка
     * @param retryable повторяемая ли ошибка
     */
    private fun createVpnModularError(
        error: Throwable,
        retryable: Boolean,
    ): ModularError {
        // The id comes from toString, as in createModularError, and the title uses the same
        // capitalised string. The subtitle is a fixed string resource, and no share button is
        // offered.
        val reason = error.toString()
        val message = resourceManager.getString(R.string.J).replaceFirstChar { it.uppercaseChar() }
        val headerUiBlock = HeaderUiBlock(
            title = message,
            subTitle = resourceManager.getString(R.string.s),
        )
        // With retryable false the action list is empty, so the dialog shows no buttons at all.
        val actionList = if (retryable) {
            listOf(
                ActionButtonUiBlock(
                    id = "retry",
                    title = resourceManager.getString(R.string.C),
                    action = UiBlockAction.Ok(
                        actionId = "retry",
                    ),
                    style = ActionButtonUiBlockStyle.DAY_PRIMARY,
                )
            )
        } else {
            emptyList()
        }

        return ModularError(
            id = reason,
            title = headerUiBlock,
            content = emptyList(),
            actions = actionList,
        )
    }

    /**
     * Возвращает ui элементы для диалога ошибки SSL
     */
    private fun createSslItems(): List<UiData> = buildList {
        // Produces a top space, the SSL text and a Spaces.space20 bottom gap.
        fillSslItems(
            mapper = this@ErrorUiMapper,
            list = this,
        )
    }

    /**
     * Возвращает ui элементы для диалога ошибки в виде перечисления причин с ошибкой
     *
     * @param error ошибка
     */
    private fun createReasonItems(error: ReasonedDataFetchingException): List<UiData> = buildList {
        fillReasonItems(
            error = error,
            list = this,
        )
    }

    /**
     * Возвращает ui элементы для диалога кнопок действий ошибки для указанного стиля
     *
     * @param isRetryable повторяемая ли ошибка
     * @param forStyle стиль для которого настраиваются кнопки действия
     */
    private fun createActionItems(
        isRetryable: Boolean,
        forStyle: DialogStyle,
    ): List<UiData> = buildList {
        fillActionItems(
            isRetryable = isRetryable,
            style = forStyle,
            mapper = this@ErrorUiMapper,
            list = this,
        )
    }

    /**
     * Extensions on ErrorUiMapper declared here can read its private resourceManager, because the
     * companion is inside the class.
     */
    companion object {

        private fun createTopSpace(): UiData = DialogData.defaultSpace()

        private fun MutableList<UiData>.fillReasonItems(
            error: ReasonedDataFetchingException,
            list: MutableList<UiData>,
        ) {
            // Example: two active reasons give top space, title, space20, reason, space15, reason,
            // space15, seven items in all. With no active reasons, the error text and a space20
            // follow the title instead.
            list.addItem { createTopSpace() }
            list.addItem { createReasonTitle(error) }
            list.addItem { createSpaceAfterTitle() }

            // The reason title is lower-cased and each reason name is upper-cased. Each reason
            // item uses its position in activeItems as its id.
            error.reason.activeItems.forEachIndexed { index, item ->
                list.addItem { createReasonItem(index, item) }
                list.addItem { createSpaceAfterReasonItem() }
            }

            // The error text is shown only when there are no active reason items. createErrorText
            // uses !!, so in this case errorText must be non-null or the call throws.
            if (error.reason.activeItems.isEmpty()) {
                list.addItem { createErrorText(error) }
                list.addItem { createSpaceAfterErrorText() }
            }
        }

        // Заголовок диалога
        private fun createReasonTitle(error: ReasonedDataFetchingException): UiData =
            TextUiData(
                text = error.reason.title.lowercase().toCharSequenceString(),
                style = TextStyle.largeCentered(),
            )

        private fun createSpaceAfterTitle(): UiData =
            SpaceUiData(size = Spaces.space20)

        // Элемент списка причина ошибки
        private fun createReasonItem(index: Int, item: ErrorReason.ReasonItem): UiData =
            TextUiData(
                id = index.toString(),
                text = item.name.uppercase().toCharSequenceString(),
                style = TextStyle.plainCentered(),
            )

        private fun createSpaceAfterReasonItem(): UiData =
            SpaceUiData(size = Spaces.space15)

        // Единый текст ошибки
        private fun createErrorText(error: ReasonedDataFetchingException): UiData =
            TextUiData(
                text = error.errorText!!.uppercase().toCharSequenceString(),
                style = TextStyle.mediumCentered(),
            )

        private fun createSpaceAfterErrorText(): UiData =
            SpaceUiData(size = Spaces.space20)

        private fun MutableList<UiData>.fillActionItems(
            isRetryable: Boolean,
            style: DialogStyle,
            mapper: ErrorUiMapper,
            list: MutableList<UiData>,
        ) {
            // The retry button and its Spaces.space10 gap are added only when retryable, while the
            // cancel button is always added. Retry is a mint legacy action with the click id
            // "retry", the same id the ModularError retry actions use. Cancel is a smoky legacy
            // action with the id "cancel", and both dismiss on click.
            if (isRetryable) {
                list.addItem { mapper.createRetryButton() }
                list.addItem { createSpaceAfterRetry() }
            }
            list.addItem { mapper.createCancelButton() }
            // The closing gap depends on the style: Modal gets space10, Sheet gets space20, and
            // any other DialogStyle gets no closing gap.
            if (style is DialogStyle.Modal) {
                list.addItem { createSpaceForModal() }
            } else if (style is DialogStyle.Sheet) {
                list.addItem { createSpaceForSheet() }
            }
        }

        // Кнопка повтора
        private fun ErrorUiMapper.createRetryButton(): UiData = DelikitActionMintLegacyUiData(
            action = DeliKitActionUiData(
                id = "retry",
                title = resourceManager.getString(R.string.C),
                state = DeliActionState.Sausage,
                clickData = ClickData(
                    id = "retry",
                    shouldDismiss = true,
                )
            )
        )

        private fun createSpaceAfterRetry(): UiData =
            SpaceUiData(size = Spaces.space10)

        // Кнопка отмены
        private fun ErrorUiMapper.createCancelButton(): UiData = DelikitActionSmokyLegacyUiData(
            action = DeliKitActionUiData(
                id = "cancel",
                title = resourceManager.getString(R.string.u),
                state = DeliActionState.Sausage,
                clickData = ClickData(
                    id = "cancel",
                    shouldDismiss = true,
                )
            )
        )

        private fun createSpaceForModal(): UiData =
            SpaceUiData(size = Spaces.space10)

        private fun createSpaceForSheet(): UiData =
            SpaceUiData(size = Spaces.space20)

        /**
         * Appends three items: a default top space, a small centred text from a fixed string
         * resource, and a Spaces.space20 bottom gap.
         */
        private fun MutableList<UiData>.fillSslItems(
            mapper: ErrorUiMapper,
            list: MutableList<UiData>,
        ) {
            list.addItem { createSslTopSpace() }
            list.addItem { mapper.createSslText() }
            list.addItem { createSslBottomSpace() }
        }

        // Ошибка SSL
        private fun createSslTopSpace(): UiData = DialogData.defaultSpace()

        private fun ErrorUiMapper.createSslText(): UiData =
            TextUiData(
                text = resourceManager.getString(R.string.r).toCharSequenceString(),
                style = TextStyle.smallCentered(),
            )

        private fun createSslBottomSpace(): UiData =
            SpaceUiData(size = Spaces.space20)
    }
}
