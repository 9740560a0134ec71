// Stand-in for the Spigot server API: a menu's slots and title.
package org.bukkit.inventory;

public class Inventory {

    final String title;
    private final ItemStack[] items;

    public Inventory(int size, String title) {

        this.title = title;
        this.items = new ItemStack[size];
    }

    public int getSize() {

        return items.length;
    }

    public ItemStack getItem(int slot) {

        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {

        items[slot] = item;
    }

    /**
     * The title, then a line for each slot that holds an item.
     */
    public String toString() {

        StringBuilder text = new StringBuilder(title);

        for (int slot = 0; slot < items.length; slot++) {

            if (items[slot] != null) {

                text.append("\n    ").append(slot).append(": ").append(items[slot]);
            }
        }

        return text.toString();
    }
}
