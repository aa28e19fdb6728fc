package com.obmerex.content.model;

import com.obmerex.content.rest.FaqResponse;

/**
 * One question of the help screen: title is the question, text the answer (HTML).
 */
public class Faq {

    public String title;
    public String text;

    public Faq(FaqResponse.Faq item) {
        this.title = item.question;
        this.text = item.answer;
    }
}
