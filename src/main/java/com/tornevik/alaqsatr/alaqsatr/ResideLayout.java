/*
 * A FrameLayout with only the two constructors needed to create it in code or inflate it from XML.
 * It adds no behaviour of its own.
 */
package com.tornevik.alaqsatr.alaqsatr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The main screen's sliding container. */
public class ResideLayout extends FrameLayout {
    public ResideLayout(Context context) {
        super(context);
    }

    public ResideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
