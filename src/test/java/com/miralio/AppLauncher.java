/*
 * A single test that runs the full start through AppTest.startApp and prints, without asserting,
 * the drawer titles, the shown fragment's class and the toolbar title.
 */
package com.miralio;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.canli.tv1.R;
import com.miralio.activities.menu.DuoSlidingMenu;

import org.junit.Test;

/**
 * The README's start command: starts the app on the sample definition and prints the menu screen.
 */
public class AppLauncher extends AppTest {
    @Test
    public void start() {
        DuoSlidingMenu menu = startApp().get();
        // The menu view's second child holds the rows, and each row's second child is its title
        // text.
        ViewGroup rows = (ViewGroup) ((ViewGroup) menu.findViewById(R.id.duo_menu)).getChildAt(1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println("menu item: " + ((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).getText());
        }
        System.out.println("screen shown: " + shown(menu).getClass().getSimpleName());
        System.out.println("toolbar title: " + ((Toolbar) menu.findViewById(R.id.toolbar)).getTitle());
    }
}
