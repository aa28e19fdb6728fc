/*
 * Holds the signed-in user's account data together with the form field names used when posting
 * requests. A profile is first built from an AuthResponse and later patched by updateProfile,
 * updateTariffs and changeRegion. It moves between Android components through Parcel and is stored
 * in Prefs_ as Gson JSON by save, then restored by load. The Parcel constructor must read fields
 * in exactly the order writeToParcel writes them, because Parcel values carry no names.
 */
package com.obmerex.content.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmerex.content.rest.AuthResponse;
import com.obmerex.content.rest.ProfileResponse;
import com.obmerex.prefs.Prefs_;
import com.google.gson.Gson;

public class UserProfile implements Parcelable {

    public final static String DEV_TYPE = "3";
    public final static String POST_LANGUAGE = "LoginForm[lang]";

    //Login and registration
    public final static String POST_USERNAME = "LoginForm[username]";
    public final static String POST_PASSWORD = "LoginForm[password]";
    public final static String POST_FIRST_NAME = "RegisterForm[name]";
    public final static String POST_LAST_NAME = "RegisterForm[surname]";
    public final static String POST_SECOND_NAME = "RegisterForm[fathername]";
    public final static String POST_PHONE = "RegisterForm[phone]";
    public final static String POST_EMAIL = "RegisterForm[email]";
    public final static String POST_PROMOCODE = "RegisterForm[promocode]";
    public final static String POST_WORDSECRET = "RegisterForm[wordsecret]";
    public final static String POST_DELIVERY = "RegisterForm[delivery]";


    public final static String POST_RATE = "rate";
    public final static String POST_REGISTRATION_REGION = "RegisterForm[region]";

    /**
     * Plain key, unlike POST_PROMOCODE, which is wrapped in RegisterForm[...].
     */
    public final static String POST_PROMOCODE2 = "promocode";

    public final static String COURIER = "courier";
    public final static String ELECTRON = "electron";
    public final static String PERSONAL = "personal";

    //post
    public final static String POST_DEVICE_TOKEN = "device_token";
    public final static String POST_DEV_VERSION = "device_version";
    public final static String POST_ID = "id";
    public final static String POST_SIGNATURE = "signatura";
    public final static String POST_TOKEN = "token";
    public final static String POST_COMMENTS = "comments";
    public final static String POST_PAGE = "page";
    public final static String POST_LIMIT = "limit";
    public final static String POST_DEV = "dev";
    public final static String POST_CARD_ID = "card_id";
    public final static String POST_OPERATION_ID = "operation_id";
    public final static String POST_REGION = "region";

    //post files
    public final static String POST_FILE1 = "file1";
    public final static String POST_FILE2 = "file2";
    public final static String POST_FILE3 = "file3";
    public final static String POST_FILE4 = "file4";
    public final static String POST_FILE5 = "file5";
    public final static String POST_FILE6 = "file6";

    public final static String POST_CHANGE_EMAIL = "EmailForm[email]";

    //password change
    public final static String POST_CHANGE_PASS_OLD = "PassForm[old_password]";
    public final static String POST_CHANGE_PASS_NEW = "PassForm[password]";
    public final static String POST_CHANGE_PASS_NEW_REPEAT = "PassForm[password_repeat]";

    //remind pass
    public final static String POST_REMEMBER_USERNAME = "RememberForm[username]";

    //reserve
    public final static String TYPE_RESERVE = "type";

    //coordinates
    public final static String GET_LAT = "lat";
    public final static String GET_LON = "lon";

