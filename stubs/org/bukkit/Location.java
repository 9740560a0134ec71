// Stand-in for the Spigot server API: where a player stands; no world is simulated.
package org.bukkit;

public class Location {
}
