/*
 * Handles clicks in the report menu that Gui builds, recognizing it by its configured title. A
 * click on one of the reason buttons recovers reporter and target from the names Gui wrote on
 * slots 3 and 5, closes the menu, and alerts staff with the button's name as the reason and its
 * lore as extra detail. The fields playerSender and playerTarget are set on each such click and
 * read by the getFixedMessage overloads for the %sender% and %target% placeholders.
 */
package DraneNor;

import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class EventManager implements Listener {

    Player playerSender, playerTarget;

    @EventHandler
    public void onClick(InventoryClickEvent e) {

        // Clicks on empty slots are ignored before the title is even compared.
        if (e.getCurrentItem() == null) return;

        // The config title is color-translated the same way Gui translates it when creating the
        // menu, so the two strings match whenever both come from the same config value.
        if (e.getView().getTitle().equals(getStringFromConfig("general_options.menu_options.menu_title"))) {

            // Cancelled for every click while this menu is open, including clicks in the player's
            // own inventory, so no item can be taken or moved.
            e.setCancelled(true);

            // Continues only for the menu's slots 19–25 and 28–34, which are the reason buttons Gui
            // places. Filler and info panes, and the player's own inventory below, return here.
            if ((e.getRawSlot() <= 18 || e.getRawSlot() >= 26) && (e.getRawSlot() <= 27 || e.getRawSlot() >= 35)) return;

            // Gui labels slot 3 as '&7Reporter:&a ' plus the name, color-translated; splitting on
            // spaces puts the name at index 1. Slot 5 follows the same pattern for the target, so
            // changing either label in Gui breaks this lookup.
            playerSender = Bukkit.getServer().getPlayerExact(e.getView().getItem(3).getItemMeta().getDisplayName().split(" ")[1].trim());

            playerTarget = Bukkit.getServer().getPlayerExact(e.getView().getItem(5).getItemMeta().getDisplayName().split(" ")[1].trim());

            ItemStack itemClicked = e.getCurrentItem();

            // The reason is the button's display name as stored, with its color codes already
            // translated.
            String reason = itemClicked.getItemMeta().getDisplayName();

            // Closed before the target check, so the menu closes even when the report is dropped.
            e.getWhoClicked().closeInventory();

            // The target may have left since the menu opened.
            if (playerTarget == null) {

                playerSender.sendMessage(getFixedMessage("messages_translation.invalid_target"));

                return;
            }

            FileConfiguration config = Main.getInstance().getConfig();

            // Same alert steps as CommandManager.sendReport, except that the chat alert uses
            // report_alert_gui and can include the button's lore.
            for (Player staff : Bukkit.getOnlinePlayers()) {

                if (staff.hasPermission("alphareports.receive.alerts")) {

                    if (Boolean.parseBoolean(config.getString("general_options.enable_sound_on_received_report"))) {

                        staff.playSound(staff.getLocation(), Sound.valueOf(config.getString("general_options.sound_name")), 0.3F, 1.7F);
                    }

                    if (Boolean.parseBoolean(config.getString("general_options.enable_title_on_received_report"))) {

                        staff.sendTitle(getFixedMessage("general_options.title_mainTitle", reason), getFixedMessage("general_options.title_subtitle", reason), Short.parseShort(config.getString("general_options.title_fadeIn")), Short.parseShort(config.getString("general_options.title_stay")), Short.parseShort(config.getString("general_options.title_fadeOut")));
                    }

                    if (Boolean.parseBoolean(config.getString("general_options.enable_actionbar_on_received_report"))) {

                        staff.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(getFixedMessage("general_options.actionbar_message", reason)));
                    }

                    // The button's lore, set by Gui from config, fills %moreInfo%.
                    staff.sendMessage(getFixedMessage("messages_translation.report_alert_gui", reason, itemClicked.getItemMeta().getLore()));
                }
            }

            playerSender.sendMessage(getFixedMessage("messages_translation.report_sent"));
        }
    }

    /**
     * Only translates '&' codes and fills no placeholders, which is what the title comparison
     * needs.
     */
    private String getStringFromConfig(String configKey) {

        String messageFromConfig = Main.getInstance().getConfig().getString(configKey);

        return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
    }

    /**
     * Fills %sender% and %target% only when present, reading the fields set by the last click,
     * then translates '&' codes.
     */
    public String getFixedMessage(String configKey) {

        String messageFromConfig = Main.getInstance().getConfig().getString(configKey);

        if (messageFromConfig.contains("%sender%")) {

            messageFromConfig = messageFromConfig.replaceAll("%sender%", playerSender.getName());
        }

        if (messageFromConfig.contains("%target%")) {

            messageFromConfig = messageFromConfig.replaceAll("%target%", playerTarget.getName());
        }

        return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
    }

    /**
     * Adds %reason%, filled with the clicked button's display name.
     */
    public String getFixedMessage(String configKey, String reason) {

        String messageFromConfig = Main.getInstance().getConfig().getString(configKey);

        if (messageFromConfig.contains("%sender%")) {

            messageFromConfig = messageFromConfig.replaceAll("%sender%", playerSender.getName());
        }

        if (messageFromConfig.contains("%target%")) {

            messageFromConfig = messageFromConfig.replaceAll("%target%", playerTarget.getName());
        }

        if (messageFromConfig.contains("%reason%")) {

            messageFromConfig = messageFromConfig.replaceAll("%reason%", reason);
        }

        return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
    }

    /**
     * Adds %moreInfo%, filled with the lore lines joined by fromListToString.
     */
    public String getFixedMessage(String configKey, String reason, List<String> moreInfo) {

        String messageFromConfig = Main.getInstance().getConfig().getString(configKey);

        if (messageFromConfig.contains("%sender%")) {

            messageFromConfig = messageFromConfig.replaceAll("%sender%", playerSender.getName());
        }

        if (messageFromConfig.contains("%target%")) {

            messageFromConfig = messageFromConfig.replaceAll("%target%", playerTarget.getName());
        }

        if (messageFromConfig.contains("%reason%")) {

            messageFromConfig = messageFromConfig.replaceAll("%reason%", reason);
        }

        if (messageFromConfig.contains("%moreInfo%")) {

            messageFromConfig = messageFromConfig.replaceAll("%moreInfo%", fromListToString(moreInfo));
        }

        return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
    }

    /**
     * Appends a space after each line, including the last: ['Flying', 'in survival'] gives 'Flying
     * in survival '. An empty list gives an empty string.
     */
    public String fromListToString(List<String> moreInfo) {

        StringBuilder moreInfoToString = new StringBuilder();

        for (String line : moreInfo) {

            moreInfoToString.append(line).append(" ");
        }

        return moreInfoToString.toString();
    }
}
