/*
 * Shows the terms text: once views are bound it sets the LoginActivity title to the terms string
 * and loads a bundled HTML page from the app assets into the WebView.
 */
package com.obmerex.ui.fragments.login;

import androidx.fragment.app.Fragment;
import android.webkit.WebView;

import com.obmerex.R;
import com.obmerex.ui.LoginActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_login_terms)
public class LoginTermsFragment extends Fragment {
    public static final String LOG_TAG = LoginTermsFragment.class.getName();

    @ViewById
    WebView text;

    @AfterViews
    void afterViews() {
        ((LoginActivity) getActivity()).setTitleText(R.string.term);
        text.loadUrl("file:///android_asset/terms.htm");
    }
}
