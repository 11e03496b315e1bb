/*
 * Sends one of four JSON POST requests for ShowProfileEdit, chosen by kind. Kind 0 asks for a
 * one-time code by email, 1 saves the profile, 2 logs in with email and code, and any other kind
 * submits a code that marks the account pro. onPreExecute sets isSaving and disables a button,
 * doInBackground builds and sends the request, and onPostExecute clears isSaving, restores the
 * form and shows a message. doInBackground returns a Map.Entry whose key is 1 on success and 0 on
 * failure, with a message string as its value. On success, kinds 1, 2 and the default also write
 * to the shared UserAccount instance and saved settings.
 */
package com.tv.watchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import java.util.AbstractMap;
import java.util.Map;

import org.json.JSONObject;

import network.HttpSender;
import okhttp3.MediaType;
import okhttp3.Request;

public final class ProfileRequestTask extends AsyncTask {

    /**
     * Chooses the branch in every callback; any value other than 0, 1 and 2 takes the default
     * pro-code path.
     */
    public final int kind;

    public final ShowProfileEdit activity;

    @Override
    public final void onPreExecute()
    {
        // Each kind disables the button that starts it and shows a progress view where one exists;
        // kinds 0 and 2 share emailVerificationProgress.
        switch(this.kind)
        {
            case 0:

                // isSaving stays true until onPostExecute clears it.
                activity.isSaving = true;

                activity.sendCodeButton.setEnabled(false);

                // The progress view may be absent, so it is null-checked before use.
                View otpProgress = activity.emailVerificationProgress;

                if(otpProgress != null)
                {
                    otpProgress.setVisibility(View.VISIBLE);
                }

                break;

            case 1:

                activity.isSaving = true;

                // Kind 1 only disables saveButton and shows no progress view.
                activity.saveButton.setEnabled(false);

                break;

            case 2:

                activity.isSaving = true;

                activity.loginButton.setEnabled(false);

                View loginProgress = activity.emailVerificationProgress;

                if(loginProgress != null)
                {
                    loginProgress.setVisibility(View.VISIBLE);
                }

                break;

            default:

                final ShowProfileEdit act3 = this.activity;

                act3.isSaving = true;

                // The default kind disables cancelButton and uses progressSection instead of the
                // email progress view.
                act3.cancelButton.setEnabled(false);

                View profSect = act3.progressSection;

                if(profSect != null)
                {
                    profSect.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public final void onProgressUpdate(final Object[] args)
    {
        final String[] sArgs = (String[]) args;

        switch(this.kind)
        {
            case 0:

                break;

            case 1:

                break;

            case 2:
                break;

            default:
                break;
        }
    }

    @Override
    public final Object doInBackground(final Object[] params)
    {
        final ShowProfileEdit act = this.activity;

        Object result = null;

        // The activity serves as the Context for strings, the version name and the HTTP client.
        Context ctx = act;

        switch(this.kind)
        {
            case 0:

                // These local codes match those onPostExecute checks: 1 for success, 0 for
                // failure.
                int otpOk = 1;

                int otpErr = 0;

                // params must be a String[] holding the email at index 0.
                String otpEmail = ((String[]) params)[0];

                try
                {
                    JSONObject otp = new JSONObject();

                    // op selects the server action. Every kind posts to the same apiBaseUrl and
                    // differs only in op and the fields sent.
                    otp.put("op", "getotp");

                    otp.put("email", otpEmail);

                    otp.put("ver", ChannelUtils.getVersionName(ctx));

                    otp.put("sfx", AppConfig.platformName);

                    // cc comes from tabCategories, not from the user's account.
                    otp.put("cc", ChannelUtils.tabCategories.getCountryCode());

                    // The body is the JSON object's text, sent with a UTF-8 JSON media type.
                    okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), otp.toString());

                    Request.Builder builder = new Request.Builder();

                    builder.url(AppConfig.apiBaseUrl);

                    // These three headers mark the request as not to be answered from a cache.
                    builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");

                    builder.addHeader("Pragma", "no-cache");

                    builder.addHeader("Expires", "0");

                    builder.post(body);

                    okhttp3.Request req = builder.build();

                    // execute() blocks this background thread until the reply arrives. The body is
                    // read whole and trimmed before parsing, and any network, null-body or JSON
                    // error falls to the catch below.
                    String json = HttpSender.getClient(ctx).newCall(req).execute().body().string().trim();

                    JSONObject resp = new JSONObject(json);

                    // getString throws if result or message is missing, which also lands in the
                    // catch with the no-response message.
                    String code = resp.getString("result");

                    String msg = resp.getString("message");

                    if(code.equals("ok"))
                    {
                        result = new AbstractMap.SimpleEntry<>(otpOk, msg);
                    }
                    else
                    {
                        // Any result other than ok reports the generic server_error string and
                        // drops the server's message.
                        result = new AbstractMap.SimpleEntry<>(otpErr, ctx.getString(R.string.server_error));
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();

                    // A thrown exception, including a failed parse, becomes a failure entry with
                    // the no-response string.
                    result = new AbstractMap.SimpleEntry<>(otpErr, ctx.getString(R.string.msg_no_response));
                }

                break;

            case 1:

                int saveOk = 1;

                int saveErr = 0;

                // params must be a UserAccount[]; index 0 holds the edited values to send.
                UserAccount account = ((UserAccount[]) params)[0];

                try
                {
                    JSONObject prof = new JSONObject();

                    prof.put("op", "upd");

                    prof.put("uid", account.userUid);

                    prof.put("nickname", account.nickName);

                    prof.put("email", account.email);

                    prof.put("avatar_id", account.getAvatarId());

                    prof.put("avatar_color", account.avatarColor);

                    prof.put("sfx", AppConfig.platformName);

                    // Unlike kinds 0 and 2, cc here is the account's own country code.
                    prof.put("cc", account.countryCode);

                    okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), prof.toString());

                    Request.Builder builder = new Request.Builder();

                    builder.url(AppConfig.apiBaseUrl);

                    builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");

                    builder.addHeader("Pragma", "no-cache");

                    builder.addHeader("Expires", "0");

                    builder.post(body);

                    okhttp3.Request req = builder.build();

                    String json = HttpSender.getClient(act).newCall(req).execute().body().string().trim();

                    JSONObject resp = new JSONObject(json);

                    String code = resp.getString("result");

                    if(code.equals("ok"))
                    {
                        // Both flags are read with getInt, so a reply missing dup or dupe throws
                        // and is reported as no response.
                        int dupNickname = resp.getInt("dup");

                        int dupEmail = resp.getInt("dupe");

                        // The nickname check runs first: when both dup and dupe are 1, only the
                        // duplicate-nickname message is returned.
                        if(dupNickname == 1)
                        {
                            result = new AbstractMap.SimpleEntry<>(saveErr, act.getString(R.string.msg_duplicate));
                        }
                        else if(dupEmail == 1)
                        {
                            result = new AbstractMap.SimpleEntry<>(saveErr, act.getString(R.string.msg_duplicate_email));
                        }
                        else
                        {
                            // Updates the shared UserAccount from the server reply rather than
                            // from the submitted account, so values normalised by the server win.
                            UserAccount.getInstance().nickName = resp.getString("nickname");

                            UserAccount.getInstance().email = resp.getString("email");

                            UserAccount.getInstance().countryCode = resp.getString("country_code");

                            UserAccount.getInstance().pictureUrl = resp.getString("picture_url");

                            UserAccount.getInstance().setAvatarId(resp.getInt("avatar_id"));

                            UserAccount.getInstance().avatarColor = resp.getInt("avatar_color");

                            // A uid of 0 or less means the account had none yet. The uid from the
                            // reply is then stored, the account is marked logged in, and settings
                            // are saved. An account that already has a uid keeps it.
                            if(UserAccount.getInstance().userUid <= 0)
                            {
                                long uid = resp.getLong("uid");

                                UserAccount.getInstance().userUid = uid;

                                UserAccount.getInstance().loggedIn = true;

                                ChannelUtils.settings.setUserUid(uid);

                                ChannelUtils.saveSettings(act);
                            }

                            result = new AbstractMap.SimpleEntry<>(saveOk, act.getString(R.string.msg_profile_saved));
                        }
                    }
                    else
                    {
                        // A non-ok result on save is reported as no response rather than as a
                        // server error.
                        result = new AbstractMap.SimpleEntry<>(saveErr,  act.getString(R.string.msg_no_response));
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();

                    result = new AbstractMap.SimpleEntry<>(saveErr,  act.getString(R.string.msg_no_response));
                }

                break;

            case 2:

                int loginOk = 1;

                int loginErr = 0;

                // params must be a String[] with the email at index 0 and the code at index 1.
                String loginEmail = ((String[]) params)[0];

                String loginCode = ((String[]) params)[1];

                try
                {
                    JSONObject otp = new JSONObject();

                    otp.put("op", "logotp");

                    otp.put("email", loginEmail);

                    otp.put("otp", loginCode);

                    // The current uid, whatever it holds at this moment, is sent along with the
                    // code.
                    otp.put("uid", UserAccount.getInstance().userUid);

                    otp.put("ver", ChannelUtils.getVersionName(act));

                    otp.put("sfx", AppConfig.platformName);

                    otp.put("cc", ChannelUtils.tabCategories.getCountryCode());

                    // ccc carries AppConfig.countryCode, while cc carries the tabCategories code.
                    otp.put("ccc", AppConfig.countryCode);

                    okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), otp.toString());

                    Request.Builder builder = new Request.Builder();

                    builder.url(AppConfig.apiBaseUrl);

                    builder.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");

                    builder.addHeader("Pragma", "no-cache");

                    builder.addHeader("Expires", "0");

                    builder.post(body);

                    okhttp3.Request req = builder.build();

                    // The raw text is trimmed so that leading or trailing whitespace does not
                    // break JSONObject parsing.
                    String responseText = HttpSender.getClient(act).newCall(req).execute().body().string();

                    String json = responseText.trim();

                    JSONObject resp = new JSONObject(json);

                    String code = resp.getString("result");

                    // message is read before the ok check, so a reply without it fails even when
                    // result is ok.
                    String msg = resp.getString("message");

                    if(code.equals("ok"))
                    {
                        boolean isPro = false;

                        // On ok, every profile field of the shared instance is replaced from the
                        // reply. A missing field throws and ends in the no-response entry.
                        UserAccount.getInstance().userUid = resp.getLong("uid");

                        UserAccount.getInstance().nickName = resp.getString("nickname");

                        UserAccount.getInstance().email = resp.getString("email");

                        UserAccount.getInstance().pictureUrl = resp.getString("picture_url");

                        UserAccount.getInstance().setAvatarId(resp.getInt("avatar_id"));

                        UserAccount.getInstance().avatarColor = resp.getInt("avatar_color");

                        UserAccount.getInstance().countryCode = resp.getString("country_code");

                        UserAccount.getInstance().loggedIn = true;

                        // pro_code is optional; optString turns a missing key into an empty
                        // string, which is stored as is.
                        String proCode = resp.optString("pro_code", "");

                        ChannelUtils.settings.setProCode(proCode);

                        // Only an empty code or "0" counts as not pro: "0" gives false, while "A1"
                        // gives true.
                        if(proCode.equals("") || proCode.equals("0"))
                        {
                            isPro = false;
                        }
                        else
                        {
                            isPro = true;
                        }

                        UserAccount.getInstance().pro = isPro;

                        // The uid is copied into settings just before saveSettings, so the saved
                        // value matches the instance.
                        ChannelUtils.settings.setUserUid(UserAccount.getInstance().userUid);

                        ChannelUtils.saveSettings(act);
                        
                        result = new AbstractMap.SimpleEntry<>(loginOk, msg);
                    }
                    else
                    {
                        result = new AbstractMap.SimpleEntry<>(loginErr, act.getString(R.string.server_error));
                    }
                }
                catch(Exception ex)
                {
                    result = new AbstractMap.SimpleEntry<>(loginErr, act.getString(R.string.msg_no_response));
                }

                break;

            default:

                int OK3 = 1;

                int ERR3 = 0;

                // params must be a String[] whose index 0 holds the code to send.
                String ccd = ((String[]) params)[0];

                try
                {
                    JSONObject prof = new JSONObject();

                    prof.put("op", "pcode");

                    prof.put("code", ccd);

                    prof.put("uid", UserAccount.getInstance().userUid);

                    prof.put("ver", ChannelUtils.getVersionName(act));

                    prof.put("sfx", AppConfig.platformName);

                    okhttp3.RequestBody body = okhttp3.RequestBody.create(MediaType.parse("application/json; charset=utf-8"), prof.toString());

                    Request.Builder builder3 = new Request.Builder();

                    builder3.url(AppConfig.apiBaseUrl);

                    builder3.addHeader("Cache-Control", "no-cache, no-store, must-revalidate");

                    builder3.addHeader("Pragma", "no-cache");

                    builder3.addHeader("Expires", "0");

                    builder3.post(body);

                    okhttp3.Request req = builder3.build();

                    String ttt = HttpSender.getClient(act).newCall(req).execute().body().string();

                    String json = ttt.trim();

                    JSONObject resp = new JSONObject(json);

                    String code = resp.getString("result");

                    String msg = resp.getString("message");

                    // On ok, the submitted code is stored as the pro code, not any value from the
                    // reply, and pro is set before saving.
                    if(code.equals("ok"))
                    {
                        ChannelUtils.settings.setProCode(ccd);

                        UserAccount.getInstance().pro = true;

                        ChannelUtils.saveSettings(act);

                        result = new AbstractMap.SimpleEntry<>(OK3, msg);
                    }
                    else
                    {
                        // Unlike the other kinds, a non-ok reply here passes the server's own
                        // message through.
                        result = new AbstractMap.SimpleEntry<>(ERR3, msg);
                    }
                }
                catch(Exception ex)
                {
                    result = new AbstractMap.SimpleEntry<>(ERR3, act.getString(R.string.msg_no_response));
                }

                break;
        }

