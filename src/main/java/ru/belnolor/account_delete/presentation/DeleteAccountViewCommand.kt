package ru.belnolor.account_delete.presentation

import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Commands the delete-account screen sends to its view; each carries the callbacks the view must
 * call back into.
 */
sealed class DeleteAccountViewCommand {

  /**
   * Показывает диалог на экране с переданным обработчиком нажатий
   *
   * @param data UI данные для диалога
   * @param clickAction обработчик нажатий кнопок диалога
   * @param dismissAction обработчик закрытия диалога
   */
  data class ShowDialog(
    val data: TitledDialogUiData,
    val clickAction: (ClickData) -> Unit,
    val dismissAction: (ClickData?) -> Unit
  ) : DeleteAccountViewCommand()

  /**
   * Показывает ошибку на экране
   *
   * @param uiError UI данные ошибки
   * @param onActionClick обработчик нажатий кнопок ошибки по идентификатору действия
   * @param dismissAction обработчик закрытия ошибки
   */
  data class ShowError(
    val uiError: UiError,
    val onActionClick: (actionId: String) -> Unit,
    val dismissAction: (ClickData?) -> Unit
  ) : DeleteAccountViewCommand()

  /**
   * Скрывает диалог
   */
  object HideDialog : DeleteAccountViewCommand()
}
