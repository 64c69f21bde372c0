// Stand-in for the Google Cast framework, which the registry here does not serve: only the members
// this app calls; Cast finds no device, so the route button's menu item is hidden, as a real
// Cast button is when no device is around.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class CastButtonFactory {
    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        item.setVisible(false);
        return item;
    }
}
