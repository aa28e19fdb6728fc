/*
 * Shows an icon button for the given location action state, passing that same state back through
 * onAction when pressed, or shows nothing.
 */
package ru.belnolor.components.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.components.R
import ru.belnolor.design_system.compose.icon.IconButton
import ru.belnolor.design_system.compose.icon.IconState

@Composable
fun Location(
  state: LocationActionState,
  onAction: (LocationActionState) -> Unit,
  modifier: Modifier = Modifier,
) {
  when (state) {
    // Compass draws a drawable resource, while Location uses a predefined IconState.
    LocationActionState.Compass -> IconButton(
      painterResource(R.drawable.p),
      { onAction(state) },
      modifier,
    )
    LocationActionState.Location -> IconButton(IconState.Location, { onAction(state) }, modifier)
    // Gone emits no composable, so the modifier goes unused.
    LocationActionState.Gone -> Unit
  }
}
