/*
 * Suspend function that ignores the loading state and returns config.localization.payLoading,
 * throwing NullConfigError.instance when config is null.
 */
package spay.ui

internal class LoadingTextLambda(private val stateOwner: ConfigHolder) : suspend (LoadingState) -> String {
    override suspend fun invoke(state: LoadingState): String {
        val config = (stateOwner as SdkConfigHolder).config ?: throw NullConfigError.instance
        return config.localization.payLoading
    }
}
