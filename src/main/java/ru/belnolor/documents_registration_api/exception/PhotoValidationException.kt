/*
 * Application data exception carrying a message, an identifier and an isBlockingError flag.
 */
package ru.belnolor.documents_registration_api.exception

import ru.belnolor.common.domain.exceptions.ApplicationDataException

class PhotoValidationException(
    override val message: String,
    val identifier: String,
    val isBlockingError: Boolean
) : ApplicationDataException()
