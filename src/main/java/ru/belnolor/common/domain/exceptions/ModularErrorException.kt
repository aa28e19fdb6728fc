package ru.belnolor.common.domain.exceptions

import ru.belnolor.common.domain.entity.ModularError

/**
 * An error the server describes as a modular sheet: header, content and actions.
 */
class ModularErrorException(
    val modularError: ModularError,
) : ApplicationDataException()
