package com.example.rom_pc.autopushups.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Server time for auctions and bids: the Date header of a request to the time URL
 * (Java system property autopushups.time.url), kept as an offset against the device clock.
 */
public class GlobalTime {
    public static final String TIME_URL = "autopushups.time.url";
    private static final String DEFAULT_TIME_URL = "https://www.google.com/";
    private static final int TIMEOUT = 10000;

    /**
     * Created on first getInstance. The method is synchronized so that every thread gets the same
     * instance.
     */
    private static GlobalTime instance;

    /**
     * volatile because requestTime writes these on an io thread while getRealTime reads them on
     * others.
     */
    private volatile long offset;
    private volatile boolean initialize;

    private GlobalTime() {
    }

    public static synchronized GlobalTime getInstance() {
        if (instance == null) {
            instance = new GlobalTime();
        }
        return instance;
    }

    /**
     * Emits the server time on the main thread, or an error when the server cannot be reached.
     */
    public Observable<Long> sync() {
        return Observable.fromCallable(this::requestTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Starts a sync; a failure leaves the last offset as it is.
     */
    public void syncInit() {
        // Both callbacks are empty because the result is read later through getRealTime and
        // isInitialize.
        sync().subscribe(time -> {
        }, e -> {
        });
    }

    public boolean isInitialize() {
        return initialize;
    }

    /**
     * Until a sync succeeds the offset is 0, so this returns the device clock. Check isInitialize
     * when that matters.
     */
    public long getRealTime() {
        return System.currentTimeMillis() + offset;
    }

    private long requestTime() throws IOException {
        URL url = new URL(System.getProperty(TIME_URL, DEFAULT_TIME_URL));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Caching is off so that a stored response's old Date header is never used.
            connection.setUseCaches(false);
            // HEAD fetches only the headers, and the Date header is all that is needed.
            connection.setRequestMethod("HEAD");
            // Reading the response code sends the request, and getDate needs the response first.
            connection.getResponseCode();
            long serverTime = connection.getDate();
            // getDate returns 0 when the header is missing. Using that would put the offset
            // decades off.
            if (serverTime == 0) {
                throw new IOException("No Date header from " + url);
            }
            // The Date header has one-second precision, so the offset is only that accurate.
            // Server 1,000,500 ms against device 1,000,000 ms gives +500.
            offset = serverTime - System.currentTimeMillis();
            initialize = true;
            return serverTime;
        } finally {
            connection.disconnect();
        }
    }
}
