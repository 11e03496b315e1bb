/*
 * Dispatches clicks on the profile edit screen by an action code fixed at construction, so one
 * class serves every button there. Codes 0 to 3 navigate back or open the avatar picker. Codes 4,
 * 5 and 7 validate text fields on the ShowProfileEdit activity and start a ProfileRequestTask
 * whose mode and string parameters differ per code. Code 6 and the default case toggle two panels
 * so that at most one shows. Each branch works directly on the activity's public fields, and a
 * failed validation shows a toast and returns without starting any task.
 */
package com.tv.watchat;

import android.text.TextUtils;
import android.view.View;

public final class EditClickListener implements View.OnClickListener
{
    /**
     * Picks the switch branch in onClick; any value other than 0 to 7 takes the default panel
     * toggle.
     */
    public final int action;
    public final ShowProfileEdit activity;

    public EditClickListener(ShowProfileEdit activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
                // Resets the avatar selection to index 0.
                activity.setAvatarIndex(0);
                return;
            case 2:
                ShowProfileEdit edit = activity;
                // The dialog is kept in the activity's pendingDialog field, so the activity can
                // reach it once it is shown; codes 2 and 3 behave the same.
                edit.pendingDialog = new GridPickerDialog(edit);
                edit.pendingDialog.show();
                return;
            case 3:
                edit = activity;
                edit.pendingDialog = new GridPickerDialog(edit);
                edit.pendingDialog.show();
                return;
            case 4:
                edit = activity;
                // Cases 4 and 5 both validate loginEmailEdit with the email check, and case 4 also
                // rejects the address already on the account, compared trimmed and ignoring case.
                if (!ShowProfileEdit.isValidEmail(edit.loginEmailEdit.getText()))
                {
                    ChannelUtils.showToast(edit, edit.getString(R.string.str_email_empty));
                    edit.loginEmailEdit.requestFocus();
                    return;
                }
                if (edit.loginEmailEdit.getText().toString().trim().equalsIgnoreCase(UserAccount.getInstance().email))
                {
                    ChannelUtils.showToast(edit, edit.getString(R.string.str_email_same));
                    edit.loginEmailEdit.requestFocus();
                    return;
                }
                String[] params = new String[1];
                // Mode 0 gets the new address as typed, untrimmed, although the comparison above
                // trimmed it.
                params[0] = edit.loginEmailEdit.getText().toString();
                ProfileRequestTask task = new ProfileRequestTask(edit, 0);
                task.execute(params);
                return;
            case 5:
                edit = activity;
                if (!ShowProfileEdit.isValidEmail(edit.loginEmailEdit.getText()))
                {
                    ChannelUtils.showToast(edit, edit.getString(R.string.str_pin_empty));
                    return;
                }
                CharSequence pin = edit.loginCodeEdit.getText();
                // The code must be exactly six characters, so "12345" and "1234567" are both
                // rejected with a toast.
                if (TextUtils.isEmpty(pin) || pin.length() != 6)
                {
                    ChannelUtils.showToast(edit, edit.getString(R.string.str_pin_empty));
                    return;
                }
                String[] loginParams = new String[2];
                loginParams[0] = edit.loginEmailEdit.getText().toString();
                loginParams[1] = edit.loginCodeEdit.getText().toString();
                // Mode 2 receives two parameters in order: the email, then the six-character code.
                ProfileRequestTask loginTask = new ProfileRequestTask(edit, 2);
                loginTask.execute(loginParams);
                return;
            case 6:
                edit = activity;
                // Panel toggling is ignored while isSaving is set.
                if (!edit.isSaving)
                {
                    if (edit.emailVerificationLayout.getVisibility() == View.VISIBLE)
                    {
                        edit.emailVerificationLayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Showing the email panel hides the country section first, so at most one
                        // of the two is visible at a time.
                        edit.countrySection.setVisibility(View.GONE);
                        edit.emailVerificationLayout.setVisibility(View.VISIBLE);
                    }
                }
                return;
            case 7:
                edit = activity;
                CharSequence phone = edit.phoneEdit.getText();
                // Like the code in action 5, this field must hold exactly six characters.
                if (TextUtils.isEmpty(phone) || phone.length() != 6)
                {
                    ChannelUtils.showToast(edit, edit.getString(R.string.str_pin_empty));
                    return;
                }
                String[] params3 = new String[1];
                // Upper-casing makes the value case-insensitive, so "ab12cd" is sent as "AB12CD"
                // with mode 3.
                params3[0] = edit.phoneEdit.getText().toString().toUpperCase();
                ProfileRequestTask task3 = new ProfileRequestTask(edit, 3);
                task3.execute(params3);
                return;
            default:
                edit = activity;
                if (!edit.isSaving)
                {
                    // Mirrors code 6 with the roles swapped: opening the country section hides the
                    // email panel.
                    if (edit.countrySection.getVisibility() == View.VISIBLE)
                    {
                        edit.countrySection.setVisibility(View.GONE);
                    }
                    else
                    {
                        edit.emailVerificationLayout.setVisibility(View.GONE);
                        edit.countrySection.setVisibility(View.VISIBLE);
                    }
                }
        }
    }
}
