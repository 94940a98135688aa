// Stand-in for the DuoNavigationDrawer library (no registry serves it).
package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

/** Child 0 is the menu; child 1, the content, slides aside to show it. Starts closed. */
public class DuoDrawerLayout extends FrameLayout {
    private DuoDrawerToggle listener;
    private boolean open;

    public DuoDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setVisibility(INVISIBLE);
    }

    public void openDrawer() {
        open = true;
        getChildAt(0).setVisibility(VISIBLE);
        // Only slides the content aside; the library's drawer also scales it and can be dragged
        // open.
        getChildAt(1).animate().translationX(getWidth() * 0.7f);
        listener.onDrawerOpened(getChildAt(0));
    }

    public void closeDrawer() {
        open = false;
        getChildAt(0).setVisibility(INVISIBLE);
        getChildAt(1).animate().translationX(0);
        listener.onDrawerClosed(getChildAt(0));
    }

    public void setDrawerListener(DuoDrawerToggle listener) { this.listener = listener; }
    public boolean isDrawerOpen() { return open; }
}
