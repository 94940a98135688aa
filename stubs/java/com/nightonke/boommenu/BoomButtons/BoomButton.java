// Stand-in for the BoomMenu library (not served by any registry): written from its callers in this app.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BoomButton extends LinearLayout {
    BoomButton(Context context) {
        super(context);
    }
}
