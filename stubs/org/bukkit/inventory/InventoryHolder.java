// Stand-in for the Spigot server API: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
