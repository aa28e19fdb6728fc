package ru.belnolor.design_system.compose.primary_button

import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import ru.belnolor.design_system.components.primary_button.PrimaryButton
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData

@Composable
fun PrimaryButtonCompose(
    data: PrimaryButtonData,
    modifier: Modifier = Modifier,
    onClick: (View) -> Unit,
) {
    AndroidView(
        factory = {
            PrimaryButton(it).apply {
                // Set only in factory, so a new onClick passed on recomposition is ignored. Data
                // is reapplied on every update.
                setOnClickListener(onClick)
            }
        },
        modifier = modifier,
        update = {
            it.setData(data)
        },
    )
}
