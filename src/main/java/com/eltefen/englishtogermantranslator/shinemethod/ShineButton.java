package com.eltefen.englishtogermantranslator.shinemethod;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

/**
 * Favourite toggle of the detail screens. A tap flips the checked state before the click
 * listener runs (CompoundButton.performClick). Checked reads "Saved" on the theme's accent
 * colour, unchecked "Save" on grey, and turning on plays a short scale "shine".
 */
public class ShineButton extends ToggleButton {

    private static final int DEFAULT_ON_COLOR = 0xFFFF4081;
    private static final int OFF_COLOR = 0xFFE0E0E0;

    // Zero until init(Activity) reads the theme; setChecked runs from the super constructor
    // before any field initialiser, so no initialiser is given here.
    private int onColor;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextOn("Saved");
        setTextOff("Save");
        setChecked(isChecked());
    }

    /** Takes the "on" colour from the activity theme's colorAccent. */
    public void init(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, value, true)) {
            onColor = value.data;
        }
        setChecked(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        boolean wasChecked = isChecked();
        super.setChecked(checked);
        setBackgroundColor(checked ? (onColor != 0 ? onColor : DEFAULT_ON_COLOR) : OFF_COLOR);
        setTextColor(checked ? Color.WHITE : Color.DKGRAY);
        if (checked && !wasChecked) {
            animate().scaleX(1.2f).scaleY(1.2f).setDuration(75)
                    .withEndAction(() -> animate().scaleX(1f).scaleY(1f).setDuration(75));
        }
    }
}
