/*
 * Runs an action after each edit of a text field, with the target type picked by kind. Kind 0
 * refilters a CountryChannelsFragment, 1 updates a ChannelsFragment's list, 2 filters a
 * ShowCountriesList by its filter field, and any other kind sets a ShowProfileEdit avatar letter.
 * The before and on callbacks do nothing for any kind.
 */
package com.tv.watchat;

import android.text.Editable;
import android.text.TextWatcher;

public final class FieldTextWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public FieldTextWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0: {
                ((CountryChannelsFragment) this.target).filterChannels();
                break;
            }
            case 1: {
                ((ChannelsFragment) this.target).updateChannelList();
                break;
            }
            case 2: {
                ShowCountriesList countriesList = (ShowCountriesList) this.target;
                // The text is read from the activity's own field rather than from the Editable
                // passed in.
                countriesList.filterCountries(countriesList.filterEditText.getText().toString());
                break;
            }
            default: {
                ShowProfileEdit profileEdit = (ShowProfileEdit) this.target;
                // The avatar shows the first character of the upper-cased username, so "alex"
                // gives "A"; an empty name shows "?".
                if (profileEdit.usernameEditText.getText().toString() != null && !profileEdit.usernameEditText.getText().toString().equals("")) {
                    profileEdit.avatarTextView.setText(profileEdit.usernameEditText.getText().toString().toUpperCase().charAt(0) + "");
                } else {
                    profileEdit.avatarTextView.setText("?");
                }
                break;
            }
        }
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.kind) {
        }
    }
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
        }
    }
}
