package ru.fendatia.cbr.internal.log.logger

import ru.fendatia.log.logger.Logger

/**
 * A batch kept under a name (see LogManager.getBatch); its entries go out marked with that name.
 */
class NamedBatchLogger(val name: String, target: Logger) : BatchLogger(target) {
    override fun format(message: String): String = "[$name] $message"
}
