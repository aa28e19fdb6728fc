/*
 * Forwards each property to keyProvider and returns its key unchanged.
 */
package ru.belnolor.util.android.extensions

import kotlin.reflect.KProperty

private class EnumKeyProvider(
    private val keyProvider: (KProperty<*>) -> String,
) : (KProperty<*>) -> String {

    override fun invoke(property: KProperty<*>) = keyProvider(property)
}
