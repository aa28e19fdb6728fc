/*
 * Uses the property's own name as its key, so a property named theme is stored under "theme".
 */
package ru.belnolor.util.android.extensions

import kotlin.reflect.KProperty

private object PropertyNameProvider : (KProperty<*>) -> String {

    override fun invoke(property: KProperty<*>) = property.name
}
