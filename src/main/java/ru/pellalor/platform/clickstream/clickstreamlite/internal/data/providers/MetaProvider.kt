/*
 * Declares the source of the meta data attached to every package.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers

import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.MetaData

internal interface MetaProvider {
    fun getMetaData(): MetaData
}
