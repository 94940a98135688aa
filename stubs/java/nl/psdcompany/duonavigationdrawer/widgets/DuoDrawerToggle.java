// Stand-in for the DuoNavigationDrawer library (no registry serves it).
package nl.psdcompany.duonavigationdrawer.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

public class DuoDrawerToggle {
    private final DuoDrawerLayout layout;
    private final Toolbar toolbar;
    private final int openDescRes;

    public DuoDrawerToggle(Activity activity, DuoDrawerLayout layout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.layout = layout;
        this.toolbar = toolbar;
        openDescRes = openDrawerContentDescRes;
    }

    /**
     * Does nothing here; the library's toggle, an ActionBarDrawerToggle, turns the icon into an
     * arrow as the drawer opens.
     */
    public void onDrawerOpened(View drawerView) {
    }

    public void onDrawerClosed(View drawerView) {
    }

    public void syncState() {
        DrawerArrowDrawable icon = new DrawerArrowDrawable(toolbar.getContext());
        icon.setColor(Color.WHITE);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationContentDescription(openDescRes);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout.isDrawerOpen()) {
                    layout.closeDrawer();
                } else {
                    layout.openDrawer();
                }
            }
        });
    }
}
