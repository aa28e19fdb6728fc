/*
 * Drives the first registration screen: it loads regions from the server into a spinner, then
 * collects name fields, phone, email, code word, promo code, two agreement ticks and one of three
 * delivery switches, and posts them as a registration form. afterViews wires the listeners and
 * starts getRegions. register checks the input on the UI thread and hands a UserProfile to
 * sendRegisterInfo, which runs in the background and calls postRegister on success. postRegister
 * then either opens the photo step or, for the third switch, calls getMongeoID and opens the
 * personal-data step. Region, token, phone, email and flow flags go into prefs for later screens.
 */
package com.obmerex.ui.fragments.login.registration;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.obmerex.R;
import com.obmerex.adapters.RegionSpinnerAdapter;
import com.obmerex.content.model.Region;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.MongeoIDResponse;
import com.obmerex.content.rest.RegionsResponse;
import com.obmerex.content.rest.RegisterResponse;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.ui.fragments.login.LoginTermsFragment_;
import com.obmerex.ui.fragments.login.SplashScreenFragment;
import com.obmerex.ui.fragments.login.SplashScreenFragment_;
import com.obmerex.utils.TouchUtils;
import com.obmerex.widget.PrefixedEditText;
import com.google.gson.Gson;

import java.util.List;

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

@EFragment(R.layout.fragment_login_reg1)
public class LoginRegInitFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener {

    public static final String LOG_TAG = LoginRegInitFragment.class.getName();
    /**
     * Error code from getRegions that means success; any other value shows a server error.
     */
    private static final int NO_ERRORS = 0;
    
    private static final String API_KEY_FIELD = "api_key";
    private static final String PHONE_FIELD = "phone";
    public static final String MONGEO_ID = "mongeo_id";
    /**
     * Bundle key that postRegister sets to true when the third delivery switch is checked.
     */
    public static final String IS_ELECTRON_SIGN = "is_electron_sign";
    
    @ViewById ImageView check1img, check2img;
    @ViewById TextView check1txt;

    @ViewById Button register;
    @ViewById Switch sign1, sign2, sign3;
    @ViewById EditText name, surname, email, name2, codeWord, promo;
    @ViewById PrefixedEditText phone;
    @ViewById Spinner spinnerRegion;

    private RegionSpinnerAdapter regionSpinnerAdapter;
    @RestService RestClient restClient;
    @Pref Prefs_ prefs;

