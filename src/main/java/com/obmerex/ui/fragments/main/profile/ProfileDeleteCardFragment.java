/*
 * Lists the user's saved cards and deletes one by loading a server page in a WebView. After the
 * views bind, it enables JavaScript, gives DeleteCardAdapter a reference to this fragment, and
 * fetches the cards on a background thread. The cards are converted into Card models and set on
 * the adapter on the UI thread. deleteCard loads the delete page for a card id and the user token.
 * Once a page finishes at users/login or lk/cards, the fragment pops off the back stack.
 */
package com.obmerex.ui.fragments.main.profile;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.obmerex.R;
import com.obmerex.adapters.DeleteCardAdapter;
import com.obmerex.content.model.Card;
import com.obmerex.content.rest.CardResponse;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_profile_delete_card)
public class ProfileDeleteCardFragment extends BaseFragment {
    public static final String LOG_TAG = ProfileDeleteCardFragment.class.getName();

    @RestService
    RestClient restClient;

    @Bean
    DeleteCardAdapter adapter;

    @ViewById
    ListView listView;

    @ViewById
    WebView webView;

    /**
     * The first %s takes the card id and the second takes the user token.
     */
    private final String DELETE_URL = "https://carsharing.example/lk/delete_card/id/%s/token/%s";

    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(R.string.delete_card);
        ((MainActivity) getActivity()).toggleBack(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Gives the adapter this fragment, which exposes the public deleteCard method.
        adapter.setFragment(this);
        getCards();
    }

    @Background
    void getCards() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
                data.add("token", ((MainActivity) getActivity()).userProfile.token);
                CardResponse response = restClient.getCards(data);
                // The success code is compared on the errors field. A null value throws
                // NullPointerException, which ends in the server_error message.
                if (response.errors.equals("0")) {
                    showLoadingDialog(false);
                    List<Card> cards = new ArrayList<Card>();
                    // A null card list becomes an empty list, so the adapter is still set and
                    // simply shows no rows.
                    if (response.cards != null)
                        for (CardResponse.Card card : response.cards) {
                            cards.add(new Card(card));
                        }
                    postGetCards(cards);
                } else {
                    // Only code "1" has a message. Any other non-zero code shows nothing, and the
                    // dialog is hidden below.
                    switch (response.errors) {
                        case "1":
                            showError(getString(R.string.reserved_error1));
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When detached, the method returns without showing an error, because getString
                // needs an attached fragment.
                if (!isAdded())
                    return;
                showError(getString(R.string.server_error));
            }
            showLoadingDialog(false);
        }
    }

    @UiThread
    void postGetCards(List<Card> cards) {
        if (isAdded()) {
            adapter.setValues(cards);
            // The adapter is set again after every load, so the list shows the values just passed
            // to setValues.
            listView.setAdapter(adapter);
        }
    }

    /**
     * With %s the long id is written in decimal. For example, id 42 gives
     * ".../delete_card/id/42/token/<token>".
     */
    public void deleteCard(long id) {
        sendDeleteCard(id);
    }

    private void sendDeleteCard(long id) {
        showLoadingDialog(true);
        webView.loadUrl(String.format(DELETE_URL, id, ((MainActivity) getActivity()).userProfile.token));
        // A new client replaces the previous one on each delete.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (isAdded()) {
                    // Runs on every finished page, including intermediate redirects, so the dialog
                    // can close before the final page loads.
                    showLoadingDialog(false);
                    String[] array = url.split("/");
                    // && binds tighter than ||, so the test passes when either pair of last
                    // segments matches. For example, ".../lk/cards" ends in "lk" and "cards" and
                    // pops the fragment.
                    if (array[array.length - 2].equals("users") && array[array.length - 1].equals("login") ||
                            array[array.length - 2].equals("lk") && array[array.length - 1].equals("cards")) {
                        getFragmentManager().popBackStack();
                    }
                }
            }
        });

    }
}
