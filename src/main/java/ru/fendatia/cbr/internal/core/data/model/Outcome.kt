/*
 * Serializable result carrying an optional failure and an untyped payload, split into three
 * variants that callers can match on because the class is sealed.
 */
package ru.fendatia.cbr.internal.core.data.model

import ru.fendatia.cbr.core.data.model.CBRException
import java.io.Serializable

sealed class Outcome (
  val exception: Throwable?,
  val payload: Any?
) : Serializable {
  /**
   * Only variant with a description, and its exception is narrowed to CBRException.Api.
   */
  class ApiOutcome (
    val description: String?,
    exception: CBRException.Api?,
    payload: Any?
  ) : Outcome(exception, payload)
  class GenericOutcome (
    exception: Throwable? = null,
    payload: Any? = null
  ) : Outcome(exception, payload)
  class PlainOutcome (
    exception: Throwable? = null,
    payload: Any? = null
  ) : Outcome(exception, payload)
}
