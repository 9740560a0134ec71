// Stand-in for the Spigot server API: the menu that a player has open, above the player's own
// inventory. Raw slots number the menu's slots first, then those of the player's inventory.
package org.bukkit.inventory;

public class InventoryView {

    private final Inventory inventory;
    private final Inventory bottom;

    public InventoryView(Inventory inventory, Inventory bottom) {

        this.inventory = inventory;
        this.bottom = bottom;
    }

    public String getTitle() {

        return inventory.title;
    }

    public ItemStack getItem(int rawSlot) {

        return rawSlot < inventory.getSize() ? inventory.getItem(rawSlot) : bottom.getItem(rawSlot - inventory.getSize());
    }
}
