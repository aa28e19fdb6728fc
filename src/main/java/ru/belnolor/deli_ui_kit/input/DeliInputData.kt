package ru.belnolor.deli_ui_kit.input

/**
 * Данные для [DeliInputView]
 * @param hint хинт инпута, также отображается сверху, если [DeliInputUiConfig.topHintAllowed]
 * @param error сообщение об ошибке, отображается если не пустое
 * @param emptyAction сообщение пустого инпута, отображается если есть фокус и нет текста
 * @param text фиксированное значение, устанавливается в инпут, если не null
 */
data class DeliInputData(
    val hint: String,
    val error: String,
    val emptyAction: String,
    val text: String?
)
