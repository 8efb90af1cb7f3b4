package com.eltefen.englishtogermantranslator.GlobalUtil;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Screen set-up run right after setContentView: keeps the content view clear of the system bars
 * by padding it with their insets.
 */
public class ActivityInitializer {

    private final Activity activity;

    public ActivityInitializer(Activity activity) {
        this.activity = activity;
    }

    public void initialize() {
        View content = activity.findViewById(android.R.id.content);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }
}
