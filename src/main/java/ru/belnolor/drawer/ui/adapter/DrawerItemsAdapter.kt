/*
 * Builds the drawer list adapter from two delegates: DrawerItemViewDelegate, which hands a clicked
 * row's Id to onItemClick, and the design system's SpaceViewDelegate.
 */
package ru.belnolor.drawer.ui.adapter

import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.drawer.ui.adapter.delegates.DrawerItemViewDelegate
import ru.belnolor.drawer.ui.data.DrawerItemUiData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class DrawerItemsAdapter(
  onItemClick: (DrawerItemUiData.Id) -> Unit
) : RecyclerAdapterDelegated(
  DrawerItemViewDelegate(onItemClick),
  SpaceViewDelegate()
)
