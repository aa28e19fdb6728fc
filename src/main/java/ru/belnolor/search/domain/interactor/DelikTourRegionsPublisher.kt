/*
 * Takes a list of region ids to publish, through a single method.
 */
package ru.belnolor.search.domain.interactor

interface DelikTourRegionsPublisher {

    fun publishRegions(regionIds: List<String>)
}
