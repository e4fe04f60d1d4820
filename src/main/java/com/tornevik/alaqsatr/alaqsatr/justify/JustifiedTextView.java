/*
 * A TextView that turns on inter-word justification. The one-argument constructor delegates to the
 * attribute one, so the setting applies whether the view is built in code or inflated.
 */
package com.tornevik.alaqsatr.alaqsatr.justify;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose lines fill the whole width. */
public class JustifiedTextView extends TextView {
    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }
}
