package catalog;

import android.app.Activity;
import android.content.Context;

import com.tv.watchat.AppConfig;
import com.tv.watchat.ChannelCategory;
import com.tv.watchat.ChannelUtils;
import com.tv.watchat.CountryItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import network.HttpSender;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A selectable list: the channel categories (with the fixed "all", favorites and history entries
 * first) or a list of countries. {@code selected} is the chosen category or country, or null.
 */
public final class CategoryGroup {
    public final int kind;
    public ArrayList<ChannelCategory> categories = new ArrayList<>();
    public ArrayList<CountryItem> countries = new ArrayList<>();
    public Object selected;
    public ChannelCategory allCategory;
    public ChannelCategory favoritesCategory;

    public CategoryGroup(int kind) {
        this.kind = kind;
    }

    /** Drops the categories loaded from the server; the fixed ones (negative ids) stay. */
    public void reset() {
        // Fixed entries have negative ids, so a later load adds a fresh server set without
        // duplicating them.
        categories.removeIf(category -> category.id >= 0);
        // Only an empty selection falls back to "all"; an existing one is kept.
        if (selected == null) {
            selected = allCategory;
        }
    }

    /** Adds the server's categories for the current tab country (op "cat" of the catalogue API). */
    public void load(Context context) throws Exception {
        JSONObject request = new JSONObject();
        request.put("op", "cat");
        request.put("sfx", AppConfig.platformName);
        // "" is sent when the tab group has no country selected.
        request.put("cc", ChannelUtils.tabCategories.getCountryCode());
        // A reply that is not a JSON array throws before any row is added; a row without "id" or
        // "name" throws after earlier rows were added.
        JSONArray rows = new JSONArray(post(context, AppConfig.userAgent, request));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            categories.add(new ChannelCategory(row.getInt("id"), row.getString("name"), ""));
        }
    }

    /**
     * Loads the countries that have channels, with their counts (op "cnt"), and selects the
     * country stored in settings, else the device's country.
     */
    public void loadCountries(Activity activity, String url, String suffix) throws Exception {
        JSONObject request = new JSONObject();
        request.put("op", "cnt");
        request.put("sfx", suffix);
        JSONArray rows = new JSONArray(post(activity, url, request));
        // Built apart and swapped in at the end, so a failed request or bad row leaves the old
        // countries.
        ArrayList<CountryItem> loaded = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            CountryItem country = CountryItem.fromCode(row.getString("country_code"));
            // A missing count reads as 0.
            country.channelsCount = row.optInt("channels", 0);
            loaded.add(country);
        }
        countries = loaded;
        String code = ChannelUtils.settings.getSelectedCountryCode();
        if (code == null || code.equals("")) {
            // listCategories.selected must hold a CountryItem or null here, else the cast throws.
            CountryItem device = (CountryItem) ChannelUtils.listCategories.selected;
            code = device != null ? device.countryCode : "";
        }
        // A code not among the loaded countries, or "", leaves selected null.
        selected = findCountry(code);
    }

    private static String post(Context context, String url, JSONObject json) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Asks caches on the way not to answer from a stored copy.
        builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
        builder.post(body);
        // execute() blocks, so callers must run off the main thread; the HTTP status is not
        // checked, so an error page fails in JSON parsing.
        return HttpSender.getClient(context).newCall(builder.build()).execute().body().string().trim();
    }

    public ChannelCategory findById(int id) {
        for (ChannelCategory category : categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    /** The country with that ISO code, ignoring case, or null. */
    public CountryItem findCountry(String code) {
        int index = indexOfCode(code);
        return index < 0 ? null : countries.get(index);
    }

    /** The position of the country with that ISO code, ignoring case, or -1. */
    public int indexOfCode(String code) {
        for (int i = 0; i < countries.size(); i++) {
            // equalsIgnoreCase(null) is false, so a null code finds nothing.
            if (countries.get(i).countryCode.equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    /** The selected country's code, or "" when none is selected. */
    public String getCountryCode() {
        // selected must be a CountryItem here; a category would fail the cast.
        return isUnset() ? "" : ((CountryItem) selected).countryCode;
    }

    /** True when nothing is selected. */
    public boolean isUnset() {
        return selected == null;
    }

    public boolean isEmpty() {
        return countries.isEmpty();
    }
}
