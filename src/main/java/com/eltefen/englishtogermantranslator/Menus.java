package com.eltefen.englishtogermantranslator;

/**
 * Options menus the code inflates, each naming its generated R.menu value.
 */
public final class Menus {
    public static final int menu_main = R.menu.menu_main;
    public static final int translatorMenu = R.menu.translator_menu;
}
