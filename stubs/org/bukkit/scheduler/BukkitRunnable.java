// Stand-in for the Spigot server API: a task that the server runs on its ticks, 20 to a second.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private long wait, period;
    private boolean cancelled;

    public void runTaskTimer(Plugin plugin, long delay, long period) {

        this.wait = delay;
        this.period = period;

        Bukkit.getServer().tasks.add(this);
    }

    public void cancel() {

        cancelled = true;
    }

    /**
     * Called by the server on each tick; runs the task when its wait is over. False once cancelled.
     */
    public boolean tick() {

        if (!cancelled && --wait <= 0) {

            wait = period;

            run();
        }

        return !cancelled;
    }
}
