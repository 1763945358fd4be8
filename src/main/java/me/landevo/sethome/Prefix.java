/*
 * Reads the configured chat prefix and converts & colour codes to §.
 */
package me.landevo.sethome;

public class Prefix {
	public static String get() { return SetHome.getInstance().getConfig().getString("prefix").replaceAll("&", "§"); }
}
