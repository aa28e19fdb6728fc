/*
 * Reply with an errors string and a two-level list: each FaqParent holds childs, and each of those
 * holds a question and an answer.
 */
package com.obmerex.content.rest;

import java.util.List;

public class FaqResponse {

    public String errors;
    public List<FaqParent> faq;

    public static class FaqParent{
        public List<Faq> childs;
    }

    public static class Faq{
        public String question;
        public String answer;
    }
}
