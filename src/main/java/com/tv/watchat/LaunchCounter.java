/*
 * Serializable store of per-user launch and preference state: run counts, favourite channel ids,
 * chosen country, background index, user id and the pro code that getProLevel reads. Fields marked
 * unused still take part in serialization, since none is transient.
 */
package com.tv.watchat;

import java.io.Serializable;
import java.util.ArrayList;

public final class LaunchCounter implements Serializable {

    /**
     * Changing this value makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 13L;

    private long userUid = 0;
    private int showEveryXTimes = 3;
    private int executionTimes = 0;
    private int hasBeenShown = 0;

    @SuppressWarnings("unused")
    private boolean hasBeenRated = false;
    @SuppressWarnings("unused")
    private long lastChannelId = -1;
    @SuppressWarnings("unused")
    private long playingChannelId = -1;
    @SuppressWarnings("unused")
    private int playingRubricaId = -1;
    @SuppressWarnings("unused")
    private int playingOffset = 0;

    /**
     * Stays -1 until setBackgroundDrawableIndex stores a value, such as one from pickIconIndex.
     */
    private int backgroundDrawableIndex = -1;
    private int showAdultContents = -1;
    @SuppressWarnings("unused")
    private int versionType = 0;

    private ArrayList<Long> favorites = new ArrayList<>();

    private String proCode = "";
    private String selectedCountryCode = "";
    // id of the payment the Get Pro page reported
    private String paymentId = "";

    public void clearFavorites() {
        favorites.clear();
    }

    public int getBackgroundDrawableIndex() {
        return backgroundDrawableIndex;
    }

    public int getExecutionTimes() {
        return executionTimes;
    }

    /**
     * Returns the live list, so changes made by callers persist with this object.
     */
    public ArrayList getFavorites() {
        return favorites;
    }

    public String getSelectedCountryCode() {
        return selectedCountryCode;
    }

    public long getUserUid() {
        return userUid;
    }

    /**
     * Returns 1 when the package name contains the pro marker or premium is enabled. Otherwise it
     * returns 1 only for a proCode that is non-null, non-empty and not "0": "A7" gives 1, while ""
     * and "0" give 0.
     */
    public int getProLevel() {
        // If this is the PRO build, return PRO version
        if (WatchApp.appContext.getPackageName().contains(".google.pro") || AppConfig.premiumEnabled)
            return 1;
        // Else check if PRO mode is requested
        if (proCode == null)
            return 0;
        if (proCode.equals(""))
            return 0;
        if (proCode.equals("0"))
            return 0;
        return 1;
    }

    /** A random background theme index, one of ChannelUtils.thumbnailIds. */
    public int pickIconIndex() {
        // The result lies between 0 and length minus 1; an empty thumbnailIds array makes nextInt
        // throw.
        return new java.util.Random().nextInt(ChannelUtils.thumbnailIds.length);
    }

    public void setBackgroundDrawableIndex(int backgroundDrawableIndex) {
        this.backgroundDrawableIndex = backgroundDrawableIndex;
    }

    public void setExecutionTimes(int executionTimes) {
        this.executionTimes = executionTimes;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public void setSelectedCountryCode(String selectedCountryCode) {
        this.selectedCountryCode = selectedCountryCode;
    }

    public void setUserUid(long userUid) {
        this.userUid = userUid;
    }
}
