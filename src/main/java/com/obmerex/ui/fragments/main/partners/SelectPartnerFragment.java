/*
 * Lists the available partner types, fetched with getPartnerCards rather than the user's own
 * cards, so the user can pick one for the add form. On a tap, it writes the chosen partner's name,
 * type id and image URL into the Bundle it received from PartnersAddCardFragment. It then opens a
 * new add form with that same Bundle, so the values the user had typed come back along with the
 * selection.
 */
package com.obmerex.ui.fragments.main.partners;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obmerex.R;
import com.obmerex.adapters.PartnersCardAdapter;
import com.obmerex.content.model.PartnerCard;
import com.obmerex.content.rest.PartnerCardResponse;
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

@EFragment(R.layout.fragment_select_partner)
public class SelectPartnerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static String LOG = SelectPartnerFragment.class.getSimpleName();

    @Bean
    PartnersCardAdapter partnersCardAdapter;

    @RestService
    RestClient restClient;

    @Pref
    Prefs_ prefs;

    @ViewById
    ListView listViewPartnerCards;

    /**
     * The arguments Bundle from the add form, or an empty one when there were none;
     * sendToPartnerAddCardFragment writes the selection into it.
     */
    private Bundle savedInstance;

    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(R.string.partners_select_partner_title);
        listViewPartnerCards.setOnItemClickListener(this);
        listViewPartnerCards.setAdapter(partnersCardAdapter);
        if (getArguments() != null) {
            // The arguments object itself is kept and later changed, not a copy.
            savedInstance = getArguments();
        } else {
            savedInstance = new Bundle();
        }
        downloadPartnerCards();
    }

    @Background
    void downloadPartnerCards() {
        if (hasNetworkConnection()) {
            // The loading dialog is shown on the background thread and hidden in the finally block
            // while the fragment is still attached.
            showLoadingDialog(true);
            try {
                PartnerCardResponse cardResponse = restClient.getPartnerCards(prefs.token().get());

                if (cardResponse.getError() == PartnerCardResponse.AUTH_ERROR) {
                    ((MainActivity) getActivity()).redirectToLoginActivity();
                    showError(getString(R.string.reserved_error1));
                } else if (cardResponse.getError() == PartnerCardResponse.NO_ERROR) {
                    showPartnersCard(cardResponse.getCards());
                } else {
                    showMessage(cardResponse.getErrorMessage());
                }
            } catch (Exception e) {
                // Failures are only logged; the user sees no error message here.
                e.printStackTrace();
            } finally {
                if (isAdded()) {
                    showLoadingDialog(false);
                }
            }
        }
    }

    @UiThread
    void back() {
        showLoadingDialog(false);
    }

    @UiThread
    void showPartnersCard(List<PartnerCard> partnerCards) {
        partnersCardAdapter.addAll(partnerCards);
        partnersCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PartnerCard partnerCard = partnersCardAdapter.getItem(position);
        sendToPartnerAddCardFragment(partnerCard);
    }

    @UiThread
    void sendToPartnerAddCardFragment(PartnerCard partnerCard) {
        savedInstance.putString(PartnersAddCardFragment.CARD_NAME, partnerCard.getName());
        // The type id, not the card id, becomes CHOOSED_CARD, and PartnersAddCardFragment submits
        // it as PartnerCards[type_id].
        savedInstance.putInt(PartnersAddCardFragment.CHOOSED_CARD, partnerCard.getTypeId());
        savedInstance.putString(PartnersAddCardFragment.CARD_IMAGE_URL, partnerCard.getImage());
        // A new add form receives the Bundle, and its fillInputs restores both the typed values
        // and this selection.
        replaceWithArgs(this, new PartnersAddCardFragment_(), PartnersAddCardFragment.LOG, savedInstance, false);
    }

}
