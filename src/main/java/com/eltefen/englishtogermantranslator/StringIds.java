/*
 * Gathers the string resource ids the code reads. The link entries hold URLs that ActionHelper
 * opens or shares, and appName titles dialogs and notifications.
 */
package com.eltefen.englishtogermantranslator;

/**
 * Strings the code reads, each naming its generated R.string value.
 */
public final class StringIds {
    public static final int appName = R.string.app_name;
    public static final int appLink = R.string.app_link;
    public static final int speechPrompt = R.string.speech_prompt;
    public static final int speechNotSupported = R.string.speech_not_supported;
    public static final int moreAppsLink = R.string.more_apps_link;
    public static final int licenseLink = R.string.license_link;
    public static final int privacyPolicyLink = R.string.privacy_policy_link;
}
