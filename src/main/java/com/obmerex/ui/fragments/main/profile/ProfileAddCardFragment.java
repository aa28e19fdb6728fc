/*
 * Shows the add-card web page for the logged-in user inside a WebView. After the views bind, it
 * enables the back control and formats the page URL with the token from MainActivity's
 * userProfile. It then enables JavaScript and loads the page. A WebViewClient checks the URL on
 * both page start and page finish, and when the last two path segments are users/login it pops
 * this fragment off the back stack immediately.
 */
package com.obmerex.ui.fragments.main.profile;

import android.graphics.Bitmap;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmerex.R;
import com.obmerex.ui.MainActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_profile_add_card)
public class ProfileAddCardFragment extends Fragment {
    public static final String LOG_TAG = ProfileAddCardFragment.class.getName();

    @ViewById
    WebView webView;

    /**
     * The single %s is replaced by the user token in afterViews.
     */
    private final String URL = "https://carsharing.example/lk/add_card/token/%s";

    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).toggleBack(true);

        String url = String.format(URL, ((MainActivity) getActivity()).userProfile.token);
        Log.d(LOG_TAG, URL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Callbacks can arrive after the fragment is detached, and then getFragmentManager
                // is not usable, so nothing is done.
                if (isAdded()) {
                    try {
                        // For example, ".../users/login" splits into [..., "users", "login"] and
                        // matches. split drops trailing empty strings, so ".../users/login/"
                        // matches too. A URL with no slash, such as "about:blank", yields one
                        // element and throws the index exception caught below.
                        String[] array = url.split("/");
                        if (array[array.length - 2].equals("users") && array[array.length - 1].equals("login")) {
                            getFragmentManager().popBackStackImmediate();
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Same check as onPageStarted, so a login page reached by a redirect is also
                // caught when loading finishes.
                if (isAdded()) {
                    try {
                        String[] array = url.split("/");
                        if (array[array.length - 2].equals("users") && array[array.length - 1].equals("login")) {
                            getFragmentManager().popBackStackImmediate();
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

}
