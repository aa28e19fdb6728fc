/*
 * Data-layer exception that carries a list of restriction errors with no element type.
 */
package ru.belnolor.restrictions.data.exception

import ru.belnolor.common.domain.exceptions.ApplicationDataException

class RestrictionListException(val errors: List<*>) : ApplicationDataException()
