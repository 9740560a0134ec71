// Stand-in for the Spigot server API: a plug-in's main class, with its folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private File configFile;
    private FileConfiguration config;

    /**
     * Called by the server when it loads the plug-in, before onEnable.
     */
    public void init(Server server, File dataFolder) {

        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public Server getServer() {

        return server;
    }

    public PluginCommand getCommand(String name) {

        return server.getPluginCommand(name);
    }

    public FileConfiguration getConfig() {

        if (config == null) {

            reloadConfig();
        }

        return config;
    }

    public void reloadConfig() {

        config = new FileConfiguration(configFile);
    }

    /**
     * Copies the packaged config.yml into the plug-in's folder when no file is there yet.
     */
    public void saveDefaultConfig() {

        if (configFile.exists()) return;

        try (InputStream packaged = getClass().getClassLoader().getResourceAsStream("config.yml")) {

            configFile.getParentFile().mkdirs();

            Files.copy(packaged, configFile.toPath());

        } catch (IOException e) {

            throw new UncheckedIOException(e);
        }
    }
}
