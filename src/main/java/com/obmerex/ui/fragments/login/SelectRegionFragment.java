/*
 * Lists regions fetched from the server and stores the one the user taps, for both the login flow
 * and the main screen. afterViews wires up the list and starts getRegions on a background thread,
 * which fills the adapter through showRegions on the UI thread. A tap disables the list and runs
 * postSelectedRegion. Inside MainActivity the choice is first sent to the server with the saved
 * token; elsewhere it is saved directly. saveSelectedRegion writes the code and title to
 * preferences and swaps in the login screen or the map. Missing network or a failed request ends
 * in back().
 */
package com.obmerex.ui.fragments.login;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.obmerex.R;
import com.obmerex.adapters.CityListAdapter;
import com.obmerex.content.model.Region;
import com.obmerex.content.rest.ChangeRegionResponse;
import com.obmerex.content.rest.RegionsResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.main.MapFragment;
import com.obmerex.ui.fragments.main.MapFragment_;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_choose_city)
public class SelectRegionFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = SelectRegionFragment.class.getName();
    /**
     * Error code that responses carry on success; any other value counts as failure.
     */
    private static final int NO_ERRORS = 0;

    @Bean
    CityListAdapter cityListAdapter;

    @ViewById
    ListView listViewCity;

    @RestService
    RestClient restClient;

    @Pref
    Prefs_ prefs;

    private FrameLayout topbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only in MainActivity is the host top bar hidden while the list shows; onDestroyView
        // makes it visible again.
        if (getActivity() instanceof MainActivity) {
            topbar = (FrameLayout) getActivity().findViewById(R.id.topbar);
            if (topbar != null) {
                topbar.setVisibility(View.GONE);
            }
        }
    }

    @AfterViews
    void afterViews() {
        listViewCity.setOnItemClickListener(this);
        listViewCity.setAdapter(cityListAdapter);
        getRegions();
    }

    @Background
    void getRegions() {
        // Without network the screen closes at once instead of loading.
        if (!hasNetworkConnection()) {
            back();
        } else {
            showLoadingDialog(true);
            try {
                RegionsResponse response = restClient.getRegions(prefs.language().get());
                // A null response or a non-zero error code leaves the list empty without closing
                // the screen; only a thrown exception leads to back().
                if (response != null && response.getError() == NO_ERRORS) {
                    showRegions(response.getRegions());
                }
            } catch (Exception e) {
                // Passing null only hides the loading dialog, because showRegions skips the
                // adapter for null.
                showRegions(null);
                back();
                e.printStackTrace();
            } finally {
                // Runs on every path, so the dialog is hidden even when the request throws or
                // reports an error.
                showLoadingDialog(false);
            }


        }
    }

    @UiThread
    void showRegions(List<Region> regions) {
        showLoadingDialog(false);
        if (regions != null) {
            // Appends to whatever the adapter already holds rather than replacing it.
            cityListAdapter.addAll(regions);
            cityListAdapter.notifyDataSetChanged();
        }
    }

    @Background
    void postSelectedRegion(Region region) {
        if (!hasNetworkConnection()) {
            back();
        } else {
            // In MainActivity the change is posted with the stored token and region code, and
            // saved locally only when the server reports no error.
            if (getActivity() instanceof MainActivity) {
                try {
                    MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
                    String token = prefs.token().get();
                    String codeRegion = region.getCode();
                    body.add("token", token);
                    body.add("region", codeRegion);
                    ChangeRegionResponse response = restClient.postChangeRegion(body);
                    if (response != null && response.getError() == NO_ERRORS) {
                        saveSelectedRegion(region);
                    } else {
                        showMessage(getString(R.string.server_error));
                        back();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    back();
                }
            } else {
                // Any other host skips the server call and saves right away.
                try {
                    saveSelectedRegion(region);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @UiThread
    void back() {
        showLoadingDialog(false);
        getActivity().onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        postSelectedRegion(cityListAdapter.getItem(position));
        // Disabling the list stops more taps from starting a second request while this one runs;
        // nothing in this class enables it again.
        listViewCity.setEnabled(false);
    }

    @UiThread
    void saveSelectedRegion(Region region) {
        // Network is checked again here; without it nothing is stored and no redirect happens.
        if (hasNetworkConnection()) {
            prefs.codeRegion().put(region.getCode());
            prefs.titleRegion().put(region.getTitle());
            // The new login screen reads titleRegion for its heading, so the title must be stored
            // before this redirect.
            if (getActivity() instanceof LoginActivity) {
                redirectToLogin();
            } else {
                redirectToMap();
            }
        }
    }

    private void redirectToMap() {
        replace(this, new MapFragment_(), MapFragment.LOG_TAG);
    }

    private void redirectToLogin() {
        replace(this, new LoginMainFragment_(), LoginMainFragment.LOG_TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() instanceof MainActivity) {
            topbar.setVisibility(View.VISIBLE);
        }
    }
}
