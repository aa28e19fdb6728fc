/*
 * Collects the third registration step's data (gender, birth date, passp, prop and vu fields and a
 * tariff choice), validates it and posts it as a form map through restClient on a background
 * thread. afterViews takes the user profile and id from the fragment arguments or from prefs, and
 * refills the form from a JSON draft kept in prefs.savedFields. onDestroy writes that draft back
 * unless draftCleared is set. button_continue runs isValidTextFields and then sendData. On success
 * sendData moves to the UI thread in redirectToNextRegForm, which opens DocViewFragment_ with the
 * id. Typed dates have dots turned into slashes, are read as dd/MM/yyyy and are sent as
 * yyyy-MM-dd.
 */
package com.obmerex.ui.fragments.login.registration;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obmerex.R;
import com.obmerex.content.model.UserProfile;
import com.obmerex.content.rest.Reg3Response;
import com.obmerex.prefs.Prefs_;
import com.obmerex.rest.RestClient;
import com.obmerex.ui.LoginActivity;
import com.obmerex.ui.base.BaseFragment;
import com.obmerex.utils.DateFormatWatcher;
import com.obmerex.utils.DivisionCodeFormatWatcher;
import com.obmerex.utils.TouchUtils;
import com.obmerex.utils.ValidateUtils;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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

@EFragment(R.layout.fragment_login_reg3)
public class LoginRegPersonalDataFragment extends BaseFragment implements Response.Listener<String>, Response.ErrorListener {

  /**
   * Simple class name, usable as a fragment tag in the same way that DocViewFragment.LOG is passed
   * to replaceWithArgs.
   */
  public static final String LOG = LoginRegPersonalDataFragment.class.getSimpleName();

  @ViewById
  Spinner spinnerGender;

  @ViewById
  EditText editTextBirthDate;

  @ViewById
  EditText editTextPasspNo;

  @ViewById
  EditText editTextPasspKem;

  @ViewById
  EditText editTextPasspDate;

  @ViewById
  EditText editTextPasspCode;

  @ViewById
  EditText editTextPropOblast;

  @ViewById
  EditText editTextPropCity;

  @ViewById
  EditText editTextPropStreet;

  @ViewById
  EditText editTextPropHouse;

  @ViewById
  EditText editTextPropBuild;

  @ViewById
  EditText editTextPropFlat;

  @ViewById
  EditText editTextVuStazh;

  @ViewById
  EditText editTextVuNum;

  @ViewById
  EditText editTextVuDate;

  @ViewById
  EditText editTextVuCategory;

  @ViewById
  Button button_continue;

  @ViewById
  Switch switchMainTariff;

  @ViewById
  Switch switchAllIncludeTariff;

  @ViewById
  LinearLayout linearLayoutTariff;

  @RestService
  RestClient restClient;

  /**
   * Generated shared-preferences wrapper that holds the profile, mongeoId, userPhone, codeRegion
   * and the JSON form draft.
   */
  @Pref
  Prefs_ prefs;

  /**
   * Supplies name, surname, patronymic and email for the request. It stays null if
   * UserProfile.load throws, and the later field access in sendData then lands in its catch block
   * as a server error.
   */
  private UserProfile userProfile;

  /**
   * Forwarded to the next fragment. The request itself reads the id straight from prefs.
   */
  private String mongeoID;
  /**
   * Set only in redirectToNextRegForm, so onDestroy skips saving a draft once the step has been
   * sent.
   */
  private boolean draftCleared;
  /**
   * Pattern for every date parse here, after dots have become slashes. SimpleDateFormat is lenient
   * by default, so 31/02/2000 parses as 2 March 2000 and is not rejected.
   */
  private static final String DATE_PATTERN = "dd/MM/yyyy";


  /**
   * Runs once the views are injected. Fragment arguments take precedence over the values stored in
   * prefs.
   */
  @AfterViews
  void afterViews() {
    ((LoginActivity) getActivity()).hideTopbarButtons();
    ((LoginActivity) getActivity()).setTitleText(R.string.register);
    ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getActivity(),
        R.layout.support_simple_spinner_dropdown_item);

    Bundle args = getArguments();
    if (args != null) {
      userProfile = args.getParcelable("user_profile");
      mongeoID = args.getString("mongeo_id");
    } else {
      try {
        userProfile = UserProfile.load(prefs);
      } catch (Exception e) {
        e.printStackTrace();
      }
      mongeoID = prefs.mongeoId().get();
    }
    prefs.statusIncomliteRegistration().put(0);

