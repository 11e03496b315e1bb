/*
 * Holds one list of channels and fills it from three sources: a JSON list or search posted to the
 * service, a playlist read from a content Uri, or a playlist fetched by GET. Each loader parses
 * entries into ChannelItem, stamps the group id on them and adds them through addItem, which
 * rejects duplicates. getItemsByCategory and filterItems give views of the list where -1 means all
 * items, -2 favourites and -3 history; the last two are rebuilt through toItems from the shared
 * ChannelUtils stores. getNextItem and getPreviousItem step through the current category with
 * wrap-around, so category must be set first.
 */
package com.tv.watchat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import compare.ItemComparator;
import okhttp3.Request;
import okhttp3.MediaType;
import network.HttpSender;
import okhttp3.RequestBody;

import parser.ParsedPlaylist;
import playlist.ChannelInfo;

public final class ChannelGroup {

    /**
     * Raw list of ChannelItem, filled only through addItem. getItemsByCategory(-1) returns it
     * directly, so callers share this very list.
     */
    public  final ArrayList items;
    /**
     * Stamped on each loaded item via setChannelSetIndex so the item can be traced back to this
     * group.
     */
    public  final int groupId;
    /**
     * Category whose items getNextItem and getPreviousItem walk; while null, both return null.
     */
    public  ChannelCategory category;
    public  Drawable icon;
    public  String query = "";
    public  String label;
    public  boolean active = false;

    public ChannelGroup(int groupId) {
        this.groupId = groupId;
        items = new ArrayList();
    }

    public  void addItem(ChannelItem item) {
        // If the item does not have an ID, check duplicates on stream URL
        if (item.getId() == -1) {
            ChannelItem duplicate = null;

            String streamUrl = item.getStreamUrl();

            // Linear scan of the whole list, so adding n items without ids costs on the order of
            // n² comparisons.
            for (ChannelItem existing : (ArrayList<ChannelItem>) items) {
                if (existing.getStreamUrl().equals(streamUrl)) {
                    duplicate = existing;
                    break;
                }
            }

            if (duplicate == null)
                items.add(item);
        } else if (findItemById(item.getId()) == null)
            items.add(item);
    }

    /**
     * Empties the list only; category counts raised by loadList are not lowered here.
     */
    public  void clearItems() {
        items.clear();
    }

