/*
 * Declares an empty class with no members, state or behavior.
 */
package ru.fendatia.cbr.internal.core.presentation.form.viewutils

class EmptyFieldBindings