    // Spinner Drop down elements
    adapter.clear();
    adapter.add(getString(R.string.reg_3_sex_man));
    adapter.add(getString(R.string.reg_3_sex_woman));
    spinnerGender.setAdapter(adapter);

    // An empty or unreadable draft leaves the fields blank, because loadFields ignores null and a
    // parse failure is only printed.
    try {
      loadFields(new Gson().fromJson(prefs.savedFields().getOr(""), SavedFields.class));
    } catch (Exception e) {
      e.printStackTrace();
    }

    TouchUtils.setButtonWhite(button_continue, getResources());

    // The watchers are attached after loadFields, so restored text is set without passing through
    // them.
    editTextBirthDate.addTextChangedListener(new DateFormatWatcher());
    editTextPasspDate.addTextChangedListener(new DateFormatWatcher());
    editTextVuDate.addTextChangedListener(new DateFormatWatcher());

    editTextPasspCode.addTextChangedListener(new DivisionCodeFormatWatcher());

    // These two listeners keep the tariff switches exclusive. Both may still be off, which
    // isValidTextFields rejects.
    switchMainTariff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          switchAllIncludeTariff.setChecked(false);
        }
      }
    });
    switchAllIncludeTariff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          switchMainTariff.setChecked(false);
        }
      }
    });
  }


  /**
   * Bound to the view with id button_continue.
   */
  @Click
  void button_continue() {

    // The profile and id are reloaded from prefs before sending, so values passed through the
    // arguments are replaced here. Clearing savedFields stops a later onDestroy restore from
    // showing stale input. onDestroy writes the current fields again unless registration succeeded.
    if (isValidTextFields()) {
      try {
        userProfile = UserProfile.load(prefs);
      } catch (Exception e) {
        e.printStackTrace();
      }
      mongeoID = prefs.mongeoId().get();
      prefs.savedFields().put("");
      sendData();
    } else {
      // With no tariff chosen, isValidTextFields has already shown choose_tariff, so this second
      // message appears only when a tariff is set but some field failed.
      if (switchMainTariff.isChecked() || switchAllIncludeTariff.isChecked()) {
        showMessage(getString(R.string.reg_3_fields_incorrect));
      }
    }
  }

  /**
   * Called from the background sendData, so it runs on the UI thread. It clears the draft and sets
   * draftCleared before replacing the fragment, so the onDestroy that follows does not save the
   * form again.
   */
  @UiThread
  void redirectToNextRegForm(String mongeoID) {
    Bundle args = new Bundle();
    args.putString("mongeo_id", mongeoID);
    BaseFragment.hideKeyboard(getActivity());
    prefs.savedFields().put("");
    draftCleared = true;
    replaceWithArgs(this, new DocViewFragment_(), DocViewFragment.LOG, args, true);
  }

  /**
   * Runs off the main thread. With no network connection it returns without any message.
   */
  @Background
  void sendData() {
    if (hasNetworkConnection()) {
      showLoadingDialog(true);
      try {
        String passp_no = editTextPasspNo.getText().toString();
        String passp_kem = editTextPasspKem.getText().toString();
        // changeDatePattern yields an empty string for text it cannot parse, and that empty value
        // is sent as is.
        String passp_date = changeDatePattern(editTextPasspDate.getText().toString());
        String passp_kod = editTextPasspCode.getText().toString();
        String prop_oblast = editTextPropOblast.getText().toString();
        String prop_city = editTextPropCity.getText().toString();
        String prop_street = editTextPropStreet.getText().toString();
        String prop_house = editTextPropHouse.getText().toString();
        String prop_bld = editTextPropBuild.getText().toString();
        String prop_flat = editTextPropFlat.getText().toString();
        String vu_num = editTextVuNum.getText().toString();
        String vu_date = changeDatePattern(editTextVuDate.getText().toString());
        String vu_kat = editTextVuCategory.getText().toString();
        String vu_stazh = editTextVuStazh.getText().toString();
        // The gender value is the spinner index as text, "0" or "1", not the label shown to the
        // user.
        String gender = String.valueOf(spinnerGender.getSelectedItemPosition());
        String birth_date = changeDatePattern(editTextBirthDate.getText().toString());

        // LinkedMultiValueMap keeps insertion order, so the form fields go out in the order they
        // are added.
        MultiValueMap<String, Object> data = new LinkedMultiValueMap<>();
        // The phone as stored at registration, with the country digit "7" once.
        data.add("phone", prefs.userPhone().get());
        data.add("name", userProfile.firstName);
        data.add("surname", userProfile.lastName);
        data.add("patronymic", userProfile.secondName);
        data.add("email", userProfile.email);

        data.add("mongeo_id", prefs.mongeoId().get());
        data.add("api_key", "YOUR_API_KEY");
        data.add("gender", gender);
        data.add("birth_date", birth_date);
        data.add("passp_no", passp_no);
        data.add("passp_kem", passp_kem);
        data.add("passp_date", passp_date);
        data.add("passp_kod", passp_kod);
        data.add(" prop_oblast", prop_oblast);
        data.add("prop_city", prop_city);
        data.add("prop_street", prop_street);
        data.add("prop_house", prop_house);
        data.add("prop_bld", prop_bld);
        data.add("prop_flat", prop_flat);
        data.add("vu_num", vu_num);
        data.add("vu_date", vu_date);
        data.add("vu_kat", vu_kat);
        data.add("vu_stazh", vu_stazh);
        // The tariff code combines the chosen switch with the stored region; see getTariffCode.
        data.add("tmp_reg", getTariffCode(prefs.codeRegion().get()));
        data.add("sposob", "5");
        Reg3Response response = restClient.registration(data);
        if (response.isSucsses()) {
          showLoadingDialog(false);
          prefs.savedFields().getOr("");
          redirectToNextRegForm(mongeoID);
        } else {
          if (isAdded()) {
            showError(getString(R.string.server_error));
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        showLoadingDialog(false);
        if (isAdded()) {
          showError(getString(R.string.server_error));
        }
      }
      // Reached on every path after the network check, including after the catch, so the dialog is
      // always dismissed.
      showLoadingDialog(false);
    }
  }

  /**
   * Example: "05.03.2001" becomes "05/03/2001", which parses to 5 March 2001 and formats as
   * "2001-03-05". Both patterns are numeric only, so the locales do not change the digits.
   */
  private String changeDatePattern(String dateText) {
    String dateP = dateText.replaceAll("\\.", "/");
    DateFormat df = new SimpleDateFormat(DATE_PATTERN, Locale.GERMAN);
    String isoDate;
    try {
      Date date = df.parse(dateP);
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.GERMANY);
      isoDate = simpleDateFormat.format(date);
    } catch (ParseException e) {
      e.printStackTrace();
      isoDate = "";
    }
    return isoDate;
  }


  /**
   * Checks every field without returning early, so all errors show at once. A later setError on
   * the same field replaces the earlier message. prop_oblast, prop_bld, prop_flat and vu_stazh may
   * be left empty.
   */
  private boolean isValidTextFields() {
    boolean isValide = true;

    if (!isEditTextValid(editTextBirthDate.getText().toString())) {
      editTextBirthDate.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    if (!ValidateUtils.isValidDate(editTextBirthDate.getText())) {
      editTextBirthDate.setError(getString(R.string.reg_3_field_date_incorrect));
      isValide = false;
    }
    // checkUserAge is the left operand, so it always runs and sets its own error text even when an
    // earlier check already failed.
    if (!checkUserAge(editTextBirthDate) && isValide) {
      isValide = false;
    }
    if (!isEditTextValid(editTextPasspNo.getText().toString())) {
      editTextPasspNo.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    if (!isEditTextValid(editTextPasspKem.getText().toString())) {
      editTextPasspKem.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    if (!isEditTextValid(editTextPasspDate.getText().toString())) {
      editTextPasspDate.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    if (!ValidateUtils.isValidDate(editTextPasspDate.getText())) {
      editTextPasspDate.setError(getString(R.string.reg_3_field_date_incorrect));
      isValide = false;
    }
    if (!isEditTextValid(editTextPasspCode.getText().toString())) {
      editTextPasspCode.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    if (!isEditTextValid(editTextPropCity.getText().toString())) {
      editTextPropCity.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    if (!isEditTextValid(editTextPropStreet.getText().toString())) {
      editTextPropStreet.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    if (!isEditTextValid(editTextPropHouse.getText().toString())) {
      editTextPropHouse.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    if (!isEditTextValid(editTextVuNum.getText().toString())) {
      editTextVuNum.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    if (!isEditTextValid(editTextVuDate.getText().toString())) {
      editTextVuDate.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    if (!ValidateUtils.isValidDate(editTextVuDate.getText())) {
      editTextVuDate.setError(getString(R.string.reg_3_field_date_incorrect));
      isValide = false;
    }
    if (!checkVUDate(editTextVuDate) && isValide) {
      isValide = false;
    }
    if (!isEditTextValid(editTextVuCategory.getText().toString())) {
      editTextVuCategory.setError(getString(R.string.reg_3_field_empty));
      isValide = false;
    }
    // vu_stazh is optional: its year format is checked only when it is not empty.
    if (!editTextVuStazh.getText().toString().isEmpty() && !ValidateUtils.isValidYearOnly(editTextVuStazh.getText())) {
      editTextVuStazh.setError(getString(R.string.reg_3_field_year_only_date_incorrect));
      isValide = false;
    }
    if (!checkStazh(editTextVuStazh)) {
      isValide = false;
    }
    if (!checkPassport(editTextPasspDate, editTextBirthDate)) {
      isValide = false;
    }
    if (!switchMainTariff.isChecked() && !switchAllIncludeTariff.isChecked()) {
      showError(getString(R.string.choose_tariff));
      isValide = false;
    }

    return isValide;
  }

  /**
   * Passes when either date fails to parse, leaving format errors to the other checks. Otherwise
   * the millisecond gap from the birth date to the passp date must reach the threshold, and both
   * fields get the same error if it does not.
   */
  private boolean checkPassport(EditText editTextPasspDate, EditText editTextBirthDate) {
    String dateP = editTextPasspDate.getText().toString().replaceAll("\\.", "/");
    String dateB = editTextBirthDate.getText().toString().replaceAll("\\.", "/");
    Date datePassp;
    Date birthDate;
    DateFormat df = new SimpleDateFormat(DATE_PATTERN, Locale.GERMAN);
    try {
      datePassp = df.parse(dateP);
      birthDate = df.parse(dateB);

    } catch (ParseException e) {
      e.printStackTrace();
      return true;
    }

    boolean valid = (datePassp.getTime() - birthDate.getTime()) >= 441504000000L;
    if (!valid) {
      editTextBirthDate.setError(getString(R.string.reg_3_fields_date_and_passpDate_incorrect));
      editTextPasspDate.setError(getString(R.string.reg_3_fields_date_and_passpDate_incorrect));
    }
    return valid;
  }


  /**
   * Valid when the current calendar year minus the entered year is at least 2. In year Y, Y-2
   * passes and Y-1 fails, and a future year gives a negative gap and fails. Empty or non-numeric
   * text counts as valid; a NumberFormatException lands in the catch.
   */
  private boolean checkStazh(EditText editTextVuStazh) {
    boolean valid;
    try {
      String year = editTextVuStazh.getText().toString();
      if (!year.isEmpty()) {
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Integer intYear = Integer.valueOf(year);
        valid = (calendar.get(Calendar.YEAR) - intYear) >= 2;
        if (!valid) {
          editTextVuStazh.setError(getString(R.string.reg_3_field_vuStazh_incorrect));
        }
      } else {
        valid = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      valid = true;
    }
    return valid;
  }

  /**
   * Passes on unparseable text. Otherwise the date must be before now, and its millisecond
   * distance from now must be no greater than the threshold. A date too far back gets the expired
   * message and a future date gets the vuDate_error message.
   */
  private boolean checkVUDate(EditText editTextVuDate) {
    Date dateCurent = new Date(System.currentTimeMillis());
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(dateCurent);

    String date = editTextVuDate.getText().toString().replaceAll("\\.", "/");
    DateFormat df = new SimpleDateFormat(DATE_PATTERN, Locale.GERMAN);
    Date result;
    try {
      result = df.parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
      return true;
    }
    long userDate = result.getTime();
    long diff = dateCurent.getTime() - userDate;

    if (diff >= 315360000000L) {
      editTextVuDate.setError(getString(R.string.reg_3_field_vuDate_expired));
    } else if (userDate > dateCurent.getTime()) {
      editTextVuDate.setError(getString(R.string.reg_3_field_vuDate_error));
    }
    return diff <= 315360000000L && userDate < dateCurent.getTime();
  }


  /**
   * Passes on unparseable text. Otherwise the millisecond span from the birth date to now must lie
   * between the lower and upper thresholds inclusive. A span outside either bound gets the same
   * birthDate_young message.
   */
  private boolean checkUserAge(EditText editTextBirthDate) {
    boolean valid = true;
    Date dateCurent = new Date(System.currentTimeMillis());
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(dateCurent);

    String date = editTextBirthDate.getText().toString().replaceAll("\\.", "/");
    DateFormat df = new SimpleDateFormat(DATE_PATTERN, Locale.GERMAN);
    Date result;
    try {
      result = df.parse(date);
    } catch (ParseException e) {
      e.printStackTrace();
      return valid;
    }
    long userAge = result.getTime();
    long diff = dateCurent.getTime() - userAge;

    if (diff < 662256000000L || diff > 3153600000000L) {
      valid = false;
    }
    if (!valid) {
      editTextBirthDate.setError(getString(R.string.reg_3_field_birthDate_young));
    }
    return valid;
  }


  /**
   * Only emptiness is tested, so a field holding just spaces passes.
   */
  private boolean isEditTextValid(String text) {
    return !text.isEmpty();
  }

  /**
   * The draft is written before super.onDestroy, while the views can still be read.
   */
  @Override
  public void onDestroy() {
    if (!draftCleared) {
      saveAllFields();
    }
    super.onDestroy();
  }

  /**
   * Captures every text field plus the spinner index, mongeo_id and api_key. loadFields restores
   * only the text fields, so gender and the two ids are not read back.
   */
  private void saveAllFields() {
    SavedFields fields = new SavedFields();
    fields.mongeo_id = prefs.mongeoId().get();
    fields.api_key = "YOUR_API_KEY";
    fields.gender = String.valueOf(spinnerGender.getSelectedItemPosition());
    fields.birth_date = editTextBirthDate.getText().toString();
    fields.passp_no = editTextPasspNo.getText().toString();
    fields.passp_kem = editTextPasspKem.getText().toString();
    fields.passp_date = editTextPasspDate.getText().toString();
    fields.passp_kod = editTextPasspCode.getText().toString();
    fields.prop_oblast = editTextPropOblast.getText().toString();
    fields.prop_city = editTextPropCity.getText().toString();
    fields.prop_street = editTextPropStreet.getText().toString();
    fields.prop_house = editTextPropHouse.getText().toString();
    fields.prop_bld = editTextPropBuild.getText().toString();
    fields.prop_flat = editTextPropFlat.getText().toString();
    fields.vu_num = editTextVuNum.getText().toString();
    fields.vu_date = editTextVuDate.getText().toString();
    fields.vu_kat = editTextVuCategory.getText().toString();
    fields.vu_stazh = editTextVuStazh.getText().toString();
    prefs.savedFields().put(new Gson().toJson(fields));
  }

  private void loadFields(SavedFields fields) {
    if (fields != null) {
      editTextBirthDate.setText(fields.birth_date);
      editTextPasspNo.setText(fields.passp_no);
      editTextPasspKem.setText(fields.passp_kem);
      editTextPasspDate.setText(fields.passp_date);
      editTextPasspCode.setText(fields.passp_kod);
      editTextPropOblast.setText(fields.prop_oblast);
      editTextPropCity.setText(fields.prop_city);
      editTextPropStreet.setText(fields.prop_street);
      editTextPropHouse.setText(fields.prop_house);
      editTextPropBuild.setText(fields.prop_bld);
      editTextPropFlat.setText(fields.prop_flat);
      editTextVuNum.setText(fields.vu_num);
      editTextVuDate.setText(fields.vu_date);
      editTextVuCategory.setText(fields.vu_kat);
      editTextVuStazh.setText(fields.vu_stazh);
    }
  }

  /**
   * Example: region "msk" with the main switch gives "msk_7". Any region other than "msk" gets the
   * spb codes, and with neither switch on the result is "msk_7".
   */
  private String getTariffCode(String codeRegion) {
    if (switchMainTariff.isChecked()) {
      return codeRegion.equals("msk") ? "msk_7" : "spb_7";
    } else if (switchAllIncludeTariff.isChecked()) {
      return codeRegion.equals("msk") ? "msk_10" : "spb_10";
    }
    return "msk_7";
  }


  /**
   * Volley error callback. The isAdded guard is there because getString needs the fragment
   * attached to an activity.
   */
  @Override
  public void onErrorResponse(VolleyError error) {
    if (isAdded()) {
      showError(getString(R.string.server_error));
    }
  }

  /**
   * Volley success callback. It parses the body into Reg3Response and reaches
   * redirectToNextRegForm after either branch. Parse or null errors are only printed, so in that
   * case no redirect happens.
   */
  @Override
  public void onResponse(String response) {
    try {
      Reg3Response reg3Response = new Gson().fromJson(response, Reg3Response.class);
      if (reg3Response.isSucsses()) {
        showLoadingDialog(false);
        prefs.savedFields().getOr("");
      } else {
        showError(getString(R.string.server_error));
      }
      redirectToNextRegForm(mongeoID);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
