/*
 * Tracks seconds left per player UUID, where a missing entry means no cooldown. setCooldown stores
 * a value and startCooldown then counts it down once a second on the server scheduler until it
 * reaches zero and the entry is removed.
 */
package DraneNor;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CooldownManager {

    private final HashMap<UUID, Integer> cooldowns = new HashMap<>();

    //value is read when this class is loaded, and again by Main.onReload after config.yml is reloaded.
    public static int DEFAULT_COOLDOWN = Integer.parseInt(Main.getInstance().getConfig().getString("general_options.cooldown_seconds"));

    public void startCooldown(Player playerSender) {

        new BukkitRunnable() {

            // Runs every 20 ticks after a 20-tick delay. Example: from 3 it stores 2, then 1, then
            // 0, which removes the entry, and the task cancels itself.
            public void run() {

                int timeLeft = getCooldown(playerSender.getUniqueId());

                setCooldown(playerSender.getUniqueId(), --timeLeft);

                if (timeLeft == 0) {

                    cancel();
                }
            }
        }.runTaskTimer(Main.getInstance(), 20L, 20L);
    }

    /**
     * Any time below 1 deletes the entry instead of storing it, so the map only ever holds
     * positive counts.
     */
    public void setCooldown(UUID player, int time) {

        if (time < 1) {

            cooldowns.remove(player);

        } else {

            cooldowns.put(player, time);
        }
    }

    public int getCooldown(UUID player) {

        return cooldowns.getOrDefault(player, 0);
    }
}
