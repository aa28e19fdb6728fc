/*
 * Models a chat member as either Me, which holds only a client id, or Agent, which adds a name and
 * an optional avatar.
 */
package ru.belnolor.fos.domain.entity

sealed class Member(open val domainClientId: String) {
    data class Me(override val domainClientId: String) : Member(domainClientId)

    data class Agent(
        override val domainClientId: String,
        val name: String,
        val avatar: String?
    ) : Member(domainClientId)

    companion object
}
