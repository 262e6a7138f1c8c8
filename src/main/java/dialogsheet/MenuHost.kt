package dialogsheet

import android.view.MenuItem

/** Receives the items picked from a menu sheet. */
interface MenuHost {
    fun onMenuItemSelected(menuHost: MenuHostOwner, item: MenuItem)

    fun onPrepareMenu(menuHost: MenuHostOwner)

    fun onMenuClosed(menuHost: MenuHostOwner)
}
