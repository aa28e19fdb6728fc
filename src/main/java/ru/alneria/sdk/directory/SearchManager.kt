/*
 * Declares directory search operations whose bodies are native functions bound to the object
 * behind nativePtr, each returning a Future of its result. Instances come from the static
 * createOnlineManager factory.
 */
package ru.alneria.sdk.directory

import ru.alneria.sdk.Context
import ru.alneria.sdk.DgisObjectId
import ru.alneria.sdk.Future
import ru.alneria.sdk.NativeObject
import ru.alneria.sdk.platform.Locale

/**
 * SearchManager is responsible for receiving some objects from the directory.
 */
class SearchManager(
        nativePtr: Long
): NativeObject(nativePtr) {

    external fun search(query: SearchQuery): Future<SearchResult>

    external fun searchByDirectoryObjectId(objectId: DgisObjectId): Future<DirectoryObject>

    external fun searchByDirectoryObjectIdWithLocale(objectId: DgisObjectId, locale: Locale?): Future<DirectoryObject>

    external fun searchById(id: String): Future<DirectoryObject>

    external fun searchByIdWithLocale(id: String, locale: Locale?): Future<DirectoryObject>

    external fun suggest(query: SuggestQuery): Future<SuggestResult>

    companion object {
        // JvmStatic exposes the native factory as a static method of SearchManager rather than a
        // method on the companion instance.
        @JvmStatic
        external fun createOnlineManager(context: Context): SearchManager
    }
}
