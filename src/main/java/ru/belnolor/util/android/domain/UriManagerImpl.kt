/*
 * Gives parts of a URI string by parsing it again with Uri.parse on every call; no parsed Uri is
 * kept.
 */
package ru.belnolor.util.android.domain

import android.net.Uri
import ru.belnolor.util.domain.UriManager

class UriManagerImpl() : UriManager {

  override fun getPathSegments(uriString: String): List<String> {
    // Segments are decoded and empty ones are skipped, so "/a//b" gives [a, b].
    return Uri.parse(uriString).pathSegments
  }

  override fun getQueryParameter(uriString: String, key: String): String? {
    return Uri.parse(uriString).getQueryParameter(key)
  }

  override fun getQuery(uriString: String): String? {
    return Uri.parse(uriString).query
  }

  override fun getPath(uriString: String): String {
    // A missing path becomes an empty string, while the other getters return null for missing
    // parts.
    return Uri.parse(uriString).path.orEmpty()
  }

  override fun getHost(uriString: String): String? {
    return Uri.parse(uriString).host
  }
}
