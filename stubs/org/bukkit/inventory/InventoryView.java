// Stand-in for the Spigot server API: the menu that a player has open.
package org.bukkit.inventory;

public class InventoryView {

    private final Inventory inventory;

    public InventoryView(Inventory inventory) {

        this.inventory = inventory;
    }

    public String getTitle() {

        return inventory.title;
    }

    public ItemStack getItem(int slot) {

        return inventory.getItem(slot);
    }
}
