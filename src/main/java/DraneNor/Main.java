package DraneNor;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    private static Main instance;

    public void onEnable() {

        instance = this;

        // CooldownManager reads config.yml when its class loads, so the file must be in place
        // before the CommandManager is created.
        saveDefaultConfig();

        getCommand("areport").setExecutor(new CommandManager());

        getServer().getPluginManager().registerEvents(new EventManager(), this);
    }

    public static Main getInstance() {

        return instance;
    }

    public static void onReload() {

        instance.reloadConfig();

        CooldownManager.DEFAULT_COOLDOWN = Integer.parseInt(instance.getConfig().getString("general_options.cooldown_seconds"));
    }
}
