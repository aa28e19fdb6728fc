package com.obmerex.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.annotations.EService;

import java.util.Locale;

/**
 * The ride timer of the control screen: while it runs it counts the trip's time on the screen's
 * views every second and adds a minute's price to the total each full minute, the parking price
 * while the car is closed. A daily tariff shows its own total, so only the time runs. Every
 * SYNC_PERIOD it lets the screen fetch the car again. The views and the count are kept here, so
 * the screen can leave and come back (attachCounter) while the trip goes on.
 */
@EService
public class ControlCarService extends Service {

    private static final long TICK = 1000L;
    private static final int SYNC_PERIOD = 300;

    public static boolean isStart;
    public static CarServiceView carServiceView;

    private static TextView timerView;
    private static TextView totalView;
    private static TextView timerSecView;
    private static TextView currencyView;
    private static long startTime;
    private static float total;
    private static boolean closed;
    private static float minutePrice;
    private static float parkPrice;
    private static int secondsInMinute;
    private static boolean daily;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int ticks;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsInMinute++;
            if (secondsInMinute >= 60) {
                secondsInMinute = 0;
                if (!daily) total += closed ? parkPrice : minutePrice;
            }
            show();
            ticks++;
            if (ticks % SYNC_PERIOD == 0 && carServiceView != null) {
                carServiceView.updateCounter();
            }
            handler.postDelayed(this, TICK);
        }
    };

    /**
     * lastTime is the trip's time so far (ms), price its cost so far, lastInterval the seconds
     * already counted of the running minute.
     */
    public static void initTimer(TextView timer, TextView totalText, long lastTime, float price, boolean isClosed,
                                 float userPrice, float park, int lastInterval, TextView timerSec) {
        timerView = timer;
        totalView = totalText;
        timerSecView = timerSec;
        startTime = SystemClock.elapsedRealtime() - lastTime;
        total = price;
        closed = isClosed;
        minutePrice = userPrice;
        parkPrice = park;
        secondsInMinute = lastInterval;
        daily = false;
        show();
    }

    /**
     * The daily tariff: the time runs from timeTaken (Unix seconds) and the total is left to the
     * screen.
     */
    public static void initTimer(TextView timer, TextView totalText, long lastTime, float price, boolean isClosed,
                                 float userPrice, float park, int lastInterval, boolean isDaily, long timeTaken,
                                 TextView timerSec) {
        initTimer(timer, totalText, lastTime, price, isClosed, userPrice, park, lastInterval, timerSec);
        daily = isDaily;
        if (isDaily) {
            startTime = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - timeTaken * 1000L);
        }
        show();
    }

    /**
     * Shows the running count on a new screen's views.
     */
    public static void attachCounter(TextView timer, TextView totalText, TextView timerSec, TextView currency) {
        timerView = timer;
        totalView = totalText;
        timerSecView = timerSec;
        currencyView = currency;
        show();
    }

    public static void setIsClosed(boolean isClosed, boolean refreshTotal) {
        closed = isClosed;
        if (refreshTotal) refreshTotal(0f);
    }

    /**
     * Adds amount to the total and shows it.
     */
    public static void refreshTotal(float amount) {
        total += amount;
        show();
    }

    private static void show() {
        long seconds = Math.max(0, (SystemClock.elapsedRealtime() - startTime) / 1000L);
        if (timerView != null) {
            timerView.setText(String.format(Locale.US, "%02d:%02d", seconds / 3600, (seconds / 60) % 60));
        }
        if (timerSecView != null) {
            timerSecView.setText(String.format(Locale.US, "%02d", seconds % 60));
        }
        if (totalView != null && !daily) {
            totalView.setText(String.format(Locale.US, "%.0f", total));
        }
        if (currencyView != null) {
            currencyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isStart) {
            isStart = true;
            ticks = 0;
            handler.postDelayed(tick, TICK);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        isStart = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
