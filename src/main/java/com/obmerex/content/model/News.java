package com.obmerex.content.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.obmerex.content.rest.NewsResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One news item; it travels to the news screen in the fragment's arguments, hence Parcelable.
 * img is the path of its picture on the company's site.
 */
public class News implements Parcelable {

    public long id;
    public Date date;
    public String title;
    public String intro;
    public String content;
    public String img;

    public News(NewsResponse.News item) {
        this.id = Long.parseLong(item.id);
        try {
            // The server sends the day first, a time may follow it.
            this.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(item.date);
        } catch (ParseException e) {
            this.date = null;
        }
        this.title = item.title;
        this.intro = item.intro;
        this.content = item.content;
        this.img = item.t_img;
    }

    protected News(Parcel in) {
        id = in.readLong();
        long time = in.readLong();
        date = time == -1 ? null : new Date(time);
        title = in.readString();
        intro = in.readString();
        content = in.readString();
        img = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeString(title);
        dest.writeString(intro);
        dest.writeString(content);
        dest.writeString(img);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
