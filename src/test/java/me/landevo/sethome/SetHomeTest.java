/*
 * Runs the plugin built into target/classes on a StandInServer with a fresh temporary plugins
 * folder per test, then checks the lines it prints and the config.yml it writes. Each test calls
 * start with the player's permissions, then uses type to feed lines and ticks and read one printed
 * line back.
 */
package me.landevo.sethome;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.plugin.java.StandInServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

public class SetHomeTest {
	/**
	 * Player messages arrive as "Steve: " followed by the plugin's default prefix with its colour
	 * codes.
	 */
	static final String PREFIX = "Steve: §7[§6SetHome§7] ";

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	StandInServer server;

	void start(String... permissions) throws Exception {
		// Calling this again reloads the plugin over the same folder, acting as a restart; the
		// permissions go to the player only.
		server = new StandInServer(new File("target/classes"), plugins.getRoot(), permissions);
	}

	/** Handles the lines, then the ticks; gives a line printed, counted from the last. */
	String type(int ticks, int others, String... lines) throws Exception {
		for (String line : lines) server.line(line);
		for (int i = 0; i < ticks; i++) server.tick();
		// With others 0 this is the last line, with 1 the one before it.
		return server.out.get(server.out.size() - 1 - others);
	}

	Path config() { return plugins.getRoot().toPath().resolve("SetHome/config.yml"); }

	Map<?, ?> yml() throws Exception { return new Yaml().loadAs(new String(Files.readAllBytes(config()), UTF_8), Map.class); }

	@Test
	public void enableWritesDefaultsAndRestartKeepsEdits() throws Exception {
		start();
		Files.write(config(), "prefix: '[Edited]'".getBytes(UTF_8));
		start("home.use");
		assertEquals("Steve: [Edited] §4Sorry but you haven't set your home yet! Type /sethome to set your home!", type(0, 0, "/home"));
		assertEquals("[Edited]", yml().get("prefix"));
		// Ten keys means the restart put back the defaults removed above while keeping the edited
		// prefix.
		assertEquals(10, yml().size());
	}

	@Test
	public void setHomeStoresWhereThePlayerStands() throws Exception {
		start("home.sety");
		// The move line gives world, x, y, z, yaw and pitch.
		assertEquals(PREFIX + "§aYou have set your home. Type /home to get back to your home", type(0, 0, "move world_nether 10 70 -5 90 45", "/sethome"));
		String[] keys = { "world", "x", "y", "z", "yaw", "pitch" };
		Object[] values = { "world_nether", 10.0, 70.0, -5.0, 90.0, 45.0 };
		// Keys are flat: the player's UUID, a dot, then the field.
		for (int i = 0; i < 6; i++) assertEquals(values[i], yml().get("5627dd98-e6be-3c21-b8a8-e92344183641." + keys[i]));
	}

	@Test
	public void homeTeleportsAfterTheDelay() throws Exception {
		start("home.sety", "home.use");
		type(0, 0, "move world_nether 10 70 -5 90 45", "/sethome", "move world 0 64 0 0 0");
		String wait = PREFIX + "§7You will be teleorted in 3 seconds. Do not move until you have been teleported!";
		// After 59 ticks the teleport is still pending, so the wait message is still the last
		// line.
		assertEquals(wait, type(59, 0, "/home"));
		// Tick 60 (three seconds at 20 ticks a second) teleports and then sends the arrival
		// message, so others 1 picks the teleport line.
		assertEquals("Steve is at world_nether 10.0 70.0 -5.0 90.0 45.0", type(1, 1));
		assertEquals(PREFIX + "§aYou are back at your home.", type(0, 0));
		// A new /home is accepted, so the finished one no longer counts as pending.
		assertEquals(wait, type(0, 0, "/home"));
	}

	@Test
	public void moveCancelsTheTeleport() throws Exception {
		start("home.sety", "home.use");
		// The move prints the cancel message and nothing follows in 60 ticks, so no teleport
		// happens.
		assertEquals(PREFIX + "§4Sorry but you moved during the teleport!", type(60, 0, "/sethome", "/home", "move world 1 64 1 0 0"));
	}

	@Test
	public void consoleIsRefused() throws Exception {
		start();
		// Without a slash the console sends the command.
		assertEquals("console: §7[§6SetHome§7]You are not allowed to set/go the home!", type(0, 0, "home"));
	}

	@Test
	public void argumentsPermissionsAndPendingHomeAreChecked() throws Exception {
		start();
		for (String command : new String[] { "/sethome", "/home" }) {
			// The argument count is checked before permissions, since this player has none.
			assertEquals(PREFIX + "§4Too much arguments!", type(0, 0, command + " here"));
			assertEquals(PREFIX + "§4Sorry but you are not allowed to use this command!", type(0, 0, command));
		}
		start("home.sety", "home.use");
		assertEquals(PREFIX + "§4Sorry but you have already typed /home!", type(0, 0, "/sethome", "/home", "/home"));
	}
}
