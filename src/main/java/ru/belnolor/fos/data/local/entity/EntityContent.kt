/*
 * A closed set of payload shapes, each a serializable case of one sealed hierarchy, so
 * kotlinx.serialization can encode and decode them polymorphically, telling cases apart by a class
 * discriminator.
 */
package ru.belnolor.fos.data.local.entity

import kotlinx.serialization.Serializable

@Serializable
sealed class EntityContent {

    @Serializable
    data class Text(
        val text: String,
    ) : EntityContent()

    @Serializable
    data class Photos(
        val files: Map<String, String>,
    ) : EntityContent()

    @Serializable
    data class File(
        val uri: String,
        val name: String,
    ) : EntityContent()

    /**
     * Both properties are private, so outside code cannot read them, yet they still take part in
     * serialization, equals, hashCode and copy.
     */
    @Serializable
    data class SelectedOption(
        private val replyMessageId: String,
        private val option: Option,
    ) : EntityContent() {

        @Serializable
        data class Option(
            val id: String,
            val text: String,
            val type: String,
        )
    }
}
