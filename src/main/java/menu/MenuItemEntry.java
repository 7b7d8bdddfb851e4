/*
 * A mutable bean whose title starts null and whose icon and id start at 0. ActionPopupMenu reads
 * title and icon to build a row and passes the whole entry back on a tap.
 */
package menu;

/**
 * One row of the options menu: its title, its icon (a drawable resource, 0 for none) and the id the
 * listener switches on.
 */
public class MenuItemEntry {
    private String title;
    private int icon;
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
