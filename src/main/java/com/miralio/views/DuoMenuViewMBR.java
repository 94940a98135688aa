/*
 * Thin DuoMenuView subclass with no behaviour of its own, only the two-argument constructor that
 * XML inflation calls.
 */
package com.miralio.views;

import android.content.Context;
import android.util.AttributeSet;

import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

/**
 * The app's drawer menu view.
 */
public class DuoMenuViewMBR extends DuoMenuView {
    public DuoMenuViewMBR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
