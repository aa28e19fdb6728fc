/*
 * Marks an authentication failure as an ApplicationDataException with no message.
 */
package ru.belnolor.common.domain.exceptions

class AuthenticationException protected constructor() : ApplicationDataException()
