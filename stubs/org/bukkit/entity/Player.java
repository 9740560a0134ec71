// Stand-in for the Spigot server API: an online player. What the player is sent is kept in
// order in received and printed as one line "[name] ...".
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {

    public final List<String> received = new ArrayList<>();

    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final Set<String> permissions;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private InventoryView openInventory;

    public Player(String name, String... permissions) {

        this.name = name;
        this.permissions = Set.of(permissions);
    }

    public String getName() {

        return name;
    }

    public UUID getUniqueId() {

        return uniqueId;
    }

    public boolean hasPermission(String permission) {

        return permissions.contains(permission);
    }

    public Location getLocation() {

        // A new empty Location on each call, unlike Spigot, which gives the player's actual
        // position in a world.
        return new Location();
    }

    public void sendMessage(String message) {

        receive(message);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {

        receive("sound " + sound);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {

        receive("title " + title + " | " + subtitle);
    }

    public Spigot spigot() {

        return new Spigot();
    }

    public Inventory getInventory() {

        return inventory;
    }

    public InventoryView openInventory(Inventory inventory) {

        openInventory = new InventoryView(inventory, this.inventory);

        receive("menu " + inventory);

        return openInventory;
    }

    /**
     * The menu this player has open, or null.
     */
    public InventoryView getOpenInventory() {

        // Null after closeInventory or before any menu opens in this stub, whereas Spigot never
        // returns null here and gives the view of the player's own inventory instead.
        return openInventory;
    }

    public void closeInventory() {

        openInventory = null;

        receive("menu closed");
    }

    private void receive(String line) {

        received.add(line);

        System.out.println("[" + name + "] " + line);
    }

    public class Spigot {

        public void sendMessage(ChatMessageType type, BaseComponent... components) {

            receive(type + " " + BaseComponent.toLegacyText(components));
        }
    }
}
