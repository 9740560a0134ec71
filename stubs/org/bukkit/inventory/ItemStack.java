// Stand-in for the Spigot server API: a stack of items of one material.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private final int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type, int amount) {

        this.type = type;
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {

        return meta;
    }

    public void setItemMeta(ItemMeta meta) {

        this.meta = meta;
    }

    public String toString() {

        return amount + " " + type + " \"" + meta.getDisplayName() + "\" " + meta.getLore();
    }
}