    /**
     * Posts an "lst" request for countryCode and appends the results to the items already held. An
     * error on a single entry is logged and that entry skipped; request or parse errors are logged
     * and rethrown.
     */
    public  void loadList(Context context, String countryCode) throws JSONException, IOException
    {
        try {
            // Favourite and history ids are joined with a comma. For example, favourites "12,15"
            // and history "20" give "12,15,20"; with no favourites the result is just "20".
            String favoritelist = ChannelUtils.favorites.getFavoriteIds();

            String historyList = ChannelUtils.history.getFavoriteIds();
            if (!historyList.equals("")) {
                if (!favoritelist.equals("")) {
                    favoritelist = favoritelist.concat(",");
                }

                favoritelist = favoritelist.concat(historyList);
            }

            JSONObject jObject = new JSONObject();
            jObject.put("op", "lst");
            jObject.put("sfx", AppConfig.platformName);
            jObject.put("cc", countryCode);
            jObject.put("fav", favoritelist);
            jObject.put("ccc", AppConfig.countryCode);

            RequestBody requestBody = RequestBody
                    .create(MediaType.parse("application/json; charset=utf-8"),
                            jObject.toString());

            Request.Builder requestBuilder = new Request.Builder();
            // The request goes to the URL held in AppConfig.userAgent. The three headers ask every
            // cache on the way not to reuse or store the response.
            requestBuilder.url(AppConfig.userAgent);
            requestBuilder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            requestBuilder.addHeader("Pragma", "no-cache");
            requestBuilder.addHeader("Expires", "0");
            requestBuilder.post(requestBody);

            // execute blocks the calling thread until the reply arrives, so this method must not
            // run on the main thread.
            String responseBody = HttpSender.getClient(context)
                    .newCall(requestBuilder.build())
                    .execute().body().string();

            // The reply must be a JSON array of channel objects; anything else throws here and
            // reaches the outer catch.
            JSONArray json = new JSONArray(responseBody);

            for (int index = 0; index < json.length(); ++index) {
                try {
                    ChannelItem item = ChannelItem.fromJson(json.getJSONObject(index));

                    // Adult channels are kept only in legacy mode, and names containing a blocked
                    // keyword are dropped.
                    if (item.isAdult() && !AppConfig.legacyMode)
                        continue;

                    if (AppConfig.containsBlockedKeyword(item.getName()))
                        continue;

                    item.setChannelSetIndex(groupId);

                    // The category count goes up before addItem, so a duplicate that addItem then
                    // drops is left out of it here.
                    if (item.getCategoryId() != -1 && findItemById(item.getId()) == null) {
                        ChannelCategory itemCategory = ChannelUtils.mainCategories.findById(item.getCategoryId());
                        if (itemCategory != null)
                            itemCategory.channelsCount++;
                    }

                    addItem(item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // the sort order depends on whether the list is for the local country
            if (countryCode.equalsIgnoreCase(AppConfig.countryCode))
                Collections.sort(items, new ItemComparator(6));
            else
                Collections.sort(items, new ItemComparator(7));

        } catch(Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Posts a search and appends the matches. It applies the same per-entry filtering as loadList,
     * but does no category counting or sorting.
     */
    public  void search(Context context, String country, String query) throws JSONException, IOException
    {
        try {
            JSONObject jObject = new JSONObject();

            // For any country other than the all-countries label, op is "srccat" with the country
            // as search string; for that label, op is "srcqry" with query.
            if (!country.equals(context.getString(R.string.all_countries))) {
                jObject.put("op", "srccat");
                jObject.put("str", country);
            } else {
                jObject.put("op", "srcqry");
                jObject.put("str", query);
            }

            jObject.put("sfx", AppConfig.platformName);
            jObject.put("ccc", AppConfig.countryCode);
            // If no country is selected, the shared selection is set to US before its code is
            // sent; this side effect outlives the call.
            if (ChannelUtils.listCategories.selected == null)
                ChannelUtils.listCategories.selected = ChannelUtils.listCategories.findCountry("US");

            jObject.put("cc", ((CountryItem) ChannelUtils.listCategories.selected).countryCode);

            RequestBody requestBody = RequestBody
                    .create(MediaType.parse("application/json; charset=utf-8"),
                            jObject.toString());

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(AppConfig.userAgent);
            requestBuilder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            requestBuilder.addHeader("Pragma", "no-cache");
            requestBuilder.addHeader("Expires", "0");
            requestBuilder.post(requestBody);

            String responseBody = HttpSender.getClient(context)
                    .newCall(requestBuilder.build())
                    .execute().body().string();

            JSONArray json = new JSONArray(responseBody);
            for (int index = 0; index < json.length(); ++index) {
                try {
                    ChannelItem item = ChannelItem.fromJson(json.getJSONObject(index));

                    if (item.isAdult() && !AppConfig.legacyMode)
                        continue;

                    if (AppConfig.containsBlockedKeyword(item.getName()))
                        continue;

                    addItem(item);

                    // The index is set after addItem. An entry that addItem drops as a duplicate
                    // still gets the index but is not stored.
                    item.setChannelSetIndex(groupId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Returns the live list for -1, and a fresh list built from the favourites or history store
     * for -2 and -3. For any other id it returns a new list of items in that category; other
     * negative ids give an empty list.
     */
    public  ArrayList getItemsByCategory(int categoryId) {
        if (categoryId == -1)
            return items;

        if (categoryId == -2)
            return toItems(ChannelUtils.favorites.getFavorites());

        if (categoryId == -3)
            return toItems(ChannelUtils.history.getFavorites());

        ArrayList items = new ArrayList();

        for (ChannelItem item : (ArrayList<ChannelItem>)this.items) {
            if (item.getCategoryId() == categoryId)
                if (categoryId >= 0)
                    items.add(item);
        }

        return items;
    }

    public  ChannelItem findItemById(long id) {
        for (ChannelItem item : (ArrayList<ChannelItem>)items)
            if (item.getId()==id)
                return item;

        return null;
    }

    /**
     * Applies the same category rules as getItemsByCategory, then a case-insensitive substring
     * match on the name. For example, query "News" keeps "Evening news" but not "Sport". An empty
     * query keeps every item of the category, and the result is always a new list.
     */
    public  ArrayList filterItems(int categoryId, String query) {
        if (!query.equals(""))
            query = query.toLowerCase();

        ArrayList items = null;

        if (categoryId == -2)
            items = toItems(ChannelUtils.favorites.getFavorites());
        else if (categoryId == -3)
            items = toItems(ChannelUtils.history.getFavorites());
        else
            items = this.items;

        ArrayList filteredItems = new ArrayList();
        for (Object obj : items) {
            ChannelItem item = (ChannelItem)obj;

            // For -2 and -3, the items taken from a store are checked again with isFavorite, so
            // only entries the store still reports survive.
            if ((item.getCategoryId() == categoryId && categoryId >= 0) || categoryId == -1 ||
                    (categoryId == -2 && ChannelUtils.favorites.isFavorite(item)) ||
                    (categoryId == -3 && ChannelUtils.history.isFavorite(item))) {
                if (!query.equals("")) {
                    if (item.getName().toLowerCase().indexOf(query) != -1)
                        filteredItems.add(item);
                }
                else
                    filteredItems.add(item);
            }
        }

        return filteredItems;
    }

    /**
     * Turns stored favourite entries into ChannelItem. An entry with an id is looked up in this
     * group and skipped if absent; one without an id is rebuilt from its URL, or skipped if the
     * URL is empty. A failure in fromSource skips that entry; any other failure ends the scan and
     * returns what was built so far.
     */
    public  ArrayList toItems(ArrayList items) {
        ArrayList retVal = new ArrayList();

        try {
            for (int index = 0; index < items.size(); ++index) {
                FavoriteItem item = (FavoriteItem) items.get(index);

                // If fav item is null then skip it
                if (item==null)
                    continue;

                // If fav item has url null then skip it
                if (item.getUrl()==null)
                    continue;

                // If fav item has name null then skip it
                if (item.getName()==null)
                    continue;

                ChannelItem channelItem = null;
                if (item.getChannelId() != -1) {
                    channelItem = findItemById(item.getChannelId());
                }  else {
                    if (!item.getUrl().equals("")) {
                        try {
                            channelItem = ChannelItem.fromSource(item);
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                if (channelItem!=null)
                    retVal.add(channelItem);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return retVal;
    }

    /**
     * Returns the item after refChannelId in the current category, wrapping to the first. For
     * example, ids [5, 8, 9] with ref 9 give 5. If ref is absent from a list of two or more, the
     * first item is returned.
     */
    public  ChannelItem getNextItem(long refChannelId) {
        if (category == null)
            return null;

        ArrayList items = getItemsByCategory(category.id);

        if (items.size() == 0)
            return null;

        // First we try to find what is the item AFTER the specific ref channel id
        // if we find, return that item
        for (int index = 0; index < items.size(); ++index) {
            ChannelItem item = (ChannelItem) items.get(index);
            if (item.getId() == refChannelId) {
                // Setting index to -1 makes index + 1 read slot 0.
                if (index + 1 >= items.size())
                    index = -1;
                return (ChannelItem) items.get(index + 1);
            }
        }

        // The reference channel id was not found; with a single item there is no other channel
        if (items.size() == 1)
            return null;

        // Otherwise return the first item that is different from the reference channel.
        for (int index = 0; index < items.size(); ++index) {
            ChannelItem item = (ChannelItem) items.get(index);
            if (item.getId() != refChannelId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Mirror of getNextItem. With ids [5, 8, 9], ref 5 wraps to 9 and ref 9 gives 8.
     */
    public  ChannelItem getPreviousItem(long refChannelId) {
        if (category == null)
            return null;

        ArrayList items = getItemsByCategory(category.id);

        if (items.size() == 0)
            return null;

        // First we try to find what is the item BEFORE the specific ref channel id
        // if we find, return that item
        for (int index = 0; index < items.size(); ++index) {
            ChannelItem item = (ChannelItem) items.get(index);
            if (item.getId() == refChannelId) {
                // Setting index to the size makes index - 1 read the last slot.
                if (index - 1 < 0)
                    index = items.size();
                return (ChannelItem) items.get(index - 1);
            }
        }

        // The reference channel id was not found; with a single item there is no other channel
        if (items.size() == 1)
            return null;

        // Otherwise return the first item that is different from the reference channel.
        for (int index = 0; index < items.size(); ++index) {
            ChannelItem item = (ChannelItem) items.get(index);
            if (item.getId() != refChannelId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Reads a playlist from a content Uri and appends its entries; a null Uri leaves the list
     * unchanged. The opened stream must be a FileInputStream, or the cast throws.
     */
    public void importFromUri(Uri playlistUri, Context context)  throws IOException
    {
        if (playlistUri == null)
            return;

        try {
            FileInputStream fileInputStream = (FileInputStream) context.getContentResolver().openInputStream(playlistUri);
            ParsedPlaylist response = HttpSender.readPlaylist(fileInputStream);
            ArrayList<ChannelInfo> channelsinfo = response.entries;
            for (ChannelInfo info : channelsinfo) {
                try {
                    final ChannelItem item = ChannelItem.fromInfo(info);
                    addItem(item);
                    item.setChannelSetIndex(groupId);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Fetches a playlist by GET from playlistUrl and appends its entries. A playlist with no
     * entries throws "Empty list", and every error is logged and rethrown.
     */
    public void loadRemote(Context context, String playlistUrl) throws Exception
    {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(playlistUrl);
            requestBuilder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");
            requestBuilder.addHeader("Pragma", "no-cache");
            requestBuilder.addHeader("Expires", "0");
            requestBuilder.method("GET", null);

            String responseBody = HttpSender.getClient(context).newCall(requestBuilder.build()).execute().body().string();
            ParsedPlaylist responseData = new ParsedPlaylist();
            HttpSender.parsePlaylist(responseData, responseBody);

            if (responseData.entries.size() <= 0)
                throw new Exception("Empty list");

            ArrayList<ChannelInfo> channelsinfo = responseData.entries;
            for (ChannelInfo info : channelsinfo) {
                try {
                    final ChannelItem item = ChannelItem.fromInfo(info);
                    addItem(item);
                    item.setChannelSetIndex(groupId);
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
}
