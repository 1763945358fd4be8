/*
 * Sends players chat messages whose text comes from the plugin config. Each enum constant stands
 * for one situation, and sendMessage maps it to a config key, puts the shared prefix in front and
 * turns ampersand colour codes into section-sign codes. The description strings held by the
 * constants are not read by sendMessage.
 */
package me.landevo.sethome;

import org.bukkit.entity.Player;

public enum Messages {
	
	NO_PERM("No permission to execute this command"),
	MSG_WMWT("This message will be shown when a player moves while he has executed /home"),
	MSG_WATH("This message will be shown when a player executes again /home while he already typed /home"),
	MSG_WTP("This message will be shown when a player executes /home"),
	MSG_STP("This message will be shown when a player has been teleported to its home"),
	MSG_SET_HOME("This message will be shown when a player executes /sethome"),
	NO_WORLD_SET("This message will be shown when a player executes /home but has't ever executed /sethome"),
	ERR_TOO_MUCH_ARGS("This message will be shown when a player executes a command with too much arguments");
	
	/**
	 * Human-readable text for the constant, set once by the constructor and returned by
	 * getDescription.
	 */
	String description;
	Messages(String dsc) {
		this.description = dsc;
	}
	
	public String getDescription() { return this.description; }
	
	/**
	 * Only one of the checks below can match because the constants are distinct. The line sent is
	 * the prefix, a space, then the config text, so with the default prefix &7[&6SetHome&7] the
	 * player sees §7[§6SetHome§7] followed by the message.
	 */
	public static void sendMessage(Player p, Messages m) {
		if(m.equals(NO_PERM)) {
			p.sendMessage(Prefix.get() + " " + SetHome.getInstance().getConfig().getString("no-permission-message").replaceAll("&", "§"));
		}
		if(m.equals(MSG_WMWT)) {
			p.sendMessage(Prefix.get() + " " + SetHome.getInstance().getConfig().getString("message-when-moved-while-teleport").replaceAll("&", "§"));
		}
		if(m.equals(MSG_WATH)) {
			p.sendMessage(Prefix.get() + " " + SetHome.getInstance().getConfig().getString("message-when-already-typed-home").replaceAll("&", "§"));
		}
		if(m.equals(NO_WORLD_SET)) {
			p.sendMessage(Prefix.get() + " " + SetHome.getInstance().getConfig().getString("message-when-executes-home-but-no-home-has-been-set").replaceAll("&", "§"));
		}
		if(m.equals(MSG_WTP)) {
			p.sendMessage(Prefix.get() + " " + SetHome.getInstance().getConfig().getString("message-when-executes-home").replaceAll("&", "§"));
		}
		if(m.equals(MSG_STP)) {
			p.sendMessage(Prefix.get() + " " + SetHome.getInstance().getConfig().getString("message-when-player-teleported-to-home").replaceAll("&", "§"));
		}
		if(m.equals(MSG_SET_HOME)) {
			p.sendMessage(Prefix.get() + " " + SetHome.getInstance().getConfig().getString("message-when-player-set-home").replaceAll("&", "§"));
		}
		if(m.equals(ERR_TOO_MUCH_ARGS)) {
			p.sendMessage(Prefix.get() + " " + SetHome.getInstance().getConfig().getString("message-when-too-much-arguments-at-command").replaceAll("&", "§"));
		}
	}
}
