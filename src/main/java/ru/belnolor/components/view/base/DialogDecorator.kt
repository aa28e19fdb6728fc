/*
 * Supplies a new single-element list on each call, holding one ItemSpacingDecorator built from
 * 10.dp or 20.dp.
 */
package ru.belnolor.components.view.base

import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.util.android.extensions.dp

object DialogDecorator {

    fun spacing10Decorators(): List<ItemSpacingDecorator> = listOf(
        ItemSpacingDecorator(10.dp),
    )

    fun spacing20Decorators(): List<ItemSpacingDecorator> = listOf(
        ItemSpacingDecorator(20.dp),
    )
}
