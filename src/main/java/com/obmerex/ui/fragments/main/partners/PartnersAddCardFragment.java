/*
 * Form for adding a partner card, which needs a cardholder name, a PAN, an expiry month and year,
 * and a chosen partner type. To choose a partner, getSaveInstance stores the typed values in a
 * Bundle and hands them to SelectPartnerFragment. That fragment adds the partner's name, type id
 * and image, then opens a new instance of this form. fillInputs restores the values from those
 * arguments. If the arguments carry HAS_DEFAULT, the form instead fetches the partner list and
 * preselects the first entry. On submit, the form checks the partner selection and the input
 * rules, then posts the fields in the background.
 */
package com.obmerex.ui.fragments.main.partners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.content.model.PartnerCard;
import com.obmerex.content.rest.PartnerCardAddResponse;
import com.obmerex.content.rest.PartnerCardResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.MainActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.CacheStore;
import com.obmerex.utils.TouchUtils;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@EFragment(R.layout.fragment_add_partner_card)
public class PartnersAddCardFragment extends BaseFragment {

    public static String LOG = PartnersAddCardFragment.class.getSimpleName();

    //fromBundleParamNames
    public static final String HAS_DEFAULT = "hasDefault";
    /**
     * Bundle keys shared with SelectPartnerFragment; CHOOSED_CARD holds a partner type id, not a
     * user card id.
     */
    public static final String CHOOSED_CARD = "choosedCard";
    public static final String CARD_NAME = "cardName";
    public static final String CARD_IMAGE_URL = "imageUrl";
    /**
     * Marks that no partner has been chosen yet; wasChooseCard and the visibility of the partner
     * section test for it.
     */
    private static final int NOT_SELECT = -1;

    //savedBundleInstance
    private static final String USER_NAME = "userName";
    /**
     * Keys used only to carry typed values through the partner-selection round trip.
     */
    private static final String CARD_PON = "userPon";
    private static final String VALIDATY_MONTH = "validatyMonth";
    private static final String VALIDATY_YEAR = "validatyYear";
    /**
     * Upper bound for isValidMonth; valid months are 1 to 12.
     */
    private static final int MONTH_COUNT = 12;

    /**
     * Type id of the chosen partner, filled from arguments or from setSelectedPartner, and sent as
     * PartnerCards[type_id].
     */
    private int cardPartnerId = NOT_SELECT;
    private String empty = "";

    @RestService
    RestClient restClient;

    @Pref
    Prefs_ prefs;

    @ViewById
    TextView editTextPon, editTextAddCardMonth, editTextAddCardYear;

    @ViewById
    TextView editTextName;

    @ViewById
    Button buttonAddCard;

    @ViewById
    LinearLayout partner, chooseCard;

    @ViewById
    TextView textViewPartnerName;

    @ViewById
    TextView textViewPartnerCardNumb;

    @ViewById
    ImageView imageViewPartner;

    @AfterViews
    void afterViews() {
        ((MainActivity) getActivity()).setTitleText(R.string.partners_add_card_title);
        setHighLightOnTouch();
        setTouchUtilsForButtonAddCard();
        fillInputs(getArguments());
    }

    private void fillInputs(Bundle args) {
        // Without arguments the inputs stay as laid out and cardPartnerId keeps its current value.
        if (args != null) {
            editTextName.setText(args.getCharSequence(USER_NAME, empty));
            editTextPon.setText(args.getCharSequence(CARD_PON, empty));
            editTextAddCardMonth.setText(args.getCharSequence(VALIDATY_MONTH, empty));
            editTextAddCardYear.setText(args.getCharSequence(VALIDATY_YEAR, empty));
            // SelectPartnerFragment stores the name and image URL with putString; a String is a
            // CharSequence, so getCharSequence reads them.
            textViewPartnerName.setText(args.getCharSequence(CARD_NAME, empty));
            textViewPartnerCardNumb.setText(empty);
            cardPartnerId = args.getInt(CHOOSED_CARD, NOT_SELECT);
            // A missing URL passes an empty string to loadImage; a null result from the cache then
            // simply leaves the image unchanged.
            loadImage(args.getCharSequence(CARD_IMAGE_URL, empty).toString());
            // This download is asynchronous, so the visibility check below still sees the old
            // cardPartnerId; setSelectedPartner shows the section later.
            if (args.getBoolean(HAS_DEFAULT, false)) {
                downloadPartnerCards();
            }
        }

        // The partner section is visible only once a partner type has been chosen.
        if (cardPartnerId != NOT_SELECT) {
            partner.setVisibility(View.VISIBLE);
        } else {
            partner.setVisibility(View.GONE);
        }
    }

