/*
 * Groups chat summaries into separate active and inactive lists.
 */
package ru.belnolor.fos.domain.entity

data class AllChats(
    private val activeChats: List<ChatShortData>,
    private val inactiveChats: List<ChatShortData>,
)
