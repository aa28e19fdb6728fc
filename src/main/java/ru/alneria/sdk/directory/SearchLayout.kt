/*
 * Hosts a search input, a results list and a loading indicator, and connects them to a
 * SearchViewModel taken from the view tree's ViewModelStoreOwner when the view is attached. Calls
 * made before attach, such as adding callbacks, configuring or hiding results, are launched on
 * supportScope and suspend on deferredViewModel until attach completes it. While the lifecycle
 * owner is resumed, uiState is collected and turned into adapter contents and the visibility of
 * the list and indicator. Detach cancels that collection and supportScope and empties the view
 * model's callbacks; the next attach creates a new scope and pushes the stored callbacks again.
 */
package ru.alneria.sdk.directory

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.divider.MaterialDividerItemDecoration
import com.google.android.material.progressindicator.CircularProgressIndicator

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import ru.alneria.sdk.R
import ru.alneria.sdk.databinding.DgisSearchAndSuggestLayoutBinding
import ru.alneria.sdk.ui.dp

/**
 * SearchLayout - view that helps to search
 * Could contain result search list
 */
class SearchLayout : LinearLayout {
    internal lateinit var viewModel: SearchViewModel
    private val initOptions: SearchOptions
    /**
     * Non-null from construction so calls made before the first attach can queue; null between
     * detach and the next attach, and then each ?.launch below is skipped.
     */
    private var supportScope: CoroutineScope? = CoroutineScope(SupervisorJob())
    /**
     * Completed in initViewModel; a later complete call on reattach leaves the first value in
     * place.
     */
    private val deferredViewModel = CompletableDeferred<SearchViewModel>()
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var lifecycleScope: LifecycleCoroutineScope
    /**
     * Kept here so the full list survives detach, when the view model's copy is emptied, and can
     * be pushed again on attach.
     */
    private val searchViewCallbacks = mutableListOf<SearchViewCallback>()
    /**
     * Survives reattach, so the divider and scroll listener are added to the same RecyclerView
     * only once.
     */
    private var recyclerViewDecorated = false
    private var uiStateJob: Job? = null

    /**
     * Inflated in a property initializer, which runs before any secondary constructor body assigns
     * initOptions.
     */
    internal val binding = DgisSearchAndSuggestLayoutBinding.inflate(
        LayoutInflater.from(contextWrapper(context)),
        this,
        true
    )
    internal val searchInputView = binding.dgisSearchInputView
    internal val recyclerView = binding.dgisSearchResultsView
    internal val searchAndSuggestRVAdapter = SearchAndSuggestsAdapter()
    internal val loadingIndicator: CircularProgressIndicator = binding.dgisSearchLoadingIndicator

    /**
     * Uses default SearchOptions.
     */
    constructor(context: Context) : super(context) {
        initOptions = SearchOptions()
    }

    /**
     * Used when inflating from XML: options are read from the attribute set.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initOptions = SearchOptions.fromAttributes(context, attrs)
    }

    /**
     * Constructor
     */
    constructor(context: Context, options: SearchOptions) : super(context) {
        initOptions = options
    }

