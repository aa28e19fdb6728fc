/*
 * Turns query text into suggest requests and explicit searches on a search manager, converts their
 * replies into list items with bolded text and distances, and publishes the screen state through
 * uiState. setQuery writes queryFlow, and a collector started in init sends one suggest per
 * distinct text, cancelling the previous one. Replies and search results all land in
 * _currentItems. A second collector combines that list with _isResultsVisible to derive uiState,
 * while taps, closing and loading also write uiState directly. Configuration setters only store
 * values that are read when the next query is built, and registered callbacks hear about choices,
 * results, clears and closing.
 */
package ru.alneria.sdk.directory

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import ru.alneria.sdk.DGis
import ru.alneria.sdk.Future
import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.coordinates.GeoRect
import ru.alneria.sdk.coordinates.distance
import ru.alneria.sdk.geometry.point
import ru.alneria.sdk.positioning.LocationService

/**
 * ViewModel logic for the search view.
 *
 * @param options Initial set of options.
 * */
internal class SearchViewModel(options: SearchOptions) : ViewModel(), SearchViewConfigurator {

    /**
     * Receives taps on list items. A tapped search result puts its title into the query field with
     * the flag false and reports its directory object to every registered callback.
     */
    val adapterItemCallback: AdapterItemCallback = object : AdapterItemCallback {
        override fun searchItemTappedCallback(item: SearchOrSuggestUiItem.SearchUiItem) {
            _uiState.value = SearchUiState.UpdatedQueryFromSuggest(item.title.toString(), false)
            searchViewCallbackManager.notifyCallbacks {
                it.directoryObjectChosen(item.directoryObject)
            }
        }

        // The handler is tested against three kinds in turn: an object handler reports its object,
        // a perform-search handler runs its own query, and an incomplete-text handler only
        // replaces the field text, with the flag true.
        override fun suggestItemTappedCallback(item: SearchOrSuggestUiItem.SuggestUiItem) {
            // If user tapped on object category suggest
            item.handler.let {
                if (it.isObjectHandler) {
                    // Emit query to search view in order to show that in edit text
                    _uiState.value = SearchUiState.UpdatedQueryFromSuggest(item.title.toString(), false)
                    searchViewCallbackManager.notifyCallbacks {
                        it.directoryObjectChosen(item.handler.asObjectHandler.item)
                    }
                }
            }
            // If user tapped on biz category search suggest
            item.handler.let {
                if (it.isPerformSearchHandler) {
                    // Emit query to search view in order to show that in edit text
                    _uiState.value = SearchUiState.UpdatedQueryFromSuggest(item.title.toString(), false)
                    // Goes to the private overload, which keeps the handler's query but overlays
                    // the current page size, area, restriction, sorting and type filter.
                    performSearch(it.asPerformSearchHandler.searchQuery)
                }
            }
            // Called when user tap suggest item with suggestion.
            item.handler.let {
                if (it.isIncompleteTextHandler) {
                    queryFlow.value.toString()
                    val queryText = it.asIncompleteTextHandler.queryText
                    _uiState.value = SearchUiState.UpdatedQueryFromSuggest(queryText, true)
                }
            }
        }
    }

    /**
     * MainScope pairs a SupervisorJob with the main dispatcher, so both collectors in init run on
     * the main thread. This scope is not the androidx viewModelScope, so it must be cancelled by
     * hand in onCleared.
     */
    private val viewModelScope: CoroutineScope = MainScope()

    // Initialize intermediate state variables
    private var areaOfInterestFlow: GeoRect? = null
    /**
     * Despite the names, these are plain variables, not flows. They are read only when a query is
     * built, so changing one does not redo a pending request.
     */
    private var pageSizeFlow: Int = options.pageSize

    private var sortingTypeFlow = options.sortingType
    private var suggestorTypeFlow = options.suggestorType
    /**
     * An empty list means no type filter is set on suggest queries. The same applies to
     * allowedSearchResulTypes for searches.
     */
    private var allowedSuggestedTypesFlow: List<SuggestedType> = emptyList()
    private var allowedSearchResulTypes: List<ObjectType> = emptyList()
    private var spatialRestrictionsFlow: List<GeoPoint>? = null
    /**
     * Used only to compute distances. When it is null, or has no last location, list items carry
     * no distance.
     */
    private var locationSource: LocationService? = null
    private val searchViewCallbackManager = CallbackManager<SearchViewCallback>()

    /**
     * Both futures are kept so that a newer request, a hide or an empty query can cancel the one
     * in flight.
     */
    private var suggestFuture: Future<SuggestResult>? = null
    private var searchFuture: Future<SearchResult>? = null
    /**
     * A MutableStateFlow does not emit a value equal to its current one, so setting the same text
     * twice sends no second suggest request.
     */
    private val queryFlow = MutableStateFlow("")

