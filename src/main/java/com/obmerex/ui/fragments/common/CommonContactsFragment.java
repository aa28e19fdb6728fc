/*
 * Shows the contact details for the current region. After the views bind, it sets the host's title
 * and fetches contacts in the background using the stored region and language. It then builds one
 * HTML string on the main thread and renders it with tappable phone and mail links. The loading
 * dialog opens before the request, and every path that follows it calls showLoadingDialog(false).
 */
package com.obmerex.ui.fragments.common;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.rest.ContactsResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fragment_common_contacts)
public class CommonContactsFragment extends BaseFragment {

    public static final String LOG_TAG = CommonFAQFragment.class.getName();
    @Pref
    Prefs_ pref;
    @RestService
    RestClient restClient;
    @ViewById
    TextView text;
    private String result;

    @AfterViews
    void afterViews() {
        // The back arrow is hidden under MainActivity and shown under LoginActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTitleText(R.string.contacts);
            ((MainActivity) getActivity()).toggleBack(false);
        }  else if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).setTitleText(R.string.contacts);
            ((LoginActivity) getActivity()).toggleBack(true);
        }
        getContacts();
    }

    @Background
    void getContacts() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                ContactsResponse response = restClient.getContacts(pref.codeRegion().get(), pref.language().get());
                // A null contacts list counts as a server error; on success, paint is responsible
                // for closing the dialog.
                if(response.contacts != null) paint(response);
                else {
                    showError(getString(R.string.server_error));
                    showLoadingDialog(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showLoadingDialog(false);
                if (isAdded())
                    showError(getString(R.string.server_error));
            }
        }
    }

    @UiThread
    void paint(ContactsResponse response) {
        if (!isAdded()) {
            showLoadingDialog(false);
            return;
        }
        // The markup starts with two tel: links, and the second number is followed by the
        // contacts_free label in brackets.
        result = "<br><a href=\"tel:" + response.phone1 + "\">" + response.phone1 + "</a><br><a href=\"tel:"
                + response.phone2 + "\">" + response.phone2 + "</a> (" + getString(R.string.contacts_free) + ")<br><br>";
        result += "<a href=\"mailto:info@company.example\">info@company.example</a><br><br>";
        result += "<b>"+getString(R.string.contacts_center_office)+"</b><br><br>";
        // Entries of type "1" go under the central office heading. Name and address are joined
        // with no separator, so any spacing has to come from the server strings.
        for (int i=0;i<response.contacts.size();i++) {
            if (response.contacts.get(i).type.equals("1")) {
                result += response.contacts.get(i).name;
                result += response.contacts.get(i).address;
            }
        }
        result += "<br><br><b>"+getString(R.string.contacts_partners_address)+"</b><br><br>";
        for (int i=0;i<response.contacts.size();i++) {
            if (response.contacts.get(i).type.equals("2")) {
                // Each type "2" entry gets three line breaks before it, except the one at list
                // index 1. For types [1, 2, 2], index 1 follows the partners heading directly and
                // index 2 is set apart by the breaks.
                if (i!=1) {result += "<br><br><br>" + response.contacts.get(i).name;
                    result += response.contacts.get(i).address;}
                else {result += response.contacts.get(i).name;
                    result += response.contacts.get(i).address;}
            }
        }
        // Reached only while the fragment is added; the check is at the start of this method.
        text.setText(Html.fromHtml(result));
        // LinkMovementMethod makes the anchors tappable, so tel: and mailto: links open their
        // handlers.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        showLoadingDialog(false);


    }
}