    /**
     * Required by the Parcelable contract to rebuild instances, and it delegates to the Parcel
     * constructor. Because it is static, Gson leaves it out of the saved JSON.
     */
    public static Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>() {
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);

        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };
    public boolean isDogovor;
    public String phone;
    public String firstName;
    public String lastName;
    public String secondName;
    public String codeWord;
    public String email;
    public String token;
    public int active;
    public int status;
    public boolean isCard;
    public boolean isDocuments;
    public int reservedCount;
    /**
     * The AuthResponse constructor does not set id, so it stays 0 unless assigned directly; it is
     * still parceled and saved.
     */
    public long id;
    public float park, trip, reserve;
    public String bonusBalance;

    public String regionTitle;
    public String regionCode;

    /**
     * Neither response handler here fills these, so they are carried only through Parcel and the
     * saved JSON.
     */
    public String photoPassport1, photoPassport2, photoLicense, photoLicense2;

    /**
     * Leaves every field at its default value; Gson can use this constructor when load rebuilds a
     * profile.
     */
    public UserProfile() {

    }

    /**
     * Preconditions: response.info and response.region must be non-null, and active, status and
     * reserved_count must be numeric strings. iscard, isdogovor and isdocuments must be non-null,
     * and each flag is true only for exactly "1".
     */
    public UserProfile(AuthResponse response) {
        token = response.token;
        firstName = response.info.name;
        lastName = response.info.surname;
        active = Integer.parseInt(response.info.active);
        status = Integer.parseInt(response.info.status);
        email = response.info.email;
        secondName = response.info.fathername;
        codeWord = response.info.wordsecret;
        isCard = response.info.iscard.equals("1");
        isDogovor = response.info.isdogovor.equals("1");
        isDocuments = response.info.isdocuments.equals("1");
        phone = response.info.username;
        this.reservedCount = Integer.parseInt(response.info.reserved_count);

        // The tariff is optional. A missing tariff or a missing price leaves that price at 0f;
        // e.g. a tariff with only park "1.5" gives park 1.5, trip 0 and reserve 0.
        if (response.tariff != null) {
            if (response.tariff.park != null) {
                park = Float.parseFloat(response.tariff.park);
            }
            if (response.tariff.trip != null) {
                trip = Float.parseFloat(response.tariff.trip);
            }
            if (response.tariff.reserve != null) {
                reserve = Float.parseFloat(response.tariff.reserve);
            }
        }
        bonusBalance = response.info.bonus_balance;
        regionCode = response.region.getCode();
        regionTitle = response.region.getTitle();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence must match the Parcel constructor field for field. A new field must go at the
     * same position in both, or every later read shifts onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(this.phone);
        parcel.writeString(this.firstName);
        parcel.writeString(this.secondName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.codeWord);
        parcel.writeString(this.email);
        parcel.writeString(this.photoPassport1);
        parcel.writeString(this.photoPassport2);
        parcel.writeString(this.photoLicense);
        parcel.writeString(this.photoLicense2);
        parcel.writeString(this.token);
        parcel.writeLong(this.id);
        parcel.writeInt(this.active);
        parcel.writeInt(this.status);
        { //boolean
            parcel.writeInt(isCard ? 1 : 0);
            parcel.writeInt(isDogovor ? 1 : 0);
            parcel.writeInt(isDocuments ? 1 : 0);
        }
        parcel.writeInt(this.reservedCount);
        parcel.writeFloat(this.park);
        parcel.writeFloat(this.trip);
        parcel.writeFloat(this.reserve);
        parcel.writeString(this.bonusBalance);

        // regionCode is written before regionTitle, the same order in which the constructor reads
        // them.
        parcel.writeString(this.regionCode);
        parcel.writeString(this.regionTitle);

    }

    /**
     * Mirror of writeToParcel; reading out of order would put values into the wrong fields or
     * misread their types.
     */
    public UserProfile(Parcel in) {
        this.phone = in.readString();
        this.firstName = in.readString();
        this.secondName = in.readString();
        this.lastName = in.readString();
        this.codeWord = in.readString();
        this.email = in.readString();
        this.photoPassport1 = in.readString();
        this.photoPassport2 = in.readString();
        this.photoLicense = in.readString();
        this.photoLicense2 = in.readString();
        this.token = in.readString();
        this.id = in.readLong();
        this.active = in.readInt();
        this.status = in.readInt();
        { // boolean
            this.isCard = in.readInt() == 1;
            this.isDogovor = in.readInt() == 1;
            this.isDocuments = in.readInt() == 1;
        }
        this.reservedCount = in.readInt();
        this.park = in.readFloat();
        this.trip = in.readFloat();
        this.reserve = in.readFloat();
        this.bonusBalance = in.readString();

        this.regionCode = in.readString();
        this.regionTitle = in.readString();

    }

    /**
     * Overwrites only the names, email and bonus balance, keeping token, flags, tariff and region.
     * profileResponse.profile must be non-null.
     */
    public void updateProfile(ProfileResponse profileResponse) {
        this.email = profileResponse.profile.email;
        this.bonusBalance = profileResponse.profile.bonuse;
        this.firstName = profileResponse.profile.name;
        this.secondName = profileResponse.profile.fathername;
        this.lastName = profileResponse.profile.surname;
    }

    /**
     * A null tariff is ignored, so the current prices stay.
     */
    public void updateTariffs(Tariff newTariff) {
        if (newTariff != null) {
            this.park = newTariff.park;
            this.trip = newTariff.trip;
            this.reserve = newTariff.reserve;
        }
    }

    /**
     * True from the second reservation on: reservedCount 1 gives false, and 2 or more gives true.
     */
    public boolean isPayReserve() {
        return reservedCount >= 2;
    }

    /**
     * Copies the title and code from the given region, which must be non-null.
     */
    public void changeRegion(Region region) {
        this.regionTitle = region.getTitle();
        this.regionCode = region.getCode();
    }

    /**
     * Replaces any earlier saved profile with the JSON of all instance fields.
     */
    public void save(Prefs_ prefs) {
        prefs.edit().userProfile().put(new Gson().toJson(this)).apply();
    }

    /**
     * Returns null when nothing has been saved, meaning the stored value is null or empty;
     * malformed JSON makes Gson throw.
     */
    public static UserProfile load(Prefs_ prefs) throws Exception {
        return (prefs.userProfile().get() != null && !prefs.userProfile().get().isEmpty())
                ? new Gson().fromJson(prefs.userProfile().get(), UserProfile.class)
                : null;
    }

}
