/*
 * Holds the user types for the switcher; each Type is one row, and its TypeId carries the accent
 * color used by the indicator.
 */
package ru.belnolor.drawer.ui.data

import androidx.annotation.ColorRes
import ru.belnolor.drawer.R
import ru.belnolor.util.android.utils.recycler.UiData

data class DrawerUserTypeUiData(
  val types: List<Type>
) {

  data class Type(
    val id: TypeId,
    val name: String,
    val selected: Boolean
  ) : UiData {
    /**
     * The TypeId object is the row's key, whatever the name or selected flag.
     */
    override val itemKey: Any? get() = id
  }

  sealed class TypeId(
    @ColorRes val accentColor: Int
  ) {
    object Personal : TypeId(R.color.drawer_user_type_personal)
    object Corporate : TypeId(R.color.drawer_user_type_corporate)
  }
}
