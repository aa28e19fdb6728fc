@file:JvmName("CodeInputGroupStateKt")

package ru.belnolor.design_system.compose.text_input.otp_code

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Запоминает и возвращает [CodeInputGroupState], который управляет состоянием набора полей ввода кода подтверждения.
 */
@Composable
internal fun rememberCodeInputGroupState(
    data: CodeInputUiData,
    keyboardOpen: Boolean,
) = remember(data, keyboardOpen) { CodeInputGroupState(data, keyboardOpen) }
