/*
 * Adapts two parallel arrays, icons and names, into grid cells; a tap on a cell calls the
 * HomeScreen method for that cell's position.
 */
package com.zalratec.jathakam.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratec.jathakam.act.HomeScreen;

/**
 * Home grid cells: each shows its icon above its name, and a tap calls the home screen's handler
 * for that position.
 */
public class MenuGridAdapter extends BaseAdapter {
    private final HomeScreen homeScreen;
    private final Integer[] icons;
    private final String[] names;

    public MenuGridAdapter(HomeScreen homeScreen, Integer[] icons, String[] names) {
        this.homeScreen = homeScreen;
        this.icons = icons;
        this.names = names;
    }

    public int getCount() {
        // The count comes from icons, so names must be at least as long, or getView throws for the
        // later positions.
        return icons.length;
    }

    public Object getItem(int position) {
        return names[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the grid passes one, otherwise makes a new TextView.
        TextView cell = convertView == null ? new TextView(homeScreen) : (TextView) convertView;
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 16, 8, 16);
        // Puts the icon in the top drawable slot, above the text.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
        cell.setText(names[position]);
        // The listener is set on every bind, so a recycled cell always acts for its current
        // position.
        cell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Positions 0 to 5 each call one handler; any later position does nothing when
                // tapped.
                switch (position) {
                    case 0: homeScreen.onKundaliClicked(); break;
                    case 1: homeScreen.onMatchingClicked(); break;
                    case 2: homeScreen.onRashifalClicked(); break;
                    case 3: homeScreen.onMatrimonyClicked(); break;
                    case 4: homeScreen.onAstroShopClicked(); break;
                    case 5: homeScreen.onAskAstrologerClicked(); break;
                }
            }
        });
        return cell;
    }
}
