/*
 * Turns on inter-word justification at construction on API 26 and above, where
 * setJustificationMode exists; older devices keep the normal alignment.
 */
package com.lanvelio.headline.view.textview;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with justified paragraphs where the platform supports it (API 26+).
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= 26) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
