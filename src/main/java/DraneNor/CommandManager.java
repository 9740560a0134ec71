/*
 * Handles the AReport command: help and reload subcommands, a one-argument form that opens the
 * reason menu for a named online player, and a longer form that takes the remaining words as a
 * free-text reason and alerts staff at once. Both report forms run the same checks in the same
 * order (in-game sender, report permission, target online, target not exempt, not self, cooldown)
 * before anything is sent. The fields playerSender and playerTarget keep the last reporter and
 * target, and the getFixedMessage overloads read them to fill %sender% and %target%. Cooldowns are
 * counted in this instance's own CooldownManager.
 */
package DraneNor;

import java.util.regex.Matcher;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandManager implements CommandExecutor {

    /**
     * Shared between calls: set during a report and left holding the last reporter and target
     * afterwards, where message formatting below reads them for the %sender% and %target%
     * placeholders.
     */
    Player playerSender, playerTarget;

    /**
     * One tracker per CommandManager, so cooldowns counted here are kept apart from those of any
     * other instance.
     */
    private final CooldownManager cooldownManager = new CooldownManager();

    /**
     * Returns false after each refusal message and true once a subcommand or report is carried
     * out. Zero arguments, or a command name other than AReport, end at the unknown_arg message.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {

        if (cmd.getName().equalsIgnoreCase("AReport")) {

            // help and reload are tested before the player-name branch, so a single argument equal
            // to either word is always taken as that subcommand.
            if (args.length == 1 && args[0].equalsIgnoreCase("help")) {

                if (!sender.hasPermission("alphareports.help")) {

                    sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));

                    return false;
                }

                sender.sendMessage(getFixedMessage("messages_translation.command_list"));

                return true;
            }

            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {

                if (!sender.hasPermission("alphareports.reload")) {

                    sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));

                    return false;
                }

                // Runs before the confirmation is built, so the plugin_reload text is looked up
                // after Main.onReload has finished.
                Main.onReload();

                sender.sendMessage(getFixedMessage("messages_translation.plugin_reload"));

                return true;
            }

            if (args.length == 1) {

                // Checked before anything else in this branch because the cast to Player further
                // down would fail for the console.
                if (sender instanceof ConsoleCommandSender) {

                    sender.sendMessage("AlphaReport+: Command in-game only.");

                    return false;
                }

                if (!sender.hasPermission("alphareports.report")) {

                    sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));

                    return false;
                }

                // getPlayerExact matches only an online player with exactly this name; an offline
                // player or a partial name gives null.
                playerTarget = Bukkit.getServer().getPlayerExact(args[0]);

                if (playerTarget == null) {

                    sender.sendMessage(getFixedMessage("messages_translation.invalid_target"));

                    return false;
                }

                // The exemption is a permission held by the target, not by the sender.
                if (playerTarget.hasPermission("alphareports.bypass.reports.fromother")) {

                    sender.sendMessage(getFixedMessage("messages_translation.target_bypass"));

                    return false;
                }

                // Names are compared ignoring case.
                if (playerTarget.getName().equalsIgnoreCase(sender.getName())) {

                    sender.sendMessage(getFixedMessage("messages_translation.yourself_report"));

                    return false;
                }

                playerSender = (Player) sender;

                // Last check because hasCooldown both tests and starts the cooldown; placed after
                // every other refusal, a rejected attempt never starts one. In this branch the
                // cooldown starts as soon as the menu opens, whether or not a reason is then
                // clicked.
                if (hasCooldown(playerSender))
                    return false;

                // Clicks in the menu are handled by EventManager, which reads reporter and target
                // back from the menu's own items rather than from these fields.
                Gui gui = new Gui(playerSender, playerTarget);

                gui.open();

                return true;
            }

            // The first argument is the target and every later argument is a word of the reason.
            if (args.length >= 2) {

                if (sender instanceof ConsoleCommandSender) {

                    sender.sendMessage("AlphaReport+: Command in-game only.");

                    return false;
                }

                if (!sender.hasPermission("alphareports.report")) {

                    sender.sendMessage(getFixedMessage("messages_translation.permission_denied"));

                    return false;
                }

                playerTarget = Bukkit.getServer().getPlayerExact(args[0]);

                if (playerTarget == null) {

                    sender.sendMessage(getFixedMessage("messages_translation.invalid_target"));

                    return false;
                }

                if (playerTarget.hasPermission("alphareports.bypass.reports.fromother")) {

                    sender.sendMessage(getFixedMessage("messages_translation.target_bypass"));

                    return false;
                }

                if (playerTarget.getName().equalsIgnoreCase(sender.getName())) {

                    sender.sendMessage(getFixedMessage("messages_translation.yourself_report"));

                    return false;
                }

                playerSender = (Player) sender;

                if (hasCooldown(playerSender))
                    return false;

                // Example: args [Steve, fly, hack] appends 'fly ' and then 'hack ', giving 'fly
                // hack '.
                StringBuilder reason = new StringBuilder();

                for (int i = 1; i < args.length; i++) {

                    reason.append(args[i]).append(" ");
                }

                // The substring drops the trailing space, giving 'fly hack'; with two or more
                // arguments the builder is never empty, so the index stays in range. Every '&' is
                // removed so player text carries no codes for the later '&' color translation to
                // apply.
                sendReport(reason.toString().substring(0, reason.length() - 1).replaceAll("&", ""));

                return true;
            }
        }

        sender.sendMessage(getFixedMessage("messages_translation.unknown_arg"));

        return false;
    }

    /**
     * Alerts every online player holding alphareports.receive.alerts; for each one, sound, title
     * and action bar are added only when their config switch parses as true, while the chat alert
     * is always sent. Ends by confirming to playerSender, so that field must hold the reporter
     * when this is called.
     */
    public void sendReport(String reason) {

        FileConfiguration config = Main.getInstance().getConfig();

        for (Player staff : Bukkit.getOnlinePlayers()) {

            if (staff.hasPermission("alphareports.receive.alerts")) {

                // Boolean.parseBoolean yields true only for the text 'true' in any letter case;
                // anything else, or a missing key, counts as off.
                if (Boolean.parseBoolean(config.getString("general_options.enable_sound_on_received_report"))) {

                    // sound_name must be the exact name of a Sound constant, or valueOf throws.
                    staff.playSound(staff.getLocation(), Sound.valueOf(config.getString("general_options.sound_name")), 0.3F, 1.7F);
                }

                if (Boolean.parseBoolean(config.getString("general_options.enable_title_on_received_report"))) {

                    // Fade-in, stay and fade-out are stored as text and parsed as shorts before
                    // being passed on as tick counts; a non-numeric value throws.
                    staff.sendTitle(getFixedMessage("general_options.title_mainTitle", reason), getFixedMessage("general_options.title_subtitle", reason), Short.parseShort(config.getString("general_options.title_fadeIn")), Short.parseShort(config.getString("general_options.title_stay")), Short.parseShort(config.getString("general_options.title_fadeOut")));
                }

                if (Boolean.parseBoolean(config.getString("general_options.enable_actionbar_on_received_report"))) {

                    staff.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(getFixedMessage("general_options.actionbar_message", reason)));
                }

                staff.sendMessage(getFixedMessage("messages_translation.report_alert_noGui", reason));
            }
        }

        playerSender.sendMessage(getFixedMessage("messages_translation.report_sent"));
    }

    /**
     * Looks up the text at configKey, fills %sender% and %target% from the shared fields, then
     * turns '&' codes into color codes. Each replacement runs only when its placeholder is
     * present, so a field is read only when the message uses it.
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
     * Same steps as the one-argument version plus %reason%. Example: 'Report: %target% for
     * %reason%' with target Steve and reason 'fly hack' becomes 'Report: Steve for fly hack'
     * before color translation.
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

            // The reason is typed by players, so '$' and '\' must not be read as group references
            messageFromConfig = messageFromConfig.replaceAll("%reason%", Matcher.quoteReplacement(reason));
        }

        return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
    }

    /**
     * Returns true, after telling the player the seconds left, while a cooldown is still running.
     * Otherwise returns false and, unless the player has the bypass permission or cooldowns are
     * off in config, starts a new cooldown of DEFAULT_COOLDOWN seconds, so a false result also
     * uses up the cooldown.
     */
    private boolean hasCooldown(Player playerSender) {

        if (!playerSender.hasPermission("alphareports.bypass.cooldown")) {

            if (Boolean.parseBoolean(Main.getInstance().getConfig().getString("general_options.enable_cooldown"))) {

                int timeLeft = cooldownManager.getCooldown(playerSender.getUniqueId());

                if (timeLeft > 0) {

                    playerSender.sendMessage(getFixedCooldownMessage("messages_translation.cooldown_alert", timeLeft));

                    return true;
                }

                // Stored before the countdown task starts because that task reads this value on
                // its first run.
                cooldownManager.setCooldown(playerSender.getUniqueId(), CooldownManager.DEFAULT_COOLDOWN);

                cooldownManager.startCooldown(playerSender);
            }
        }

        return false;
    }

    /**
     * Example: timeLeft 7 turns %cooldown% into '7 seconds'. No %sender% or %target% is filled
     * here.
     */
    public String getFixedCooldownMessage(String configKey, int timeLeft) {

        String messageFromConfig = Main.getInstance().getConfig().getString(configKey);

        if (messageFromConfig.contains("%cooldown%")) {

            messageFromConfig = messageFromConfig.replaceAll("%cooldown%", (timeLeft + " seconds"));
        }

        return ChatColor.translateAlternateColorCodes('&', messageFromConfig);
    }
}
