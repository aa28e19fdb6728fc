/*
 * Serializable start arguments for the helpdesk write screen, wrapping exactly one of two flow
 * variants.
 */
package ru.belnolor.helpdesk_api.navigation.params

import java.io.File
import java.io.Serializable

data class HelpdeskWriteStartParams(
    val flow: Flow,
) : Serializable {

    /**
     * Sealed, so a when over Collect and Send needs no else branch; both subclasses stay
     * Serializable with the wrapper.
     */
    sealed class Flow : Serializable {

        data class Collect(
            val id: String,
            val title: String,
            val hint: String,
            val maxPhotosCount: Int,
            val currentInput: String,
            val currentImages: List<File>,
        ) : Flow()

        data class Send(
            val groupId: String,
            val themeId: String,
            val name: String,
        ) : Flow()
    }
}
