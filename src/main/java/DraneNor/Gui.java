/*
 * Builds and shows the 45-slot report menu for one reporter and one target. Slot 3 names the
 * reporter and slot 5 the target, slot 4 is a config-defined info item, slots 19–25 and 28–34 hold
 * the reason buttons defined under menu_options, and every other slot gets a black filler pane,
 * after which slot 0 is replaced by a gray credit pane. EventManager depends on this layout: it
 * matches the menu by title, accepts clicks only in the two reason rows and reads both player
 * names back from slots 3 and 5.
 */
package DraneNor;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Gui {

    /**
     * Set once at construction; open uses them only for the two name panes and to choose who sees
     * the menu.
     */
    private Player player, target;

    public Gui(Player player, Player target) {

        this.player = player;
        this.target = target;
    }

    /**
     * Builds one item of the given material and amount with display name and lore set on its meta;
     * the meta has to be written back with setItemMeta for the changes to reach the item.
     */
    public ItemStack newButton(Material id, int amount, List<String> lore, String displayName) {

        ItemStack item = new ItemStack(id, amount);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(displayName);
        meta.setLore(lore);
        item.setItemMeta(meta);

        return item;
    }

    public void open() {

        // No holder is given, so the title is the only thing EventManager uses to recognize this
        // menu; it comes from the same config key EventManager compares against.
        Inventory inventory = Bukkit.createInventory(null, 45, getStringFromConfig("general_options.menu_options.menu_title"));

        // Each material value must be the exact name of a Material constant, or valueOf throws and
        // the menu is never opened.
        inventory.setItem(4, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_info.material")), 1, getLoreFromConfig("general_options.menu_options.item_info.lore"), getStringFromConfig("general_options.menu_options.item_info.displayname")));
        // The name must stay the second space-separated word of this display name, since
        // EventManager splits on spaces and takes index 1; player names contain no spaces, so the
        // split is unambiguous.
        inventory.setItem(3, newButton(Material.GREEN_STAINED_GLASS_PANE, 1, getLoreFromString("&7"), ChatColor.translateAlternateColorCodes('&', "&7Reporter:&a " + player.getName())));
        inventory.setItem(5, newButton(Material.RED_STAINED_GLASS_PANE, 1, getLoreFromString("&7"), ChatColor.translateAlternateColorCodes('&', "&7Reported:&c " + target.getName())));

        // Config keys are numbered one above the slot: item_20 goes in slot 19 and item_35 in slot
        // 34.
        inventory.setItem(19, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_20.material")), 1, getLoreFromConfig("general_options.menu_options.item_20.lore"), getStringFromConfig("general_options.menu_options.item_20.displayname")));
        inventory.setItem(20, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_21.material")), 1, getLoreFromConfig("general_options.menu_options.item_21.lore"),  getStringFromConfig("general_options.menu_options.item_21.displayname")));
        inventory.setItem(21, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_22.material")), 1, getLoreFromConfig("general_options.menu_options.item_22.lore"), getStringFromConfig("general_options.menu_options.item_22.displayname")));
        inventory.setItem(22, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_23.material")), 1, getLoreFromConfig("general_options.menu_options.item_23.lore"), getStringFromConfig("general_options.menu_options.item_23.displayname")));
        inventory.setItem(23, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_24.material")), 1, getLoreFromConfig("general_options.menu_options.item_24.lore"), getStringFromConfig("general_options.menu_options.item_24.displayname")));
        inventory.setItem(24, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_25.material")), 1, getLoreFromConfig("general_options.menu_options.item_25.lore"), getStringFromConfig("general_options.menu_options.item_25.displayname")));
        inventory.setItem(25, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_26.material")), 1, getLoreFromConfig("general_options.menu_options.item_26.lore"), getStringFromConfig("general_options.menu_options.item_26.displayname")));

        inventory.setItem(28, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_29.material")), 1, getLoreFromConfig("general_options.menu_options.item_29.lore"), getStringFromConfig("general_options.menu_options.item_29.displayname")));
        inventory.setItem(29, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_30.material")), 1, getLoreFromConfig("general_options.menu_options.item_30.lore"), getStringFromConfig("general_options.menu_options.item_30.displayname")));
        inventory.setItem(30, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_31.material")), 1, getLoreFromConfig("general_options.menu_options.item_31.lore"), getStringFromConfig("general_options.menu_options.item_31.displayname")));
        inventory.setItem(31, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_32.material")), 1, getLoreFromConfig("general_options.menu_options.item_32.lore"), getStringFromConfig("general_options.menu_options.item_32.displayname")));
        inventory.setItem(32, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_33.material")), 1, getLoreFromConfig("general_options.menu_options.item_33.lore"), getStringFromConfig("general_options.menu_options.item_33.displayname")));
        inventory.setItem(33, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_34.material")), 1, getLoreFromConfig("general_options.menu_options.item_34.lore"), getStringFromConfig("general_options.menu_options.item_34.displayname")));
        inventory.setItem(34, newButton(Material.valueOf(Main.getInstance().getConfig().getString("general_options.menu_options.item_35.material")), 1, getLoreFromConfig("general_options.menu_options.item_35.lore"), getStringFromConfig("general_options.menu_options.item_35.displayname")));

        // The condition holds for slots 0–2, 6–18, 26–27 and 35–44, so the info, name and reason
        // slots keep what was set above.
        for (int i = 0; i < 45; i++) {

            if ((i != 4 && i != 3 && i != 5 && i < 19) || (i > 25 && i < 28) || i > 34) {

                inventory.setItem(i, newButton(Material.BLACK_STAINED_GLASS_PANE, 1, getLoreFromString(" "), " "));
            }
        }

        // Must come after the loop, which also fills slot 0 and would otherwise replace this pane.
        inventory.setItem(0, newButton(Material.GRAY_STAINED_GLASS_PANE, 1, getLoreFromString("&7&nAlphaReports+"), ChatColor.translateAlternateColorCodes('&', "&7Plugin powered by")));

        player.openInventory(inventory);
    }

    /**
     * Translates '&' codes in each line of the configured list and returns them in a new list.
     */
    private List<String> getLoreFromConfig(String configKey) {

        List<String> startMessageFromConfig = Main.getInstance().getConfig().getStringList(configKey);

        List<String> endMessageFromConfig = new ArrayList<>();

        for (String lore: startMessageFromConfig) {

            endMessageFromConfig.add(ChatColor.translateAlternateColorCodes('&', lore));
        }

        return endMessageFromConfig;
    }

    /**
     * Wraps one line, translated the same way, into a single-element lore list.
     */
    private List<String> getLoreFromString(String lore) {

        List<String> loreList = new ArrayList<>();

        loreList.add(ChatColor.translateAlternateColorCodes('&', lore));

        return loreList;
    }

    /**
     * Only '&' translation, matching EventManager's version so both produce the same title string.
     */
    private String getStringFromConfig(String configKey) {

        String messageFromConfig = Main.getInstance().getConfig().getString(configKey);

        return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
    }
}
