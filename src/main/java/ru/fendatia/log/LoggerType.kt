/*
 * Enumerates three logger kinds, one enum constant for each.
 */
package ru.fendatia.log

enum class LoggerType {
    LOG_CAT,
    KIBANA,
    SDK_CLIENT
}
