/*
 * Keeps, as a stored composable lambda, the placeholder drawn while screen data first loads: a
 * full-width column with one stub block and bottom spacing.
 */
package ru.belnolor.search_car.ui.photo.problems.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier

/**
 * Экран заглушка для начальной загрузки данных.
 */
internal val loadingPlaceholder: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // The block is inset 20dp on each side and is 180dp tall.
        StubBox(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .height(180.dp)
                .fillMaxWidth()
                .applyDefaultStubModifier()
        )

        // The trailing 20dp matches the bottom spacer after real content.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
