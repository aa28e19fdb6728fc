/*
 * Deprecated empty interface; its annotation directs callers to DispatchersProvider instead.
 */
package ru.belnolor.util.domain

@Deprecated("Use DispatchersProvider instead")
interface SchedulersProvider