    @Background
    void downloadPartnerCards() {
        // No loading dialog is shown for this preselection request.
        if (hasNetworkConnection()) {
            try {
                PartnerCardResponse cardResponse = restClient.getPartnerCards(prefs.token().get());

                // These are two separate ifs, so an auth error also reaches the else branch below
                // and shows the server message.
                if (cardResponse.getError() == PartnerCardResponse.AUTH_ERROR) {
                    ((MainActivity) getActivity()).redirectToLoginActivity();
                }

                if (cardResponse.getError() == PartnerCardResponse.NO_ERROR) {
                    // The first partner in the response becomes the default. An empty list throws,
                    // and the exception is only logged.
                    setSelectedPartner(cardResponse.getCards().get(0));
                } else {
                    showMessage(cardResponse.getErrorMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @UiThread
    void setSelectedPartner(PartnerCard partnerCard) {
        textViewPartnerName.setText(partnerCard.getName());
        textViewPartnerCardNumb.setText(empty);
        // Stores the type id, which is what gets submitted, and not the card's own id.
        cardPartnerId = partnerCard.getTypeId();
        loadImage(partnerCard.getImage());
        partner.setVisibility(View.VISIBLE);
    }

    private void setHighLightOnTouch() {
        chooseCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Context.getColor exists only from API 23; older versions use the
                        // Resources lookup instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            chooseCard.setBackgroundColor(getActivity().getColor(R.color.orange_highlight));
                        } else {
                            chooseCard.setBackgroundColor(getActivity().getResources().getColor(R.color.orange_highlight));
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        chooseCard.setBackgroundColor(Color.TRANSPARENT);
                        break;
                }
                // Returning false leaves the event unconsumed, so the @Click handler chooseCard
                // still fires after the highlight.
                return false;
            }
        });
    }

    private void setTouchUtilsForButtonAddCard() {
        TouchUtils.setButtonOnTouchListener(buttonAddCard, R.drawable.button_orange, R.drawable.button_white,
                Color.WHITE, getResources().getColor(R.color.orange));
    }

    @UiThread
    void back() {
        // The loading dialog is closed before leaving so it does not outlive the screen.
        showLoadingDialog(false);
        getActivity().onBackPressed();
    }

    @Click
    void chooseCard() {
        if (hasNetworkConnection()) {
            // The current typed values go to the selection screen, which later sends them back in
            // the arguments of a new form.
            hideKeyboard(getActivity());
            replaceWithArgs(this, new SelectPartnerFragment_(), SelectPartnerFragment.LOG, getSaveInstance(), true);
        }
    }

    private Bundle getSaveInstance() {
        // Partner name and image are left out on purpose, because SelectPartnerFragment adds them
        // for the partner the user picks.
        Bundle saveInstance = new Bundle();

        saveInstance.putCharSequence(USER_NAME, editTextName.getText());
        saveInstance.putCharSequence(CARD_PON, editTextPon.getText());
        saveInstance.putCharSequence(VALIDATY_MONTH, editTextAddCardMonth.getText());
        saveInstance.putCharSequence(VALIDATY_YEAR, editTextAddCardYear.getText());
        saveInstance.putInt(CHOOSED_CARD, cardPartnerId);

        return saveInstance;
    }

    @Click
    void buttonAddCard() {
        if (hasNetworkConnection()) {
            // The partner check runs first, so a missing partner gets its own message before the
            // field rules are applied.
            if (!wasChooseCard()) {
                showMessage(getString(R.string.partners_add_card_choose_partner));
                return;
            }
            if (isValidInputs()) {
                sendCard();
            } else {
                showMessage(getString(R.string.partners_card_fields_not_correct));
            }
        }
    }

    @Background
    void sendCard() {
        if (hasNetworkConnection()) {
            showLoadingDialog(true);
            try {
                MultiValueMap<String, Object> requestParams = new LinkedMultiValueMap<>();

                // A missing token is sent as an empty string instead of failing locally.
                requestParams.add("token", prefs.token().getOr(""));
                requestParams.add("PartnerCards[type_id]", String.valueOf(cardPartnerId));
                requestParams.add("PartnerCards[cardholderName]", editTextName.getText().toString());
                // The expiry is joined exactly as typed, without zero padding; month 7 and year
                // 2030 give 7/2030.
                String cardExpir = editTextAddCardMonth.getText() + "/" + editTextAddCardYear.getText();
                requestParams.add("PartnerCards[expiration]", cardExpir);
                requestParams.add("PartnerCards[pan]", editTextPon.getText().toString());

                PartnerCardAddResponse partnerCardAddingResponse = restClient.postPartnerCard(requestParams);
                if (partnerCardAddingResponse.getError() == PartnerCardAddResponse.AUTH_ERROR) {
                    ((MainActivity) getActivity()).redirectToLoginActivity();
                    showError(getString(R.string.reserved_error1));
                } else if (partnerCardAddingResponse.getError() == PartnerCardAddResponse.NO_ERROR) {
                    // The success branch hides the dialog before showing the message; the finally
                    // block hides it again if the fragment is still attached.
                    showLoadingDialog(false);
                    showMessage(getString(R.string.partners_add_card_success));
                    back();
                } else {
                    // Other error codes show the server's message and keep the form open for
                    // correction.
                    showMessage(partnerCardAddingResponse.getErrorMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (isAdded()) {
                    showError(getString(R.string.server_error));
                }
            } finally {
                if (isAdded()) {
                    showLoadingDialog(false);
                }
            }
        }
    }

    @Background
    void loadImage(String imageUrl) {
        // The image is read and decoded off the UI thread, and only the finished Bitmap is handed
        // to showImage.
        byte[] picture = CacheStore.getByteImage(imageUrl);
        if (picture != null) {
            showImage(BitmapFactory.decodeByteArray(picture, 0, picture.length));
        }
    }

    @UiThread
    void showImage(Bitmap bitmap) {
        // BitmapFactory returns null for bytes it cannot decode, so such data leaves the current
        // image in place.
        if (bitmap != null) {
            imageViewPartner.setImageBitmap(bitmap);
        }
    }

    private boolean isValidInputs() {
        // && short-circuits, so at most one failing rule runs per submit; an invalid month means
        // the year is not checked and gets no error mark.
        return isValidName() && isValidPon() && isValidCardDate();
    }

    private boolean wasChooseCard() {
        return cardPartnerId != NOT_SELECT;
    }

    private boolean isValidCardDate() {
        return isValidMonth() && isValidYear();
    }

    private boolean isValidYear() {
        boolean isValidYear = true;
        try {
            String yearFromInputString = editTextAddCardYear.getText().toString();
            // An empty year counts as valid; only a filled-in value is compared.
            if (!yearFromInputString.isEmpty()) {
                Date date = new Date(System.currentTimeMillis());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Integer currentYear = calendar.get(Calendar.YEAR);
                Integer yearFromInput = Integer.valueOf(yearFromInputString);
                // Any year from the current calendar year onward passes. A two-digit entry such as
                // 27 is below the current four-digit year and fails.
                isValidYear = yearFromInput >= currentYear;
                if (!isValidYear) {
                    editTextAddCardYear.setError(getString(R.string.partners_card_fields_year_incorrect));
                }
            }
        } catch (Exception e) {
            // exception when input string can`t be convert to Integer
            e.printStackTrace();
            // Text that does not parse as a number is treated as invalid.
            isValidYear = false;
        }
        return isValidYear;
    }

    private boolean isValidMonth() {
        boolean isValidMonth = true;
        try {
            String monthFromInputString = editTextAddCardMonth.getText().toString();
            // An empty month also passes; only a filled-in value is range-checked.
            if (!monthFromInputString.isEmpty()) {
                int monthFromInput = Integer.parseInt(editTextAddCardMonth.getText().toString());
                // Accepts 1 to 12; for example 0 and 13 fail and get the month error on the input.
                isValidMonth = !(monthFromInput > MONTH_COUNT || monthFromInput <= 0);
                if (!isValidMonth) {
                    editTextAddCardMonth.setError(getString(R.string.partners_card_fields_month_incorrect));
                }
            }
        } catch (Exception e) {
            // exception when input string can`t be convert to Integer
            e.printStackTrace();
            // As with the year, text that does not parse as a number fails validation.
            isValidMonth = false;
        }
        return isValidMonth;
    }

    private boolean isValidPon() {
        // The PAN is only checked for being non-empty, with no length or digit rules.
        return !editTextPon.getText().toString().isEmpty();
    }

    private boolean isValidName() {
        return !editTextName.getText().toString().isEmpty();
    }

}
