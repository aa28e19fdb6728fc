/*
 * Plain mutable holder for registration values, all kept as strings, with account credentials and
 * an identifier alongside; it has no behaviour.
 */
package com.obmerex.ui.fragments.login.registration;

public class SavedFields {
    public String secondName;
    public String firstName;
    public String lastName;
    public String gender;
    public String birth_date;
    public String passp_no;
    public String passp_date;
    public String passp_kod;
    public String passp_kem;
    public String prop_city;
    public String prop_street;
    public String prop_house;
    public String prop_bld;
    public String prop_flat;
    public String prop_oblast;
    public String vu_kat;
    public String vu_stazh;
    public String vu_num;
    public String vu_date;

    public String email;
    public String phone;
    public String api_key;

    public String mongeo_id;
}
