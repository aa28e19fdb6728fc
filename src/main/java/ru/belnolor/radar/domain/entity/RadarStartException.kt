/*
 * Start failure whose message is always null, with null also passed to its base.
 */
package ru.belnolor.radar.domain.entity

import ru.belnolor.common.domain.exceptions.ApplicationDataException

class RadarStartException : ApplicationDataException(null) {

    override val message: String? = null
}
