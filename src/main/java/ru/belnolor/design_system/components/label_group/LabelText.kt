/*
 * Lets a view act as the overflow counter, which is cleared and then given the +count text.
 */
package ru.belnolor.design_system.components.label_group

interface LabelText {

    fun setText(text: String)

    fun clear()
}
