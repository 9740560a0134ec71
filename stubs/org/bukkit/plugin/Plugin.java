// Stand-in for the Spigot server API: a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
}
