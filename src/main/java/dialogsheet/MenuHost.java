package dialogsheet;

import android.view.MenuItem;

/** Receives the items picked from a menu sheet. */
public interface MenuHost {
    void onMenuItemSelected(MenuHostOwner menuHost, MenuItem item);

    void onPrepareMenu(MenuHostOwner menuHost);

    void onMenuClosed(MenuHostOwner menuHost);
}
