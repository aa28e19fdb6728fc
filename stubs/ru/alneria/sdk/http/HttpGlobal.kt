// Stand-in for the map SDK's HTTP helpers that the tree lacks (ru.alneria.sdk.http: bound to its
// native library, not served).
package ru.alneria.sdk.http

import ru.alneria.sdk.Context
import ru.alneria.sdk.Future

object HttpGlobal {
    /** Downloads [url] with the SDK's HTTP client. */
    @JvmStatic
    external fun downloadData(context: Context, url: String): Future<ByteArray>
}