        return result;
    }

    @Override
    public final void onPostExecute(final Object result)
    {
        switch(this.kind)
        {
            case 0:

                // Each branch casts the result to the Map.Entry built in doInBackground and
                // compares its Integer key with 1.
                final Map.Entry otpResult = (Map.Entry) result;

                int otpOk = 1;

                // isSaving is cleared on both outcomes.
                activity.isSaving = false;

                // Kind 0 disabled sendCodeButton in onPreExecute and re-enables it here; kind 2
                // disabled loginButton but re-enables sendCodeButton below.
                activity.sendCodeButton.setEnabled(true);

                // Success moves the form from the email step to the code step and enables
                // loginButton for the next request.
                if((int) otpResult.getKey() == otpOk)
                {
                    View progress = activity.emailVerificationProgress;

                    if(progress != null)
                    {
                        progress.setVisibility(View.GONE);
                    }

                    activity.emailStepLayout.setVisibility(View.GONE);

                    activity.codeStepLayout.setVisibility(View.VISIBLE);

                    activity.loginButton.setEnabled(true);
                }
                else
                {
                    View progress = activity.emailVerificationProgress;

                    if(progress != null)
                    {
                        progress.setVisibility(View.GONE);
                    }

                    // The failure's message is shown after the finishing check.
                    String msg = (String) otpResult.getValue();

                    ChannelUtils.ensureNotFinishing(activity);

                    ChannelUtils.showToast(activity, msg);
                }

                break;

            case 1:

                final Map.Entry saveResult = (Map.Entry) result;

                int saveOk = 1;

                activity.isSaving = false;

                // saveButton is re-enabled whatever the outcome.
                activity.saveButton.setEnabled(true);

                // The screen finishes with RESULT_OK only when it was started for a result;
                // otherwise even a saved profile just shows its message.
                if((int) saveResult.getKey() == saveOk && activity.getCallingActivity() != null)
                {
                    activity.setResult(Activity.RESULT_OK, new Intent());

                    activity.finish();
                }
                else
                {
                    String msg = (String) saveResult.getValue();

                    ChannelUtils.showToast(activity, msg);
                }

                break;

            case 2:

                final Map.Entry loginResult = (Map.Entry) result;

                int loginOk = 1;

                activity.isSaving = false;

                activity.sendCodeButton.setEnabled(true);

                // Both outcomes reset the login form to the email step with empty fields and hide
                // emailVerificationLayout; only success then calls loadProfile.
                if((int) loginResult.getKey() == loginOk)
                {
                    View progress = activity.emailVerificationProgress;

                    if(progress != null)
                    {
                        progress.setVisibility(View.GONE);
                    }

                    activity.loginEmailEdit.setText("");

                    activity.loginCodeEdit.setText("");

                    activity.emailStepLayout.setVisibility(View.VISIBLE);

                    activity.codeStepLayout.setVisibility(View.GONE);

                    activity.loginButton.setEnabled(true);

                    activity.emailVerificationLayout.setVisibility(View.GONE);

                    activity.loadProfile();
                }
                else
                {
                    View progress = activity.emailVerificationProgress;

                    if(progress != null)
                    {
                        progress.setVisibility(View.GONE);
                    }

                    activity.loginEmailEdit.setText("");

                    activity.loginCodeEdit.setText("");

                    activity.emailStepLayout.setVisibility(View.VISIBLE);

                    activity.codeStepLayout.setVisibility(View.GONE);

                    activity.loginButton.setEnabled(true);

                    activity.emailVerificationLayout.setVisibility(View.GONE);

                    ChannelUtils.showToast(activity, (String) loginResult.getValue());
                }

                break;

            default:

                final Map.Entry reqResult3 = (Map.Entry) result;

                final ShowProfileEdit act3 = this.activity;

                int OK3 = 1;

                act3.isSaving = false;

                // Both branches run the same reset: hide progress, clear phoneEdit, re-enable
                // cancelButton and hide countrySection. Only the toast text differs by outcome.
                if((int) reqResult3.getKey() == OK3)
                {
                    View profSec1 = act3.progressSection;

                    if(profSec1 != null)
                    {
                        profSec1.setVisibility(View.GONE);
                    }

                    act3.phoneEdit.setText("");

                    act3.cancelButton.setEnabled(true);

                    act3.countrySection.setVisibility(View.GONE);

                    String msg3 = (String) reqResult3.getValue();

                    ChannelUtils.showToast(act3, msg3);
                }
                else
                {
                    View profSect2 = act3.progressSection;

                    if(profSect2 != null)
                    {
                        profSect2.setVisibility(View.GONE);
                    }

                    act3.phoneEdit.setText("");

                    act3.cancelButton.setEnabled(true);

                    act3.countrySection.setVisibility(View.GONE);

                    String msg3 = (String) reqResult3.getValue();

                    ChannelUtils.showToast(act3, msg3);
                }

                break;
        }
    }

    /**
     * An AsyncTask runs only once, so each request needs a new ProfileRequestTask.
     */
    public ProfileRequestTask(final ShowProfileEdit activity, final int kind)
    {
        super();
        this.kind = kind;
        this.activity = activity;
    }
}
