// Stand-in for the BoomMenu library (no registry serves it).
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BoomButton extends LinearLayout {
    BoomButton(Context context) {
        super(context);
    }
}
