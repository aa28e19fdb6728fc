// Stand-in for the map SDK's HTTP helpers that the tree lacks (ru.alneria.sdk.http: bound to its
// native library, not served). Plain: the SDK's own servers are not reachable here, so a download
// fails.
package ru.alneria.sdk.http

import ru.alneria.sdk.Context
import ru.alneria.sdk.Future
import ru.alneria.sdk.NativeException
import ru.alneria.sdk.PlainFuture

object HttpGlobal {
    /** Downloads [url] with the SDK's HTTP client. */
    @JvmStatic
    fun downloadData(context: Context, url: String): Future<ByteArray> =
        PlainFuture<ByteArray>().apply { fail(NativeException("the map SDK's servers are not reachable: $url")) }
}
