/*
 * A singleton function value that takes no arguments and does nothing when invoked.
 */
package org.koin.generated.DefaultKy

object EmptyUnitLambda : () -> Unit {
    override fun invoke() {
    }
}
