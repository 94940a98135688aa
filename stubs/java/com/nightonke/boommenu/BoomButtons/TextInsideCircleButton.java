// Stand-in for the BoomMenu library (no registry serves it).
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.TextView;

import com.nightonke.boommenu.R;
import com.nightonke.boommenu.Util;

public class TextInsideCircleButton extends BoomButton {
    TextInsideCircleButton(Context context, Builder builder) {
        super(context);
        int height = getResources().getDimensionPixelSize(R.dimen.default_bmb_text_inside_circle_height);
        setLayoutParams(new LayoutParams(getResources().getDimensionPixelSize(R.dimen.default_bmb_text_inside_circle_width), height));
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, height / 8);
        setBackground(Util.oval(builder.normalColor));
        ImageView image = new ImageView(context);
        image.setImageResource(builder.normalImageRes);
        Rect p = builder.imagePadding;
        image.setPadding(p.left, p.top, p.right, p.bottom);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        TextView text = new TextView(context);
        text.setText(builder.normalText);
        text.setTextColor(Color.WHITE);
        text.setTextSize(10);
        text.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        addView(text);
    }

    public static class Builder {
        /**
         * This builder only stores the listener, and the button never calls it, so no click
         * reaches onBoomButtonClick in this stub; in BoomMenu, a click on the built button calls
         * it.
         */
        public OnBMClickListener listener;
        private String normalText;
        private int normalColor, normalImageRes;
        private Rect imagePadding = new Rect();

        public Builder listener(OnBMClickListener l) { listener = l; return this; }
        public Builder normalText(String text) { normalText = text; return this; }
        public Builder normalColor(int color) { normalColor = color; return this; }
        public Builder imagePadding(Rect padding) { imagePadding = padding; return this; }
        public Builder normalImageRes(int res) { normalImageRes = res; return this; }

        public TextInsideCircleButton build(Context context) {
            return new TextInsideCircleButton(context, this);
        }
    }
}
