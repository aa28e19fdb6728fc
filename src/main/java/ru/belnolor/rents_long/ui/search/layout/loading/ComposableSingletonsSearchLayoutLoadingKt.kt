/*
 * Holds three composable lambdas as object vals, so each is built once and then reused. The first
 * two draw grey placeholders. One is a single small bar and the other is a column of four tall
 * cards. SearchLayoutLoading wraps both in a shine loader. The third renders that whole loading
 * layout with a handler that ignores every action.
 */
package ru.belnolor.rents_long.ui.search.layout.loading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.belnolor.components.compose.StubBox
import ru.belnolor.components.compose.applyDefaultStubModifier
import ru.belnolor.design_system.compose.common.UiAction

/**
 * Shared composable content for the search loading layout.
 */
object ComposableSingletonsSearchLayoutLoadingKt {
  /**
   * A 90 by 24 dp bar. The default stub modifier is chained first, and the fixed size is applied
   * after it.
   */
  val stubBoxPreview: @Composable () -> Unit = @Composable {
    StubBox(
        modifier = Modifier
            .then(applyDefaultStubModifier(Modifier))
            .size(width = 90.dp, height = 24.dp),
    )
  }

  val stubColumnPreview: @Composable () -> Unit = @Composable {
    Column(
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
      // Four 310 dp cards spaced 20 dp apart make a stack 4 × 310 + 3 × 20 = 1300 dp tall.
      repeat(4) {
        StubBox(
            modifier = Modifier
                .then(applyDefaultStubModifier(Modifier))
                .height(310.dp)
                .fillMaxWidth()
                .padding(start = 20.dp),
        )
      }
    }
  }

  val searchLayoutPreview: @Composable () -> Unit = @Composable {
    // The empty handler drops every action, so the close and back controls do nothing here.
    SearchLayoutLoading(onAction = { _: UiAction -> })
  }
}
