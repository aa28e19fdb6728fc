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
                // Set in factory and reapplied on every update, together with data, so a new
                // onClick passed on recomposition is used.
                setOnClickListener(onClick)
            }
        },
        modifier = modifier,
        update = {
            it.setData(data)
            it.setOnClickListener(onClick)
        },
    )
}
