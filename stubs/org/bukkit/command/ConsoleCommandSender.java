// Stand-in for the Spigot server API: the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
