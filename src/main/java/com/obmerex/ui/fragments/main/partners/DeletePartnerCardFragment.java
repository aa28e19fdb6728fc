/*
 * Lists the user's own partner cards and deletes the one the user confirms. The flow runs in
 * sequence: afterViews starts downloadUserPartnersCards on a background thread, and showCards
 * fills the list on the UI thread. A tap on a row opens the confirmation dialog from showDialog.
 * Its positive button starts postDeleteCard in the background, which sends the token and card id.
 * On success, back() returns to the previous screen.
 */
package com.obmerex.ui.fragments.main.partners;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obmerex.R;
import com.obmerex.adapters.PartnersCardAdapter;
import com.obmerex.content.model.PartnerCard;
import com.obmerex.content.rest.DeletePartnerCardResponse;
import com.obmerex.content.rest.PartnerUserCardResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;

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

@EFragment(R.layout.fragment_partner_delete_card)
public class DeletePartnerCardFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * PartnersFragment passes this as the tag when it opens this screen.
     */
    public static String LOG = DeletePartnerCardFragment.class.getSimpleName();

    @RestService
    RestClient restClient;

    @Pref
    Prefs_ prefs;

    @Bean
    PartnersCardAdapter partnersCardAdapter;

    @ViewById
    ListView listViewPartnerCards;

    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(R.string.partners_delete_card_title);
        // showCards appends with addAll, so the adapter is emptied first; otherwise rebuilding the
        // view would list the same cards twice.
        partnersCardAdapter.clear();
        partnersCardAdapter.notifyDataSetChanged();
        listViewPartnerCards.setOnItemClickListener(this);
        listViewPartnerCards.setAdapter(partnersCardAdapter);
        downloadUserPartnersCards();
    }

    @Background
    void downloadUserPartnersCards() {
        // Without a connection nothing is requested and no loading dialog appears, so the list
        // stays empty.
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                PartnerUserCardResponse partnerUserCardResponse = restClient.getUserPartnerCards(prefs.token().get());
                // The response error code picks one of three outcomes: auth failure, success, or
                // any other code, which shows the server's own message.
                if (partnerUserCardResponse.getError() == PartnerUserCardResponse.AUTH_ERROR) {
                    ((MainActivity) getActivity()).redirectToLoginActivity();
                    showError(getString(R.string.reserved_error1));
                } else if (partnerUserCardResponse.getError() == PartnerUserCardResponse.NO_ERROR) {
                    showCards(partnerUserCardResponse.getCards());
                } else {
                    showMessage(partnerUserCardResponse.getErrorMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // getString needs an attached fragment, and the request may finish after the user
                // has left, so this guards that case.
                if (isAdded()) {
                    showError(getString(R.string.server_error));
                }
            } finally {
                // Hides the loading dialog on every outcome, but only while the fragment is still
                // attached.
                if (isAdded()) {
                    showLoadingDialog(false);
                }
            }
        }
    }

    @UiThread
    void showCards(List<PartnerCard> partnerCards) {
        // A null card list leaves the adapter as it is, which is empty after afterViews cleared
        // it.
        if (partnerCards != null) {
            partnersCardAdapter.addAll(partnerCards);
            partnersCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PartnerCard partnerCard = partnersCardAdapter.getItem(position);
        // An unknown position gives no card and therefore no dialog.
        if (partnerCard != null) {
            showDialog(partnerCard);
        }
    }

    @UiThread
    void showDialog(final PartnerCard card) {
        // The message is the localized prompt followed by the quoted name and the PAN, e.g. name
        // Gold and pan 1234 give: prompt "Gold" 1234?
        new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.partners_delete_card_dialog_title)).setMessage(
                String.format(
                        getString(R.string.partners_delete_card) + " \"%s\" %s?",
                        card.getName(),
                        card.getPan()))
                .setPositiveButton(getString(R.string.partners_delete_card_dialog_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // postDeleteCard runs in the background, so the dialog closes at once
                        // while the request is still in flight.
                        postDeleteCard(card);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.partners_delete_card_dialog_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Background
    void postDeleteCard(PartnerCard card) {
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                // Form parameters for the delete request; the numeric card id is sent as text.
                MultiValueMap<String, Object> requestParams = new LinkedMultiValueMap<>();
                requestParams.add("token", prefs.token().get());
                requestParams.add("card_id", String.valueOf(card.getId()));
                DeletePartnerCardResponse deletePartnerCardResponse = restClient.deletePartnerCard(requestParams);
                if (deletePartnerCardResponse.getError() == DeletePartnerCardResponse.AUTH_ERROR) {
                    // There is no finally block here, so each branch and the catch hide the
                    // loading dialog themselves.
                    showLoadingDialog(false);
                    ((MainActivity) getActivity()).redirectToLoginActivity();
                    showError(getString(R.string.reserved_error1));
                } else if (deletePartnerCardResponse.getError() == DeletePartnerCardResponse.NO_ERROR) {
                    showMessage(getString(R.string.partners_delete_card_success));
                    showLoadingDialog(false);
                    // A success message is shown and then the fragment leaves through the
                    // activity's back handling.
                    back();
                } else {
                    showLoadingDialog(false);
                    showMessage(deletePartnerCardResponse.getErrorMessage());
                }
            } catch (Exception e) {
                // A failed request only hides the dialog and logs the trace; no error text is
                // shown, unlike the download path.
                showLoadingDialog(false);
                e.printStackTrace();
            }
        }
    }

    @UiThread
    void back() {
        // Forwards to the activity's back press, which leaves this screen.
        getActivity().onBackPressed();
    }
}
