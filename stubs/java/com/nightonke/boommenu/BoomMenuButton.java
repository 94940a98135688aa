// Stand-in for the BoomMenu library (no registry serves it).
package com.nightonke.boommenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;

/** A round button whose click shows a row of boom buttons, one per builder, over the window. */
public class BoomMenuButton extends FrameLayout {
    private final View button;
    private final ArrayList<TextInsideCircleButton.Builder> builders = new ArrayList<>();
    private int normalColor, highlightedColor, hamHeight, hamWidth, dotRadius;
    private ButtonEnum buttonEnum;
    private ButtonPlaceEnum buttonPlaceEnum;
    private PiecePlaceEnum piecePlaceEnum;
    private OnBoomListener onBoomListener;
    private FrameLayout overlay;
    private LinearLayout row;

    /** Clicks on the button boom; clicks on a boom button or the overlay around them hide. */
    private final OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == button) {
                boom();
                return;
            }
            if (v == overlay) {
                onBoomListener.onBackgroundClick();
            } else {
                int i = row.indexOfChild(v);
                builders.get(i).listener.onBoomButtonClick(i);
                onBoomListener.onClicked(i, (BoomButton) v);
            }
            // The overlay is removed at once with no animation, so onBoomWillHide and
            // onBoomDidHide fire back to back; in the library the buttons animate back between the
            // two calls.
            onBoomListener.onBoomWillHide();
            ((FrameLayout) overlay.getParent()).removeView(overlay);
            onBoomListener.onBoomDidHide();
        }
    };

    public BoomMenuButton(Context context) {
        super(context);
        int size = 2 * getResources().getDimensionPixelSize(R.dimen.default_bmb_button_radius);
        button = new View(context);
        button.setId(R.id.button);
        button.setOnClickListener(click);
        addView(button, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        updateBackground();
    }

    public void setHighlightedColor(int highlightedColor) {
        this.highlightedColor = highlightedColor;
        updateBackground();
    }

    private void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] {android.R.attr.state_pressed}, Util.oval(highlightedColor));
        background.addState(new int[0], Util.oval(normalColor));
        button.setBackground(background);
    }

    /**
     * These setters only store values that nothing reads: boom buttons always form one centred
     * row, whereas the library places them by ButtonPlaceEnum and draws pieces by PiecePlaceEnum.
     */
    public void setButtonEnum(ButtonEnum buttonEnum) { this.buttonEnum = buttonEnum; }
    public void setHamHeight(int hamHeight) { this.hamHeight = hamHeight; }
    public void setHamWidth(int hamWidth) { this.hamWidth = hamWidth; }
    public void setDotRadius(int dotRadius) { this.dotRadius = dotRadius; }
    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) { this.buttonPlaceEnum = buttonPlaceEnum; }
    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) { this.piecePlaceEnum = piecePlaceEnum; }
    public void addBuilder(TextInsideCircleButton.Builder builder) { builders.add(builder); }
    public void setOnBoomListener(OnBoomListener onBoomListener) { this.onBoomListener = onBoomListener; }

    private void boom() {
        onBoomListener.onBoomWillShow();
        overlay = new FrameLayout(getContext());
        overlay.setOnClickListener(click);
        row = new LinearLayout(getContext());
        for (TextInsideCircleButton.Builder builder : builders) {
            BoomButton boomButton = builder.build(getContext());
            boomButton.setOnClickListener(click);
            row.addView(boomButton);
        }
        overlay.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((FrameLayout) ((Activity) getContext()).getWindow().getDecorView()).addView(overlay);
        onBoomListener.onBoomDidShow();
    }
}
