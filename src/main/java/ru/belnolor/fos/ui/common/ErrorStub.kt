/*
 * Fills the available space and shows a stub with an error drawable and fixed text. The stub's own
 * align(Center) modifier overrides the Box's TopStart content alignment, so the stub sits in the
 * middle of the screen.
 */
package ru.belnolor.fos.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ComponentIcon

@Composable
fun errorStubContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Stub(
            modifier = Modifier.align(Alignment.Center),
            icon = ComponentIcon.Image.Drawable(R.drawable.ic_error),
            text = "Error text"
        )
    }
}
