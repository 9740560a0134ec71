// Stand-in for the Spigot server API: the static door to the one running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {

    static Server server;

    public static Server getServer() {

        return server;
    }

    public static Collection<Player> getOnlinePlayers() {

        return server.getOnlinePlayers();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {

        return new Inventory(size, title);
    }
}
