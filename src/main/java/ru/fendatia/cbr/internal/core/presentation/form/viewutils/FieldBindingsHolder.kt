/*
 * Declares an empty internal class that has no state or behavior.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

internal class FieldBindingsHolder() {
}
