/*
 * Wraps a list of events into a package together with the current meta data and profile data. Both
 * providers are queried on every call, so a package carries the profile, such as the user hash, as
 * it is when the package is built.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.builder

import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.MetaProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers.ProfileProvider
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.Event
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.EventsPackage

internal class EventsPackageBuilderImpl(
    private val metaProvider: MetaProvider,
    private val profileProvider: ProfileProvider,
) : EventsPackageBuilder {

    override fun buildPackage(eventsList: List<Event>): EventsPackage = EventsPackage(
        meta = metaProvider.getMetaData(),
        profile = profileProvider.getProfileData(),
        events = eventsList,
    )
}
