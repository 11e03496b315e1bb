/*
 * Keeps the user's favorite channels as a serializable list with the newest first and a size cap
 * tied to maxLength. Lookups match by channel id when the probe has one, meaning any id other than
 * -1, and by URL otherwise. Adding, checking and removing all go through findFavorite, so
 * addFavorite skips an item that already matches an entry. getFavoriteIds turns the stored ids
 * into a comma-separated string and skips entries that have no id.
 */
package com.tv.watchat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public final class FavoriteStore implements Serializable
{
    private ArrayList<FavoriteItem> favorites;
    private int maxLength;

    /**
     * A fixed value lets stored stores keep deserializing as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 13L;

    public FavoriteStore()
    {
        favorites = new ArrayList<>();
        // The cap is set only here, and no method in this class changes it.
        maxLength = 300;
    }

    public final void addFavorite(FavoriteItem favoriteItem)
    {
        if (findFavorite(favoriteItem) == null)
        {
            // When the list already holds more than maxLength items, the last and oldest entry is
            // dropped before the new one goes to the front.
            if (favorites.size() > maxLength)
            {
                favorites.remove(favorites.size() - 1);
            }
            favorites.add(0, favoriteItem);
        }
    }

    /* Matches by channel id when set, otherwise by url. */
    public final FavoriteItem findFavorite(FavoriteItem favoriteItem)
    {
        // A probe with neither an id nor a non-empty url matches nothing and yields null.
        if ((favoriteItem.getChannelId() != -1L) || ((favoriteItem.getUrl() != null) && (!favoriteItem.getUrl().equals(""))))
        {
            if (favoriteItem.getChannelId() != -1L)
            {
                long channelId = favoriteItem.getChannelId();
                for (FavoriteItem item : favorites)
                {
                    if (item.getChannelId() == channelId)
                    {
                        return item;
                    }
                }
            }
            else if (favoriteItem.getUrl() != null && (!favoriteItem.getUrl().equals("")))
            {
                String inputUrl = favoriteItem.getUrl();

                try
                {
                    if (!inputUrl.equals(""))
                    {
                        for (FavoriteItem favorite : favorites)
                        {
                            // A stored entry with a null url throws here; the catch below logs it
                            // and the method returns null.
                            if (favorite.getUrl().equals(inputUrl))
                            {
                                return favorite;
                            }
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        return null;
    }

    public final ArrayList getFavorites()
    {
        return favorites;
    }

    public final String getFavoriteIds()
    {
        // Ids 5, -1 and 9 yield "5,9", and an empty list yields "".
        String ids = "";
        int count = 0;
        if (favorites == null)
        {
            return ids;
        }
        if (favorites.size() == 0)
        {
            return ids;
        }

        for (FavoriteItem item : favorites)
        {
            if (item.getChannelId() != -1L)
            {
                if (count > 0)
                {
                    ids = ids + ",";
                }
                ids = ids + item.getChannelId();
                count++;
            }
        }

        return ids;
    }

    public final boolean isFavorite(ChannelItem item)
    {
        FavoriteItem favoriteItem = new FavoriteItem(item);
        // The probe is given the channel's id explicitly, so matching is by id whenever that id is
        // not -1.
        favoriteItem.setChannelId(item.getId());
        return findFavorite(favoriteItem) != null;
    }

    public final void removeFavorite(ChannelItem item)
    {
        FavoriteItem favoriteItem = new FavoriteItem(item);

        // Loops while isFavorite still finds a match, and each pass removes the entry findFavorite
        // returns.
        while (isFavorite(item))
        {
            FavoriteItem match = findFavorite(favoriteItem);
            if (match != null)
            {
                favorites.remove(match);
            }
        }
    }

    public final void swapFavorites(int index, int otherIndex)
    {
        try
        {
            // Out-of-range indices throw IndexOutOfBoundsException, which is swallowed.
            Collections.swap(favorites, index, otherIndex);
        }
        catch (Exception e)
        {
            /* swap failed, list left unchanged */
        }
    }
}
