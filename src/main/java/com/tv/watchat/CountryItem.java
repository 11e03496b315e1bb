/*
 * Holds a country code with its display name and a channel count, and loads the matching flag
 * drawable by resource name. fromCode derives the name from the upper-cased code but stores the
 * code exactly as passed.
 */
package com.tv.watchat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public final class CountryItem {

    public String countryName;
    public String countryCode;
    public int channelsCount;

    public static CountryItem fromCode(final String code) {
        final String countryCode = code.toUpperCase();
        // A Locale with an empty language and the code as its region makes getDisplayCountry
        // return the country's name in the device's default locale.
        final Locale locale = new Locale("", countryCode);
        final String countryName = locale.getDisplayCountry();
        final CountryItem country = new CountryItem();
        country.channelsCount = 0;
        country.countryName = countryName;
        country.countryCode = code;
        return country;
    }

    public Drawable loadFlag(final Context context) {
        String flagCode = countryCode.toLowerCase();
        // Специальный случай: ресурс флага для "do" называется "dom"
        if (flagCode.equals("do")) {
            flagCode = "dom";
        }
        // Looks up the lower-cased code as a drawable name in this app's package. A result of 0
        // means there is no such resource. Both that case and a load failure return null instead
        // of throwing.
        int resId = context.getResources().getIdentifier(flagCode, "drawable", context.getPackageName());
        if (resId == 0) return null;
        try {
            return context.getDrawable(resId);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ItemCountry{" +
                "index=" + 0 +
                ", name='" + countryName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", channelsCount=" + channelsCount +
                '}';
    }
}
