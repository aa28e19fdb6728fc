/*
 * Paged news reply: errors and count_pages strings plus news items with id, date, title, intro,
 * content and t_img strings.
 */
package com.obmerex.content.rest;

import java.util.List;

public class NewsResponse {

    public String errors;
    public String count_pages;
    public List<News> news;

    public static class News {
        public String id;
        public String date;
        public String title;
        public String intro;
        public String content;
        public String t_img;

    }

}
