/*
 * A member of the ApplicationDataException family with no message, told apart only by its type.
 */
package ru.belnolor.common.domain.exceptions

class VpnErrorException : ApplicationDataException()
