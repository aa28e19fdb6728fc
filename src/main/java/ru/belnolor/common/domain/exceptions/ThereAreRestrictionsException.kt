/*
 * A Throwable outside the ApplicationDataException hierarchy that exposes an optional
 * SerializedField through a getter.
 */
package ru.belnolor.common.domain.exceptions

import ru.belnolor.core.navigation.SerializedField

class ThereAreRestrictionsException : Throwable() {

    private var serializedField: SerializedField? = null

    fun getSerializedField(): SerializedField? {
        return serializedField
    }
}
