// Stand-in for the Spigot server API and for the Minecraft server that hosts a plug-in: it loads
// the plug-in from plugin.yml, lets players join, dispatches typed commands, fires menu clicks and
// runs scheduled tasks on ticks, all on one thread. main() drives it from lines on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private static final String END = new String();

    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public final List<String> consoleReceived = new ArrayList<>();

    public final ConsoleCommandSender console = new ConsoleCommandSender() {

        public String getName() {

            return "CONSOLE";
        }

        public boolean hasPermission(String permission) {

            return true;
        }

        public void sendMessage(String message) {

            consoleReceived.add(message);

            System.out.println("[console] " + message);
        }
    };

    private final List<Player> players = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    /**
     * Loads the plug-in whose plugin.yml is on the classpath, in a class loader of its own as a
     * server does, with its folder in folder/plugins/<name>, and enables it.
     */
    @SuppressWarnings("unchecked")
    public Server(File folder) throws Exception {

        Bukkit.server = this;

        URL descriptionUrl = Server.class.getClassLoader().getResource("plugin.yml");
        Map<String, Object> description;

        try (InputStream in = descriptionUrl.openStream()) {

            description = new Yaml().load(in);
        }

        String main = (String) description.get("main");
        String ownPackage = main.substring(0, main.lastIndexOf('.') + 1);

        ClassLoader loader = new URLClassLoader(new URL[] {new URL(descriptionUrl, ".")}, Server.class.getClassLoader()) {

            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {

                if (!name.startsWith(ownPackage)) return super.loadClass(name, resolve);

                synchronized (getClassLoadingLock(name)) {

                    Class<?> loaded = findLoadedClass(name);

                    return loaded != null ? loaded : findClass(name);
                }
            }
        };

        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, options) -> commands.put(name.toLowerCase(), new PluginCommand(name, options.get("usage"))));

        JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();

        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
    }

    public List<Player> getOnlinePlayers() {

        return players;
    }

    /**
     * The online player with this whole name, without regard to case, or null.
     */
    public Player getPlayerExact(String name) {

        for (Player player : players) {

            if (player.getName().equalsIgnoreCase(name)) return player;
        }

        return null;
    }

    public PluginManager getPluginManager() {

        return pluginManager;
    }

    public PluginCommand getPluginCommand(String name) {

        return commands.get(name.toLowerCase());
    }

    public Player join(String name, String... permissions) {

        Player player = new Player(name, permissions);

        players.add(player);

        return player;
    }

    public void quit(Player player) {

        players.remove(player);
    }

    /**
     * Runs the command that the line's first word names; false when no plug-in declares it. When
     * the executor returns false the sender is shown the command's usage, as on a real server.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {

        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);

        if (command == null) return false;

        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {

            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }

        return true;
    }

    /**
     * Fires a click on a raw slot of the view that the player has open, where the slots after the
     * menu's are those of the player's own inventory; null when no menu is open.
     */
    public InventoryClickEvent click(Player player, int slot) {

        InventoryView view = player.getOpenInventory();

        if (view == null) return null;

        InventoryClickEvent event = new InventoryClickEvent(view, slot, player);

        pluginManager.callEvent(event);

        return event;
    }

    public void tick() {

        for (BukkitRunnable task : new ArrayList<>(tasks)) {

            if (!task.tick()) tasks.remove(task);
        }
    }

    /**
     * Acts on one typed line: "join <name> [permission ...]", "console <command line>",
     * "<name> click <slot>" or "<name> <command line>".
     */
    public void type(String line) {

        if (line.isBlank()) return;

        String[] words = line.split(" ");

        if (words[0].equals("join")) {

            join(words[1], Arrays.copyOfRange(words, 2, words.length));

            return;
        }

        CommandSender sender = words[0].equals("console") ? console : getPlayerExact(words[0]);

        if (sender == null) {

            System.out.println(words[0] + " is not online.");

        } else if (words.length == 3 && words[1].equals("click") && sender instanceof Player player) {

            if (click(player, Integer.parseInt(words[2])) == null) System.out.println(words[0] + " has no menu open.");

        } else if (!dispatchCommand(sender, line.substring(words[0].length() + 1))) {

            System.out.println("Unknown command: " + words[1]);
        }
    }

    /**
     * Starts a server on the folder it is run from, then acts on each line of standard input
     * until it ends, ticking 20 times a second in between.
     */
    public static void main(String[] args) throws Exception {

        Server server = new Server(new File("."));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();

        Thread reader = new Thread(() -> {

            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);

            lines.add(END);
        });

        reader.setDaemon(true);
        reader.start();

        long nextTick = System.nanoTime();

        for (String line; (line = lines.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS)) != END; ) {

            if (line == null) {

                server.tick();

                nextTick += 50_000_000L;

                continue;
            }

            try {

                server.type(line);

            } catch (RuntimeException e) {

                System.out.println("Could not act on \"" + line + "\": " + e);
            }
        }
    }
}
