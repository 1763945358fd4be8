/*
 * Lets a player save one home location with /sethome and return to it with /home after a delay.
 * Homes are kept in the plugin config under the player's UUID, next to the prefix, messages and
 * delay. /home adds the player to the static pending list and schedules a task. That task
 * teleports only if the player is still listed, so MoveListener removing them on movement cancels
 * the trip.
 */
package me.landevo.sethome;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SetHome extends JavaPlugin {
	
	/**
	 * Set in onEnable; Prefix and Messages read the config through it via getInstance.
	 */
	public static SetHome instance;
	
	/**
	 * Players waiting for a scheduled /home teleport. It is shared with MoveListener and loses a
	 * player when they are teleported or when they move.
	 */
	public static ArrayList<Player> pending = new ArrayList<>();
	
	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(new MoveListener(), this);
		instance = this;
		loadConfig();
	}
	
	public void onDisable() {
	}
	
	/**
	 * Defaults are copied into the saved config only for keys it lacks, so edited values survive a
	 * restart.
	 */
	public void loadConfig() {
		getConfig().addDefault("prefix", "&7[&6SetHome&7]");
		// Seconds before /home teleports; converted to ticks when scheduling.
		getConfig().addDefault("delay-to-teleport", 3);
		getConfig().addDefault("no-permission-message", "&4Sorry but you are not allowed to use this command!");
		getConfig().addDefault("message-when-moved-while-teleport", "&4Sorry but you moved during the teleport!");
		getConfig().addDefault("message-when-already-typed-home", "&4Sorry but you have already typed /home!");
		getConfig().addDefault("message-when-executes-home-but-no-home-has-been-set", "&4Sorry but you haven't set your home yet! Type /sethome to set your home!");
		getConfig().addDefault("message-when-executes-home", "&7You will be teleorted in 3 seconds. Do not move until you have been teleported!");
		getConfig().addDefault("message-when-player-teleported-to-home", "&aYou are back at your home.");
		getConfig().addDefault("message-when-player-set-home", "&aYou have set your home. Type /home to get back to your home");
		getConfig().addDefault("message-when-too-much-arguments-at-command", "&4Too much arguments!");
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	public static SetHome getInstance() {
		return instance;
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(Prefix.get() + "You are not allowed to set/go the home!");
			return true;
		}else {
			Player p = (Player) sender;
			if(cmd.getName().equalsIgnoreCase("sethome")) {
				if(args.length >= 1) {
					Messages.sendMessage(p, Messages.ERR_TOO_MUCH_ARGS);
					return true;
				}
				if(!p.hasPermission("home.sety")) {
					Messages.sendMessage(p, Messages.NO_PERM);
					return true;
				}
				String w = p.getWorld().getName();
				// Stored as <uuid>.world, <uuid>.x and so on, so a second /sethome overwrites the
				// previous home.
				getConfig().set(p.getUniqueId() + ".world", w);
				getConfig().set(p.getUniqueId() + ".x", p.getLocation().getX());
				getConfig().set(p.getUniqueId() + ".y", p.getLocation().getY());
				getConfig().set(p.getUniqueId() + ".z", p.getLocation().getZ());
				// Yaw and pitch are floats; they are widened to double here and narrowed back when
				// teleporting.
				getConfig().set(p.getUniqueId() + ".yaw", (double) p.getLocation().getYaw());
				getConfig().set(p.getUniqueId() + ".pitch", (double) p.getLocation().getPitch());
				saveConfig();
				Messages.sendMessage(p, Messages.MSG_SET_HOME);
			}
			if(cmd.getName().equalsIgnoreCase("home")) {
				if(args.length >= 1) {
					Messages.sendMessage(p, Messages.ERR_TOO_MUCH_ARGS);
					return true;
				}
				if(args.length == 0) {
					if(!p.hasPermission("home.use")) {
						Messages.sendMessage(p, Messages.NO_PERM);
						return true;
					}
					// getString returns null when a key is absent, so any missing part of the home
					// sends NO_WORLD_SET.
					if (getInstance().getConfig().getString(p.getUniqueId() + ".world") == null
							|| getInstance().getConfig().getString(p.getUniqueId() + ".x") == null
							|| getInstance().getConfig().getString(p.getUniqueId() + ".y") == null
							|| getInstance().getConfig().getString(p.getUniqueId() + ".z") == null
							|| getInstance().getConfig().getString(p.getUniqueId() + ".yaw") == null
							|| getInstance().getConfig().getString(p.getUniqueId() + ".pitch") == null) {
						Messages.sendMessage(p, Messages.NO_WORLD_SET);
						return true;
					}
					// Refuses a second /home while the player is still listed as pending.
					if(pending.contains(p)) {
						Messages.sendMessage(p, Messages.MSG_WATH);
						return true;
					}
					pending.add(p);
					Messages.sendMessage(p, Messages.MSG_WTP);
					// The delay is delay-to-teleport times 20 ticks, so the default 3 becomes 60
					// ticks, which is three seconds at the normal 20 ticks per second.
					Bukkit.getScheduler().runTaskLater(this, new Runnable() {
						public void run() {
							// This is false when MoveListener removed the player during the delay,
							// and then nothing happens.
							if(pending.contains(p)){
							String w = getInstance().getConfig().getString(p.getUniqueId() + ".world");
							double x = getInstance().getConfig().getDouble(p.getUniqueId() + ".x");
							double y = getInstance().getConfig().getDouble(p.getUniqueId() + ".y");
							double z = getInstance().getConfig().getDouble(p.getUniqueId() + ".z");
							double yaw = getInstance().getConfig().getDouble(p.getUniqueId() + ".yaw");
							double pitch = getInstance().getConfig().getDouble(p.getUniqueId() + ".pitch");
							Location loc = new Location(Bukkit.getWorld(w), x, y, z);
							loc.setYaw((float)yaw);
							loc.setPitch((float)pitch);
							p.teleport(loc);
							pending.remove(p);
							Messages.sendMessage(p, Messages.MSG_STP);
							}
						}
					}, getConfig().getInt("delay-to-teleport") * 20);
				}
			}
		}
		// Always true, so Bukkit never prints the command's usage text.
		return true;
	}
}
