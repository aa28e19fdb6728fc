/*
 * Creates a ToastNotificationStateImpl once per call site and keeps it across recompositions,
 * exposing only the ToastNotificationState interface.
 */
package ru.belnolor.design_system.compose.toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberToastNotificationState(): ToastNotificationState {
	return remember {
		ToastNotificationStateImpl()
	}
}