    // Состояние Loading показывается только для первого запроса саджестов после очистки запроса
    private var isSuggestEmittingForFirstTime = true

    /**
     * Suggest and search replies share this list, so whichever completes last decides what is
     * shown.
     */
    private val _currentItems =
        MutableStateFlow<List<SearchOrSuggestUiItem>>(emptyList())

    private val _isResultsVisible = MutableStateFlow(false)

    private val _uiState = MutableStateFlow<SearchUiState>(SearchUiState.NoResults)
    val uiState: StateFlow<SearchUiState> = _uiState
    /**
     * Picked by options.searchType and replaced by setSearchType.
     */
    private var searchManager = searchManager(options.searchType, DGis.context())

    /**
     * Функция выделения жирным совпавших слогов в ответе поиска
     */
    private fun boldMatchedSubstrings(str: String, spans: List<MarkedUpTextSpan>): SpannedString {
        // The spans give offsets in UTF-8 bytes, so the text is re-encoded in order to turn byte
        // positions into character positions. If offset plus length exceeds the buffer,
        // copyOfRange throws.
        val buffer = str.toByteArray(Charsets.UTF_8)
        val spannableString = SpannableString.valueOf(str)
        spans.forEach {
            // Смещения совпадений заданы в байтах UTF-8
            val matchTxt = buffer.copyOfRange(
                it.offset.toInt(),
                it.offset.toInt() + it.length.toInt()
            )
                .decodeToString()

            // The match start is found by decoding the bytes before the span's offset, so each
            // span bolds the occurrence its byte offset points to.
            val startIndex = buffer.copyOfRange(0, it.offset.toInt()).decodeToString().length
            // Worked example: for "Café bar" and a span at offset 6 with length 3, the bytes
            // before it, "Café " (é takes two bytes), decode to 5 chars. The result is start 5 and
            // end 8.
            val endIndex = startIndex + matchTxt.length
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex, endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // Freezes the marked-up text into an immutable copy for the list item.
        return SpannedString(spannableString)
    }

    init {
        // Пересчёт состояния UI при изменении элементов списка или их видимости
        viewModelScope.launch {
            // A non-empty list shows as Success only while results are visible; otherwise the
            // state is NoResults. stateIn starts collecting in the scope, which makes this lambda
            // run on every change. A direct write to uiState stays in effect until the list or the
            // visibility changes again.
            combine(_currentItems, _isResultsVisible) { items, isResultsVisible ->
                if (items.isEmpty()) {
                    _uiState.value = SearchUiState.NoResults
                } else {
                    if (isResultsVisible) {
                        _uiState.value = SearchUiState.Success(items)
                    } else {
                        _uiState.value = SearchUiState.NoResults
                    }
                }
            }.stateIn(viewModelScope)
        }

        // Запрос саджестов при каждом изменении текста запроса
        viewModelScope.launch {
            // Each new text cancels the outstanding suggest before anything else, so an older
            // reply cannot arrive after a newer request.
            queryFlow.collect { currentQ ->
                suggestFuture?.cancel()

                if (currentQ.isNotEmpty()) {
                    // Only the first non-empty text after a clear shows Loading. Later keystrokes
                    // leave the previous list visible until the reply comes.
                    if (isSuggestEmittingForFirstTime) {
                        _uiState.value = SearchUiState.Loading
                        isSuggestEmittingForFirstTime = false
                    }

                    // Takes the option fields as they are at this moment.
                    val suggestQueryBuilder = SuggestQueryBuilder
                        .fromQueryText(currentQ)
                        .setLimit(pageSizeFlow)
                        .setAreaOfInterest(this@SearchViewModel.areaOfInterestFlow)
                        .setSuggestorType(suggestorTypeFlow)
                        .setSpatialRestriction(spatialRestrictionsFlow)

                    if (allowedSuggestedTypesFlow.isNotEmpty()) {
                        suggestQueryBuilder.setAllowedResultTypes(allowedSuggestedTypesFlow)
                    }

                    val suggestQuery = suggestQueryBuilder.build()

                    suggestFuture = searchManager.suggest(suggestQuery)

                    // On success the suggests are mapped into list items, so an empty reply yields
                    // an empty list and NoResults. On error the list is emptied.
                    suggestFuture?.onComplete(
                        { result ->
                            if (result.suggests.isEmpty()) {
                                _currentItems.value = emptyList()
                            }

                            _currentItems.value = result.suggests.map {
                                it.toSuggestUiItem()
                            }
                        },
                        {
                            _currentItems.value = emptyList()
                        }
                    )
                } else {
                    // For an empty text: cancel the request, clear the list, tell the callbacks
                    // and re-arm the flag so the next typed text shows Loading again.
                    suggestFuture?.cancel()
                    _currentItems.value = emptyList()

                    searchViewCallbackManager.notifyCallbacks {
                        it.suggestListCleared()
                    }

                    isSuggestEmittingForFirstTime = true
                }
            }
        }
    }

    /**
     * Функция, запускающая поиск организаций и осуществляющая запись или удаление
     * заначений в MutableStateFlow [_currentItems]
     */
    private fun runSearch(query: SearchQuery) {
        // Both pending requests are cancelled before a search starts, so a late suggest reply
        // cannot overwrite the search results. The new search future is stored in
        // searchFuture.
        suggestFuture?.cancel()
        searchFuture?.cancel()

        searchFuture = searchManager.search(query)
        searchFuture?.onComplete(
            { result ->
                val searchPage = result.firstPage
                // With no first page, the list is emptied and callbacks still get a success
                // carrying an empty list. Callbacks receive the raw directory objects, not the UI
                // items.
                if (searchPage != null) {
                    _currentItems.value = searchPage.items.map {
                        it.toSearchUiItem()
                    }

                    searchViewCallbackManager.notifyCallbacks {
                        it.searchCompletedSuccessfully(searchPage.items)
                    }
                } else {
                    _currentItems.value = emptyList()

                    searchViewCallbackManager.notifyCallbacks {
                        it.searchCompletedSuccessfully(listOf())
                    }
                }
            },
            { sdkError ->
                _currentItems.value = emptyList()
                searchViewCallbackManager.notifyCallbacks {
                    // A null error message is reported as an empty string.
                    it.searchCompletedWithException(sdkError.message ?: "")
                }
            }
        )
    }

    /**
     * Функция, устанавливающая текст запроса и включающая отображение результатов.
     */
    fun setQuery(query: String) {
        // Visibility is switched on before the text changes, so re-entering the current text still
        // shows the existing list even though no new suggest is sent.
        _isResultsVisible.value = true

        queryFlow.value = query
    }

    /**
     * Функция закрытия экрана поиска
     */
    fun closeSearch() {
        // Callbacks are told first, then uiState becomes SearchClosed. That state holds until the
        // list or the visibility changes.
        searchViewCallbackManager.notifyCallbacks {
            it.searchClosed()
        }
        _uiState.value = SearchUiState.SearchClosed
    }

    override fun setAreaOfInterest(rect: GeoRect?) {
        areaOfInterestFlow = rect
    }

    override fun setLocationProvider(provider: LocationService?) {
        locationSource = provider
    }

    override fun setPageSize(size: Int) {
        pageSizeFlow = size
    }

    override fun setSearchType(type: SearchType) {
        // A future already running on the old manager stays in suggestFuture or searchFuture and
        // can still be cancelled.
        searchManager = searchManager(type, DGis.context())
    }

    override fun setSortingType(sortingType: SortingType) {
        this.sortingTypeFlow = sortingType
    }

    override fun setAllowedSearchResultTypes(allowedSearchResultTypes: List<ObjectType>) {
        this.allowedSearchResulTypes = allowedSearchResultTypes
    }

    override fun setAllowedSuggestedTypes(allowedSuggestedTypes: List<SuggestedType>) {
        this.allowedSuggestedTypesFlow = allowedSuggestedTypes
    }

    override fun setSpatialRestrictions(spatialRestriction: List<GeoPoint>?) {
        this.spatialRestrictionsFlow = spatialRestriction
    }

    override fun setSuggestorType(suggestorType: SuggestorType) {
        this.suggestorTypeFlow = suggestorType
    }

    /**
     * Searches for the current query text using the current options. The private overload below
     * instead starts from a query taken from a suggest handler. Both overloads end in runSearch.
     */
    fun performSearch() {
        val query = SearchQueryBuilder
            .fromQueryText(queryFlow.value)
            .setPageSize(pageSizeFlow)
            .setAreaOfInterest(areaOfInterestFlow)
            .setSpatialRestriction(spatialRestrictionsFlow)
            .setSortingType(sortingTypeFlow)

        if (allowedSearchResulTypes.isNotEmpty()) {
            query.setAllowedResultTypes(allowedSearchResulTypes)
        }
        runSearch(query.build())
    }

    /**
     * Функция для запуска непосредственного поиска
     */
    private fun performSearch(query: SearchQuery) {
        val queryBuilder = SearchQueryBuilder
            .fromQuery(query)
            .setPageSize(pageSizeFlow)
            .setAreaOfInterest(areaOfInterestFlow)
            .setSpatialRestriction(spatialRestrictionsFlow)
            .setSortingType(sortingTypeFlow)
            .apply {
                if (allowedSearchResulTypes.isNotEmpty()) {
                    setAllowedResultTypes(allowedSearchResulTypes)
                }
            }
            .build()

        runSearch(queryBuilder)
    }

    /**
     * Cancels both requests but keeps _currentItems. showSearchResults can therefore redisplay the
     * last list without a new request.
     */
    fun hideSearchResults() {
        suggestFuture?.cancel()
        searchFuture?.cancel()

        _isResultsVisible.value = false
    }

    fun showSearchResults() {
        _isResultsVisible.value = true
    }

    /**
     * Replaces the previously registered callbacks with this list.
     */
    fun setSearchViewCallbacks(searchViewCallbacks: List<SearchViewCallback>) {
        searchViewCallbackManager.setCallbacks(searchViewCallbacks)
    }

    /**
     * Функция, предоставляющая для RecyclerView расстояние до каждого адреса выдачи до пользователя
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod", "NestedBlockDepth")
    private fun Suggest.toSuggestUiItem(): SearchOrSuggestUiItem.SuggestUiItem {
        // The location is read at conversion time, so distances reflect the last fix when each
        // reply arrives.
        val userLocation = locationSource?.lastLocation
        val itemToSearch: DirectoryObject?
        var formattedKiloMeter: String? = null
        // Only object suggests get a directory object and a distance. Other suggests leave both
        // null.
        if (this.handler.isObjectHandler && userLocation != null) {
            // If the object has no marker position, the chain stops and the distance stays null.
            this.handler.asObjectHandler.item.markerPosition?.point?.distance(
                GeoPoint(
                    userLocation.latitude,
                    userLocation.longitude
                )
            )
                ?.let { getFormattedKm(it) }
                ?.let {
                    formattedKiloMeter = it
                }

            itemToSearch = this.handler.asObjectHandler.item
        } else {
            itemToSearch = null
        }
        // The title and subtitle are each bolded only where the server marked matched parts.
        val formattedTitle: SpannedString = boldMatchedSubstrings(
            this.title.text,
            this.title.matchedParts
        )

        val formattedSubTitle: SpannedString = boldMatchedSubstrings(
            this.subtitle.text,
            this.subtitle.matchedParts
        )

        return SearchOrSuggestUiItem.SuggestUiItem(
            directoryObject = itemToSearch,
            title = formattedTitle,
            subtitle = formattedSubTitle,
            distance = formattedKiloMeter,
            handler = this.handler
        )
    }

    /**
     * Функция, предоставляющая для RecyclerView расстояние до каждого объекта выдачи до пользователя
     */
    @Suppress("LongMethod", "CyclomaticComplexMethod", "NestedBlockDepth")
    private fun DirectoryObject.toSearchUiItem(): SearchOrSuggestUiItem.SearchUiItem {
        val userLocation = locationSource?.lastLocation
        var formattedKiloMeter: String? = null
        if (userLocation != null) {
            this.markerPosition?.point?.distance(
                GeoPoint(
                    userLocation.latitude,
                    userLocation.longitude
                )
            )
                ?.let { getFormattedKm(it) }
                ?.let {
                    formattedKiloMeter = it
                }
        }

        // The builder starts empty, so start is 0 and the bold span covers the entire title.
        val boldTitle = SpannableStringBuilder()
            .apply {
                val sss = StyleSpan(Typeface.BOLD)
                val start = length
                append(this@toSearchUiItem.title)
                setSpan(sss, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }

        val formattedTitle: SpannedString = SpannedString(boldTitle)

        // The subtitle is copied into a builder without any span, so it stays plain.
        val boldSubTitle = SpannableStringBuilder()
        boldSubTitle.append(this.subtitle)
        val formattedSubTitle: SpannedString = SpannedString(boldSubTitle)

        // The object's id is used as the adapter id for this row.
        return SearchOrSuggestUiItem.SearchUiItem(
            directoryObject = this,
            title = formattedTitle,
            subtitle = formattedSubTitle,
            distance = formattedKiloMeter,
            adapterId = this.id
        )
    }

    /**
     * Фабрика для создания екземпляров [SearchViewModel]
     */
    class Factory(private val options: SearchOptions) :
        ViewModelProvider.Factory {
        /**
         * Returns a SearchViewModel built from the given options for any requested class, cast to
         * T without a check.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SearchViewModel(options) as T
        }
    }

    override fun onCleared() {
        // Cancelling the scope stops both collectors started in init, so no further suggests are
        // sent and uiState is no longer derived from the list.
        viewModelScope.cancel()
    }
}
