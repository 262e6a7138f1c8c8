package dialogsheet;

import android.view.MenuItem;

/** Receives the items picked from a menu sheet. */
public interface MenuHost {
    void onMenuItemSelected(DialogSheet sheet, MenuItem item);

    void onPrepareMenu(DialogSheet sheet);

    void onMenuClosed(DialogSheet sheet);
}
