package com.eltefen.englishtogermantranslator.GlobalUtil;

/**
 * Settings of the online translator. Each reads a system property of the same name under
 * "translator." and defaults to the real service, so a run can point them elsewhere.
 */
public class AppConstants {

    public static String yandexEndpoint =
            System.getProperty("translator.yandexEndpoint", "https://translate.yandex.net/api/v1.5/tr.json");
    public static String myMemoryEndpoint =
            System.getProperty("translator.myMemoryEndpoint", "https://mymemory.translated.net");
    // A placeholder, not a real key; set translator.translateParam to use one.
    public static String translateParam =
            System.getProperty("translator.translateParam", "placeholder-translate-key");
}
