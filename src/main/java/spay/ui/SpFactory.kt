/*
 * A singleton function that creates a new SpProvider on every call.
 */
package spay.ui

object SpFactory : () -> SpProvider {
    override fun invoke() = SpProvider()
}
