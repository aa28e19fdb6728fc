/*
 * Builds the user type switcher adapter; its single delegate accepts DrawerUserTypeUiData.Type
 * rows and reports a clicked row's TypeId to onItemClick.
 */
package ru.belnolor.drawer.ui.adapter

import ru.belnolor.drawer.ui.adapter.delegates.DrawerUserTypeViewDelegate
import ru.belnolor.drawer.ui.data.DrawerUserTypeUiData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class DrawerUserTypeAdapter(
  onItemClick: (DrawerUserTypeUiData.TypeId) -> Unit
) : RecyclerAdapterDelegated(
  DrawerUserTypeViewDelegate(onItemClick)
)
