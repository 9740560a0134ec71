// Stand-in for the Spigot server API: a player's click on a raw slot of the view they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final InventoryView view;
    private final int rawSlot;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, Player whoClicked) {

        this.view = view;
        this.rawSlot = rawSlot;
        this.whoClicked = whoClicked;
    }

    public ItemStack getCurrentItem() {

        return view.getItem(rawSlot);
    }

    public InventoryView getView() {

        return view;
    }

    public int getRawSlot() {

        return rawSlot;
    }

    public Player getWhoClicked() {

        return whoClicked;
    }

    public boolean isCancelled() {

        return cancelled;
    }

    /**
     * Only stores the flag here; in Spigot a cancelled click also keeps the clicked item from
     * moving.
     */
    public void setCancelled(boolean cancelled) {

        this.cancelled = cancelled;
    }
}
