/*
 * Starts the outside actions the screens share, all from the one activity passed in: the Play
 * Store page for rating, a share chooser carrying the app link, browser views of links kept as
 * string resources, and an About dialog with the installed version name. The methods share no
 * state beyond that activity, and each launches its intent or dialog at once.
 */
package com.eltefen.englishtogermantranslator.GlobalUtil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.eltefen.englishtogermantranslator.StringIds;

/**
 * Menu and bottom-bar actions shared by the screens: rate, share, more apps, licence, about and
 * privacy policy. Links come from string resources.
 */
public class ActionHelper {

    private final Activity activity;

    public ActionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Tries the market: scheme first; on a device with no app for it, the
     * ActivityNotFoundException falls back to opening the app link from resources in a browser.
     */
    public void rateApp() {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            openLink(StringIds.appLink);
        }
    }

    public void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(StringIds.appLink));
        // The chooser asks for the target app on every share, titled "Share To..".
        activity.startActivity(Intent.createChooser(share, "Share To.."));
    }

    public void moreApps() {
        openLink(StringIds.moreAppsLink);
    }

    public void buyLicense() {
        openLink(StringIds.licenseLink);
    }

    public void showAbout() {
        // Empty default, so a failed package lookup still shows the dialog, reading "Version "
        // with nothing after it.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new AlertDialog.Builder(activity)
                .setTitle(StringIds.appName)
                .setMessage("Version " + version)
                .setPositiveButton("OK", null)
                .show();
    }

    public void openPrivacyPolicy() {
        openLink(StringIds.privacyPolicyLink);
    }

    /** The bottom bar's action item shares the app. */
    public void handleNavigationAction() {
        shareApp();
    }

    /**
     * Resolves the string resource to a URL and opens it with ACTION_VIEW; unlike rateApp, nothing
     * here catches ActivityNotFoundException.
     */
    private void openLink(int linkId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(linkId))));
    }
}
