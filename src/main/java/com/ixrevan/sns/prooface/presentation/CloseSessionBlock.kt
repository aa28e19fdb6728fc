/*
 * Returns a coroutine block that closes the view model's session.
 */
package com.ixrevan.sns.prooface.presentation

import kotlinx.coroutines.CoroutineScope

internal fun ProofaceViewModel.closeSessionBlock(): suspend CoroutineScope.() -> Unit = {
    session.close()
}
