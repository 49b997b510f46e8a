// Stand-in for Bukkit's JavaPlugin, filled in by the server stand-in before onEnable.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Unlike Bukkit's, getConfig here sets no defaults from the jar's config.yml.
 */
public abstract class JavaPlugin {

	public YamlConfiguration description;
	public File dataFolder;
	public final Map<String, Command> commands = new HashMap<>();
	private YamlConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public YamlConfiguration getDescription() {
		return description;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getString("name"));
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	private File configFile() {
		return new File(dataFolder, "config.yml");
	}

	public void saveDefaultConfig() {
		if (!configFile().exists()) {
			try {
				Files.copy(getClass().getClassLoader().getResourceAsStream("config.yml"), configFile().toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void reloadConfig() {
		// A missing config.yml throws UncheckedIOException here, where Bukkit would load an empty
		// config.
		try (InputStream in = new FileInputStream(configFile())) {
			config = new YamlConfiguration(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
