/*
 * Stores the chosen certificate source in shared preferences as an id, a name and a path, and
 * lists every selectable source. The list is rebuilt on each read of sources. It holds the bundled
 * raw resources whose names start with ssl_, then the stored file if a path is saved, then a final
 * None entry. activeSource looks up the stored id in that list. setActiveSource writes all three
 * values, and the saved path decides whether a file entry appears at all.
 */
package ru.belnolor.ssl.data.repo

import android.content.SharedPreferences
import kotlin.reflect.KProperty
import ru.belnolor.ssl.R
import ru.belnolor.ssl.domain.entity.SslCertificateSource
import ru.belnolor.util.android.extensions.stringPreference

class SslCertificatesRepo(prefs: SharedPreferences) {

    private var activeSslCertificateId: String by prefs.stringPreference(::defaultIdValue, ::idKey, false)

    private var activeSslCertificateName: String by prefs.stringPreference(::defaultNameValue, ::nameKey, false)

    private var activeSslCertificatePath: String by prefs.stringPreference(::defaultPathValue, ::pathKey, false)

    val sources: List<SslCertificateSource>
        get() {
            val list = mutableListOf<SslCertificateSource>()

            val rawResources = R.raw::class.java.fields.map {
                // Raw resource fields are static, so the object passed to getInt is ignored. The
                // resource number, turned into a string, becomes the source id.
                val rawResId = it.getInt(it)
                val resName = it.name
                rawResId to resName
            }.filter {
                it.second.startsWith("ssl_")
            }.map {
                SslCertificateSource.Raw(
                        id = it.first.toString(),
                        name = it.second,
                        rawResId = it.first
                )
            }

            list.addAll(rawResources)

            // A File entry exists only while a non-empty path is saved, and it reuses the stored
            // id and name.
            activePathOrNull?.let {
                list.add(
                        SslCertificateSource.File(
                                id = activeSslCertificateId,
                                name = activeSslCertificateName,
                                path = it
                        )
                )
            }

            list.add(
                    SslCertificateSource.None()
            )

            return list
        }

    val activeNameOrNull: String?
        get() = activeSslCertificateName.takeIf { it.isNotEmpty() }

    val activePathOrNull: String?
        get() = activeSslCertificatePath.takeIf { it.isNotEmpty() }

    val activeRawResId: Int?
        get() = (activeSource as? SslCertificateSource.Raw)?.rawResId

    val activeSource: SslCertificateSource?
        get() {
            val activeId = activeSslCertificateId
            // The default id is NONE_ID, which matches the trailing None entry. An id that matches
            // no entry gives null.
            return sources.find {
                it.id == activeId
            }
        }

    fun setActiveSource(source: SslCertificateSource) {
        activeSslCertificateId = source.id
        activeSslCertificateName = source.name ?: ""
        // Any non-file source clears the path, which also drops the File entry from sources.
        activeSslCertificatePath = if (source is SslCertificateSource.File) source.path else ""
    }

    private companion object {
        fun defaultIdValue() = SslCertificateSource.NONE_ID
        fun idKey(property: KProperty<*>) = "active_certificate_id"

        fun defaultNameValue() = ""
        fun nameKey(property: KProperty<*>) = "active_certificate_name"

        fun defaultPathValue() = ""
        fun pathKey(property: KProperty<*>) = "active_certificate_path"
    }
}
