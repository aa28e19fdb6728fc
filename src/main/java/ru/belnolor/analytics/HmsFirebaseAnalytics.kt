/*
 * Marks an Analytics implementation whose init is kept as a no-op.
 */
package ru.belnolor.analytics

interface HmsFirebaseAnalytics : Analytics {
  override fun init() {}
}
