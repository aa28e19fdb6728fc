/*
 * Sets the owner's title value to a fixed English caption each time it is invoked.
 */
package spay.ui

import kotlin.jvm.functions.Function0

class SetMobileAuthTitleLambda(

    val owner: RedirectViewModel

) : Function0<Unit> {

    override fun invoke() {
        owner.title.value = "Mobile phone auth"
    }
}