    /**
     * Agreement flags, changed only by check1img and check2img; register goes on only when both
     * are true.
     */
    private boolean check1 = false;
    private boolean check2 = false;
    
   
    @AfterViews
    void afterViews() {
        checkAndroidVersion();
        try {

            // Show back button and screen title
            ((LoginActivity) getActivity()).toggleBack(true);
            ((LoginActivity) getActivity()).setTitleText(R.string.register);
            // The terms label shows HTML-formatted text from resources; tapping it runs check1txt.
            check1txt.setText(Html.fromHtml(getString(R.string.i_agree_term2)));

            // Shared listener for the plain text fields: when a field loses focus, its IME action
            // becomes Done.
            View.OnFocusChangeListener ofcl = new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        ((EditText) v).setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }
                }
            };

            phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // The "+7" prefix and the cleared hint appear only when the phone field gains
                    // focus while empty; text already typed is kept as it is.
                    if (hasFocus) {
                        if (phone.getText().toString().isEmpty()) {
                            phone.setPrefix("+7");
                            phone.setHint("");
                        }
                    }
                }
            });
            spinnerRegion.setOnItemSelectedListener(this);
            // getRegions runs on a background thread, so the rest of this setup goes on without
            // waiting for the region list.
            getRegions();
            surname.setOnFocusChangeListener(ofcl);
            name.setOnFocusChangeListener(ofcl);
            name2.setOnFocusChangeListener(ofcl);
            codeWord.setOnFocusChangeListener(ofcl);
            email.setOnFocusChangeListener(ofcl);
            promo.setOnFocusChangeListener(ofcl);

            // Swaps the register button between orange and white backgrounds and text colors while
            // it is touched.
            TouchUtils.setButtonOnTouchListener(register, R.drawable.button_orange,
                    R.drawable.button_white, Color.WHITE, getResources().getColor(R.color.orange));
            // The flags outlive the view when the terms screen is pushed and Back returns here, so
            // the ticks are restored when afterViews runs again.
            if (check1) {
                check1img.setImageResource(R.drawable.check_akt);
            }
            if (check2) {
                check2img.setImageResource(R.drawable.check_akt);
            }

            // The three switches act as a radio group: checking one unchecks the other two.
            // Unchecking the only checked one leaves all three off, which register rejects.
            sign1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        sign2.setChecked(false);
                        sign3.setChecked(false);

                    }
                }
            });

            sign2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        sign1.setChecked(false);
                        sign3.setChecked(false);
                    }
                }
            });

            sign3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        sign1.setChecked(false);

                        sign2.setChecked(false);
                    }
                }
            });

        } catch (Exception e) {
            // A failure here is only logged, and the steps after the failing one are skipped.
            Log.e(LOG_TAG, e.getMessage());
        }
    }
    
    /**
     * Hides the line under the spinner on KitKat (API 19) and older.
     */
    private void checkAndroidVersion(){
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
            getActivity().findViewById(R.id.underSpinnerLine).setVisibility(View.GONE);
        }
    }
    
    /**
     * Loads regions on a background thread; with no network it leaves the screen through back().
     * The response token is saved to prefs before the list is shown, replacing any earlier token.
     */
    @Background
    void getRegions() {
        if (!hasNetworkConnection()) {
            back();
            return;
        }
        showLoadingDialog(true);
        try {
            RegionsResponse response = restClient.getRegions(prefs.language().get());
            // A response with an error code leaves the spinner empty and shows a server error.
            if (response != null && response.getError() == NO_ERRORS) {
                prefs.token().put(response.getToken());
                showRegionsInSpinner(response.getRegions());
            } else if (isAdded()) {
                showError(getString(R.string.server_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.server_error));
            }
        }
        // Reached on success, error code and exception alike, so the dialog opened above is closed
        // on every path out of the try.
        showLoadingDialog(false);
    }
    
    /**
     * Fills the spinner and selects the first region whose code equals the saved codeRegion, then
     * stops. With no match the spinner keeps its first item; a null list leaves it unchanged.
     */
    @UiThread void showRegionsInSpinner(List<Region> regions){
        if(regions != null){
            try {
                regionSpinnerAdapter = new RegionSpinnerAdapter(getActivity(), regions);
                spinnerRegion.setAdapter(regionSpinnerAdapter);
                for (int i = 0; i < regionSpinnerAdapter.getCount(); i++) {
                    Region region = regionSpinnerAdapter.getItem(i);
                    if(region != null){
                        if(region.getCode().equals(prefs.codeRegion().get())){
                            spinnerRegion.setSelection(i);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the loading dialog and pops this screen; getRegions uses it when there is no network.
     */
    @UiThread
    void back() {
        showLoadingDialog(false);
        getActivity().onBackPressed();
    }

    /**
     * sendRegisterInfo reads the selection straight from the spinner, so this callback does
     * nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Toggles the first agreement flag; the check image is its only visible state.
     */
    @Click
    void check1img() {
        if (!check1) {
            check1 = true;
            check1img.setImageResource(R.drawable.check_akt);
        } else {
            check1 = false;
            check1img.setImageResource(R.drawable.check);
        }
    }

    @Click
    void check2img() {
        if (!check2) {
            check2 = true;
            check2img.setImageResource(R.drawable.check_akt);
        } else {
            check2 = false;
            check2img.setImageResource(R.drawable.check);

        }
    }

    @Click
    void check1txt() {
        // Pushes the terms screen onto the back stack, so Back returns to this instance with its
        // fields and flags.
        replaceWithBackStack(this, new LoginTermsFragment_(), LoginTermsFragment_.LOG_TAG);
    }

    /**
     * Checks run in order: every required field filled, then both agreements, then one delivery
     * switch. The promo field is optional and is read later in sendRegisterInfo.
     */
    @Click
    void register() {
        if (!checkInputs()) {
            showMessage(getString(R.string.inputs_not_fill));
            return;
        }
        if (check1 && check2) {

            if (!sign1.isChecked() && !sign2.isChecked() && !sign3.isChecked()) {
                showMessage(getString(R.string.check_sposob));
                return;
            }
            UserProfile userProfile = new UserProfile();
            
            //если номер телфона начинается с "+", убираем это знака из номера телефона
            String phn = phone.getText().toString();
            // replace removes every "+" in the text, not just the first; for example "+7916+1"
            // becomes "79161".
            if(phn.length() > 0){
                if(phn.substring(0, 1).equals("+")){
                    phn = phn.replace("+", "");
                }
            }            
            userProfile.phone = phn;
            
            userProfile.firstName = name.getText().toString();
            userProfile.secondName = name2.getText().toString();
            userProfile.lastName = surname.getText().toString();
            userProfile.codeWord = codeWord.getText().toString();
            userProfile.email = email.getText().toString();
            
            sendRegisterInfo(userProfile);
          
        } else {
            showMessage(getString(R.string.check_term));
        }
    }

    /**
     * True only when phone, name, surname, name2 (sent as fathername), code word and email are all
     * non-empty. Text made only of spaces counts as filled.
     */
    private boolean checkInputs() {
        return !phone.getText().toString().isEmpty() && !name.getText().toString().isEmpty()
                && !surname.getText().toString().isEmpty() && !name2.getText().toString().isEmpty()
                && !codeWord.getText().toString().isEmpty()
                && !email.getText().toString().isEmpty();
    }
    
    /**
     * Builds the form and posts it on a background thread; with no network it returns without a
     * message. The register button is disabled for the request and enabled again at the end if the
     * fragment is still attached.
     */
    @Background
    void sendRegisterInfo(UserProfile userProfile) {
        if (!hasNetworkConnection()) {
            return;
        }
        showLoadingDialog(true);
        enableRegister(false);
        
        try {
            
            MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
            
            // With no selected item, for example after the region load failed, the fixed code
            // "msk" is sent and the saved region is left alone. A chosen region is saved so the
            // next load selects it again.
            Region selectedRegion = (Region) spinnerRegion.getSelectedItem();
            if (spinnerRegion.getSelectedItem() != null) {
                parameters.add("RegisterForm[region]", selectedRegion.getCode());
                prefs.codeRegion().put(selectedRegion.getCode());
                prefs.titleRegion().put(selectedRegion.getTitle());
            } else {
                parameters.add("RegisterForm[region]", "msk");
            }         
            
            parameters.add("RegisterForm[phone]", userProfile.phone);
            // The stored phone gets a leading "7" unless it was typed with "+", while the form field
            // is sent as typed without "+". So typing "9161234567" stores "79161234567" and sends
            // "9161234567"; "+79161234567" stores and sends "79161234567".
            prefs.userPhone().put(phone.getText().toString().startsWith("+") ? userProfile.phone : "7" + userProfile.phone);
            prefs.userEmail().put(userProfile.email);
            parameters.add("RegisterForm[name]", userProfile.firstName);
            parameters.add("RegisterForm[fathername]", userProfile.secondName);
            parameters.add("RegisterForm[surname]", userProfile.lastName);
            parameters.add("RegisterForm[email]", userProfile.email);
            parameters.add("RegisterForm[wordsecret]", userProfile.codeWord);
            parameters.add("dev", "3");
            parameters.add("signatura", "YOUR_SIGNATURE");
            
            // Sends the value of the first checked switch; register has already ensured at least
            // one is checked.
            if (sign1.isChecked()) {
                parameters.add("RegisterForm[delivery]", "personal");
            } else 
                if (sign2.isChecked()) {
                parameters.add("RegisterForm[delivery]", "courier");
            } else 
                if (sign3.isChecked()) {
                parameters.add("RegisterForm[delivery]", "electron");
            }               

            // Sent even when empty.
            parameters.add("RegisterForm[promocode]", promo.getText().toString());

            RegisterResponse registerResponse = restClient.register(parameters);
            
            // error is compared as the string "0"; any other value shows the server's own message.
            // On success the token is saved, and the id is parsed as a long, so non-numeric text
            // throws and goes to the catch.
            if (registerResponse.error.equals("0")) {
                userProfile.token = registerResponse.token;
                prefs.token().put(registerResponse.token);
                if (registerResponse.id != null) {
                    userProfile.id = Long.parseLong(registerResponse.id);
                }
                showLoadingDialog(false);
                
                // postRegister is queued for the UI thread, so the button and dialog lines below
                // can run before it.
                postRegister(userProfile);
            } else {
                showError(registerResponse.errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.server_error));
            }
        }
        // Runs after success and failure alike, as long as the fragment is still attached.
        if (isAdded()) {
            enableRegister(true);
            showLoadingDialog(false);
        }
    }
    
    @UiThread void enableRegister(boolean enable) {
        register.setEnabled(enable);
    }
    
    /**
     * Runs on the UI thread after registration succeeds and passes the profile on under
     * "user_profile". With the third switch, it saves the profile as JSON and requests an
     * identifier. Otherwise it clears the electronic flag and replaces this screen with the photo
     * step, passing true.
     */
    @UiThread
    void postRegister(UserProfile userProfile) {
        if (isAdded()) {
            showMessage(getString(R.string.reg1_success));
            Bundle args = new Bundle();
            args.putParcelable("user_profile", userProfile);
            
            if (sign3.isChecked()) {
                args.putBoolean(IS_ELECTRON_SIGN, true);
                prefs.userProfile().put(new Gson().toJson(userProfile));
                getMongeoID(args);
                
            } else {
                prefs.isElectronSign().put(false);
                replaceWithArgs(this, new LoginRegAttachPhotosFragment_(),
                        LoginRegAttachPhotosFragment.LOG_TAG, args, true);
                
            }
            
        }
    }
    
    /**
     * Requests an identifier for the stored phone on a background thread. On success the
     * personal-data screen is queued and the electronic-sign and unfinished-registration flags are
     * set. On failure the splash screen replaces this one and a server error is shown.
     */
    @Background void getMongeoID(Bundle args) {
        if (!hasNetworkConnection()) {
            return;
        }
        
        showLoadingDialog(true); 
        enableRegister(false);
        
        try {
            MultiValueMap<String, Object> parameters = new LinkedMultiValueMap<String, Object>();
            parameters.add(API_KEY_FIELD, "YOUR_API_KEY"); 
            // The phone is the one stored at registration, with any leading "+" already removed.
            parameters.add(PHONE_FIELD, prefs.userPhone().get()); 
          
            MongeoIDResponse response = restClient.getMongeoID(parameters);
            if (response.isSuccess()) {
                Log.e(LOG_TAG, response.getMongeo_id());
                
                
                redirectToPersonalDataForm(args, response.getMongeo_id());
                
                prefs.isElectronSign().put(true);
                prefs.wasUncompliteRegistraion().put(true);
                
            } else {
                // error
                redirectToSplashScreen();
                
                showError(getString(R.string.server_error));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            if (isAdded()) {
                showError(getString(R.string.server_error));
            }
        }
        
        if (isAdded()) {
            enableRegister(true);
            showLoadingDialog(false);
        }
    }
    
    @UiThread
    void redirectToSplashScreen() {
        replace(this, new SplashScreenFragment_(), SplashScreenFragment.LOG_TAG);
    }
    
    /**
     * Saves the identifier to prefs, then opens the personal-data screen with the Bundle built in
     * postRegister.
     */
    @UiThread
    void redirectToPersonalDataForm(Bundle args, String mongeo_id) {
        prefs.mongeoId().put(mongeo_id);
        replaceWithArgs(this, new LoginRegPersonalDataFragment_(), LoginRegPersonalDataFragment.LOG,
                args, true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
    }
    
    /**
     * Hides the keyboard before the view is torn down, so it does not stay open over the next
     * screen.
     */
    @Override public void onDestroyView() {
        hideKeyboard(getActivity());
        super.onDestroyView();
    }
}
