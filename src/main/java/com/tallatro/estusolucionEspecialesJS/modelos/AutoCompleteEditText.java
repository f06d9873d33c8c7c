/*
 * AppCompatAutoCompleteTextView subclass with no added behavior. Its three constructors pass
 * straight to the parent, so the view can be created in code or inflated from XML, with or without
 * a style attribute.
 */
package com.tallatro.estusolucionEspecialesJS.modelos;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class AutoCompleteEditText extends AppCompatAutoCompleteTextView {
    public AutoCompleteEditText(Context context) {
        super(context);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
