/*
 * Gathers the layout resource ids the code inflates under one name each, so screens refer to
 * LayoutIds instead of R.layout. Each constant is only the generated R value and follows it when
 * resources change. Some names are camelCase and some keep the resource's own snake_case.
 */
package com.eltefen.englishtogermantranslator;

/**
 * Layouts the code inflates, each naming its generated R.layout value.
 */
public final class LayoutIds {
    public static final int activityMain = R.layout.activity_main;
    public static final int activityOnlineDetail = R.layout.activity_online_detail;
    public static final int activityOnlineTranslator = R.layout.activity_online_translator;
    public static final int activity_dual_ger_detail = R.layout.activity_dual_ger_detail;
    public static final int activity_dual_ger_favourit_list = R.layout.activity_dual_ger_favourit_list;
    public static final int activity_dual_ger_sentences = R.layout.activity_dual_ger_sentences;
    public static final int category_list_item = R.layout.category_list_item;
    public static final int dialogExit = R.layout.dialog_exit;
    public static final int single_word_switcher_view = R.layout.single_word_switcher_view;
    public static final int word_list_item = R.layout.word_list_item;
}
