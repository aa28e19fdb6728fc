/*
 * Wraps a possibly null value; it counts as empty exactly when the value is null, and empty()
 * builds such a wrapper.
 */
package ru.belnolor.util.data

class Option<T>(val value: T?) {
   fun isEmpty(): Boolean = value == null
   companion object {
      fun <T> empty(): Option<T> = Option(null)
   }
}
