/*
 * Fallback error for combined wallet states lacking both data and an error.
 */
package ru.belnolor.wallet.presentation.common.data

import ru.belnolor.common.domain.exceptions.ApplicationDataException

public class WalletDataValidationError: ApplicationDataException()
