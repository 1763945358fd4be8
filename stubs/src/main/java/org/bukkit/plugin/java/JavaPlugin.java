// Stand-in for the Bukkit API. The stand-in server sets the data folder.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	File dataFolder;
	private FileConfiguration config;

	public FileConfiguration getConfig() {
		// Ignores any config.yml bundled with the plugin, which Bukkit loads as defaults.
		if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}

	public void saveConfig() { getConfig().save(); }
	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
