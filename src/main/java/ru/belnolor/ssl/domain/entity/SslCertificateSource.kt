/*
 * Models where a pinned certificate comes from: a bundled raw resource, a file path, or none.
 */
package ru.belnolor.ssl.domain.entity

sealed class SslCertificateSource(open val id: String, open val name: String?) {
    data class Raw(override val id: String, override val name: String, val rawResId: Int) : SslCertificateSource(id, name)
    data class File(override val id: String, override val name: String, val path: String) : SslCertificateSource(id, name)
    /**
     * Only None allows a null name. Its fixed id is the one the repository stores by default.
     */
    data class None(override val id: String = NONE_ID, override val name: String? = null) : SslCertificateSource(id, name)

    companion object {
        const val NONE_ID = "id_none"
    }
}
