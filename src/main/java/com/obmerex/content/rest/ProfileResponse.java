/*
 * Reply with errors and name strings and a nested Profile. The Profile holds name strings, an
 * email, a bonuse string and cards with id, pan and is_main strings.
 */
package com.obmerex.content.rest;

import java.util.List;

public class ProfileResponse {

    public String errors;
    public String name;
    public Profile profile;

    public static class Profile{
        public String surname;
        public String name;
        public String fathername;
        public String email;
        public String bonuse;

        public List<Card> cards;

        public static class Card{
            public String id;
            public String pan;
            public String is_main;
        }
    }


}
