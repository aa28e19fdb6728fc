/*
 * Writes one fixed debug line under the tag HELPER SCENARIO STATE each time it is invoked.
 */
package spay.ui

import timber.log.Timber

object HelperScenarioLogger : Function0<Unit> {

    override fun invoke() {
        Timber.tag("HELPER SCENARIO STATE")
            .d("Карты отсутствуют и помогашки отключены")
    }
}
