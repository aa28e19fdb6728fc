/*
 * Mirrors a view's enabled state as a Boolean delegate: reading returns isEnabled, and writing
 * sets it and then calls onChange with the view and the new value.
 */
package ru.belnolor.util.android.extensions

import android.view.View
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

@PublishedApi
internal class EnabledValueProperty(
    private val view: View,
    private val onChange: View.(enabled: Boolean) -> Unit,
) : ReadWriteProperty<Any?, Boolean> {

    override fun getValue(thisRef: Any?, property: KProperty<*>) = view.isEnabled

    override fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: Boolean,
    ) {
        view.isEnabled = value
        onChange(view, value)
    }
}
