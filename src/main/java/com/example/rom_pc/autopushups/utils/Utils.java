package com.example.rom_pc.autopushups.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.rom_pc.autopushups.R;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Utils {
    /**
     * These are resource ids, not colour values; resolve them with ContextCompat.getColor.
     */
    private static final int[] USER_COLORS = {R.color.user_color_1, R.color.user_color_2,
            R.color.user_color_3, R.color.user_color_4, R.color.user_color_5};

    private Utils() {
    }

    /**
     * Referral code of a user: 8 hex digits made from the user id, the same id always gives the same code.
     */
    public static String formatCode(String userId) {
        // hashCode can be negative; %X prints the int's bits, so the result is still 8 digits (-1
        // gives FFFFFFFF). Different ids can share a code.
        return String.format(Locale.US, "%08X", userId.hashCode());
    }

    /**
     * Duration as clock text, e.g. 3723000 ms - "01:02:03".
     */
    public static String timeFormated(long ms) {
        // Hours do not wrap at 24: 90000000 ms gives 25:00:00.
        long hours = TimeUnit.MILLISECONDS.toHours(ms);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(ms) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(ms) % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Duration in words with a leading space, e.g. " 2 days 3 hours 15 minutes"; zero days and hours are left out.
     */
    public static String timeFormatedText(Context context, long ms) {
        int days = (int) TimeUnit.MILLISECONDS.toDays(ms);
        int hours = (int) (TimeUnit.MILLISECONDS.toHours(ms) % 24);
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(ms) % 60);
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(' ').append(context.getResources().getQuantityString(R.plurals.utils_days, days, days));
        }
        if (hours > 0) {
            text.append(' ').append(context.getResources().getQuantityString(R.plurals.utils_hours, hours, hours));
        }
        // Minutes always appear, even 0, so the text is never empty.
        text.append(' ').append(context.getResources().getQuantityString(R.plurals.utils_minutes, minutes, minutes));
        return text.toString();
    }

    public static void showChromeTab(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .build();
        customTabsIntent.launchUrl(context, Uri.parse(url));
    }

    /**
     * Focuses the view and shows the keyboard once the view is attached (dialogs call it before showing).
     */
    public static void showKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.post(() -> imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT));
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // LEGACY mode matches the one-argument form used below API 24.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * A colour resource id picked at random, for logos that are missing.
     */
    public static int generateUserColor() {
        // A new Random is made on each call and the colour is not tied to the user, so two calls
        // can differ.
        return USER_COLORS[new Random().nextInt(USER_COLORS.length)];
    }
}
