/*
 * Paged news list. Pages of five items are fetched in the background and appended to the adapter,
 * and the next page loads when the list is scrolled to its last row. A swipe refresh clears
 * everything and starts again at page 1. currentPage holds the next page to request and advances
 * whenever a request is issued; a failed request steps it back so the same page is asked for
 * again. Tapping an item opens CommonShowNewsFragment with the item passed as an argument.
 */
package com.obmerex.ui.fragments.common;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obmerex.R;
import com.obmerex.adapters.NewsListAdapter;
import com.obmerex.content.model.News;
import com.obmerex.content.rest.NewsResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_common_news)
public class CommonNewsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    public static final String LOG_TAG = CommonNewsFragment.class.getName();
    public static final String ARG_NEWS = "news";
    private static final int newsLimit = 5;
    @ViewById
    ListView listView;
    @ViewById
    SwipeRefreshLayout refresh;
    @RestService
    RestClient restClient;
    @Bean
    NewsListAdapter adapter;
    @Pref
    Prefs_ pref;
    private int currentPage = 1;
    /**
     * countPages stays 0 until the first reply, so onScroll cannot start a request before then.
     */
    private int countPages;
    /**
     * Row count at which the last load was triggered; it stops repeated scroll callbacks at the
     * same list end from loading twice.
     */
    private int previousLast;

    @AfterViews
    void afterViews() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleText(R.string.news);
            ((MainActivity) getActivity()).toggleBack(false);
        }  else if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).setTitleText(R.string.news);
            ((LoginActivity) getActivity()).toggleBack(true);
        }
        refresh.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Requests page 1 and leaves the field at 2.
        getNews(currentPage++);
    }

    @Background
    void getNews(int currentPage) {
        if (hasNetworkConnection()) {
            showDialog(true);
            try {
                NewsResponse response = restClient.getNews(newsLimit, currentPage, pref.codeRegion().get(), pref.language().get());
                if (response.errors.equals("0")) {
                    countPages = Integer.parseInt(response.count_pages);
                    List<News> news = new ArrayList<>();
                    for (NewsResponse.News newsResponse : response.news) {
                        news.add(new News(newsResponse));
                    }
                    showDialog(false);
                    postGetNews(news);
                } else {
                    showError(getString(R.string.server_error));
                    postGetNews(new ArrayList<News>());
                    // Rolling back the counter and clearing previousLast lets the next scroll to
                    // the end retry the same page. The empty list still goes through postGetNews
                    // so the refresh spinner stops.
                    this.currentPage--;
                    previousLast = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded()) {
                    showError(getString(R.string.server_error));
                    postGetNews(new ArrayList<News>());
                    this.currentPage--;
                    previousLast = 0;
                }
            }
            showDialog(false);
        }
    }

    @UiThread
    void showDialog(boolean show) {
        // While the swipe spinner shows, the modal dialog is skipped so only one progress
        // indicator is visible.
        if (!refresh.isRefreshing()) showLoadingDialog(show);
    }

    @UiThread
    void postGetNews(List<News> news) {
        if (refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        adapter.addAll(news);
    }

    @ItemClick
    void listViewItemClicked(News news) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_NEWS, news);
        replaceWithArgs(this, new CommonShowNewsFragment_(), CommonShowNewsFragment.LOG_TAG, args, true);
    }

    @Override
    public void onRefresh() {
        refresh.setRefreshing(true);
        // The reset happens before the request, so getNews receives page 1 again.
        clearListView();
        getNews(currentPage++);
    }

    public void clearListView() {
        currentPage = 1;
        previousLast = 0;
        adapter.clear();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 10, 5 visible and 15 total gives lastItem 15, the end of the
        // list. It loads only if currentPage does not exceed countPages and 15 differs from the
        // previous trigger.
        int lastItem = firstVisibleItem + visibleItemCount;
        if (lastItem == totalItemCount && currentPage <= countPages) if (previousLast != lastItem) {
            previousLast = lastItem;
            getNews(currentPage++);
        }
    }
}