    private fun clearSearchViewCallbacksInVM() {
        supportScope?.launch {
            deferredViewModel.await().setSearchViewCallbacks(emptyList())
        }
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    private fun initViewModel() {
        val factory = SearchViewModel.Factory(initOptions)
        // Throws if no ViewModelStoreOwner is set on the view tree. The store hands back an
        // existing SearchViewModel if it holds one, so initOptions only take effect when the model
        // is first created.
        viewModel = ViewModelProvider(this.findViewTreeViewModelStoreOwner()!!, factory)[SearchViewModel::class.java]
        deferredViewModel.complete(viewModel)
        searchInputView.setViewModel(viewModel)

        searchAndSuggestRVAdapter.addAdapterItemCallback(viewModel.adapterItemCallback)
    }

    private fun setSearchViewCallbacksInVM() {
        supportScope?.launch {
            deferredViewModel.await().setSearchViewCallbacks(searchViewCallbacks)
        }
    }



    /**
     * Add search view callback
     */
    fun addSearchViewCallback(callback: SearchViewCallback) {
        // The whole list is sent again on each change, not just the new callback.
        searchViewCallbacks += callback
        setSearchViewCallbacksInVM()
    }

    /**
     * Remove all search view callbacks
     */
    fun clearSearchViewCallbacks() {
        searchViewCallbacks.clear()
        clearSearchViewCallbacksInVM()
    }

    /**
     * Allows configure search view
     * @param block the callback
     */
    fun configureSearchEngine(block: SearchViewConfigurator.() -> Unit) {
        supportScope?.launch {
            // Runs with the view model as receiver once it exists; while the layout is detached
            // the block is not launched at all.
            deferredViewModel.await().block()
        }
    }

    /**
     * Allows to hide suggest list
     */
    fun hideResults() {
        hideKeyboard()

        supportScope?.launch {
            deferredViewModel.await().hideSearchResults()
        }
        binding.dgisSearchInputView.clearFocus()
    }

    @CallSuper
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Recreated here because detach cancels it and sets it to null.
        if (supportScope == null) {
            supportScope = CoroutineScope(SupervisorJob())
        }

        // Throws if the view is not under a LifecycleOwner in the view tree.
        lifecycleOwner = findViewTreeLifecycleOwner()!!
        lifecycleScope = lifecycleOwner.lifecycleScope

        initViewModel()

        binding.dgisSearchCloseButton.setOnClickListener {
            viewModel.closeSearch()
        }

        // The adapter and layout manager are set on every attach, but the decoration and listener
        // only on the first, since adding them again would stack duplicates.
        val firstAttach = !recyclerViewDecorated
        recyclerViewDecorated = true
        recyclerView.apply {
            if (firstAttach) addItemDecoration(
                MaterialDividerItemDecoration(context, MaterialDividerItemDecoration.VERTICAL).apply {
                    val tv = TypedValue()
                    // With resolveRefs true the resolved value is left in tv.data, which becomes
                    // the divider color.
                    context.theme.resolveAttribute(R.attr.dgis_searchPrimaryBackgroundColor, tv, true)
                    dividerColor = tv.data
                    // Dividers start 56 dp in from the leading edge and are 1 dp thick; none is
                    // drawn below the last item.
                    dividerInsetStart = context.dp(56)
                    isLastItemDecorated = false
                    dividerThickness = context.dp(1)
                }
            )
            adapter = searchAndSuggestRVAdapter
            layoutManager = LinearLayoutManager(recyclerView.context)

            if (firstAttach) addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only the start of a user drag hides the keyboard; flinging and settling
                    // states are ignored.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            hideKeyboard()
                        }
                    }
                }
            })
        }

        uiStateJob = lifecycleScope.launch {
            // Collection starts each time the owner reaches RESUMED and is cancelled when it drops
            // below that state, so no updates are applied while paused.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.uiState.collect {
                    when (it) {
                        SearchUiState.Loading -> {
                            recyclerView.visibility = GONE
                            loadingIndicator.visibility = VISIBLE
                        }
                        is SearchUiState.Success -> {

                            // Visibility is swapped in the commit callback, after the new list has
                            // been applied, so the indicator stays visible until the list is
                            // ready.
                            searchAndSuggestRVAdapter.submitList(it.value) {
                                recyclerView.visibility = VISIBLE
                                loadingIndicator.visibility = GONE
                            }
                        }
                        SearchUiState.NoResults -> {
                            loadingIndicator.visibility = GONE
                            recyclerView.visibility = GONE
                        }
                        is SearchUiState.UpdatedQueryFromSuggest -> {
                            // The list and the indicator are both shown while the query text is
                            // replaced by the chosen suggestion.
                            recyclerView.visibility = VISIBLE
                            loadingIndicator.visibility = VISIBLE
                            searchInputView.updateQueryTextFromSuggest(it.text, it.shouldUpdateQuery)
                        }

                        // Removes the inflated content from this layout, while the layout itself
                        // stays in its parent.
                        SearchUiState.SearchClosed -> removeView(binding.root)
                    }
                }
            }
        }

        // Pushes the stored callbacks to the view model, whose copy the previous detach emptied.
        setSearchViewCallbacksInVM()
    }

    @CallSuper
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The view model exists once attached, so its callbacks are cleared at once: a launch on
        // supportScope (cancelled right after) or on a destroyed lifecycle scope would not run.
        uiStateJob?.cancel()
        uiStateJob = null
        // viewModel is set at this point because attach always runs before detach.
        viewModel.setSearchViewCallbacks(emptyList())
        supportScope?.cancel()
        supportScope = null
    }

    /**
     * Remove search view callback
     */
    fun removeSearchViewCallback(callback: SearchViewCallback) {
        // Removes a single equal entry, so a callback added twice is still registered once
        // afterwards.
        searchViewCallbacks -= callback
        setSearchViewCallbacksInVM()
    }

    /**
     * Setup speech recognition
     */
    fun setupSpeechRecognition(speechRecognizer: SpeechRecognizer?) {
        binding.dgisSearchInputView.setupSpeechRecognition(speechRecognizer)
    }
}
