// Stand-in for the Spigot server API: a player's click on a slot of the menu they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final InventoryView view;
    private final int slot;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int slot, Player whoClicked) {

        this.view = view;
        this.slot = slot;
        this.whoClicked = whoClicked;
    }

    public ItemStack getCurrentItem() {

        return view.getItem(slot);
    }

    public InventoryView getView() {

        return view;
    }

    public int getSlot() {

        return slot;
    }

    public Player getWhoClicked() {

        return whoClicked;
    }

    public boolean isCancelled() {

        return cancelled;
    }

    public void setCancelled(boolean cancelled) {

        this.cancelled = cancelled;
    }
}
