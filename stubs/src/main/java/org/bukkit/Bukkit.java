// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.StandInServer;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	public static PluginManager getPluginManager() { return StandInServer.running; }
	public static BukkitScheduler getScheduler() { return StandInServer.running; }
	/**
	 * Makes unknown worlds, where Bukkit returns null.
	 */
	public static World getWorld(String name) { return StandInServer.running.getWorld(name); }
}
