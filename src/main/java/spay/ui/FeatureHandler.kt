package spay.ui

/**
 * Keeps the state of one SDK feature: takes the events that change it and answers queries about it.
 */
interface FeatureHandler {
    fun handle(event: FeatureEvent)
    fun resolve(featureQuery: FeatureQuery): Any
}
