/*
 * A SchedulersProvider that adds no members of its own; marked deprecated.
 */
package ru.belnolor.util.android.domain

import ru.belnolor.util.domain.SchedulersProvider

@Deprecated("")
class SchedulersProviderImpl : SchedulersProvider
