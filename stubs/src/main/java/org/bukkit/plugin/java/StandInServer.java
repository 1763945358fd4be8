// Stand-in for a Minecraft server: loads one plugin by its plugin.yml and plays the host's part
// for one player, whose actions are typed at the console.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/** Also the console, which has every permission. */
public class StandInServer implements PluginManager, BukkitScheduler, CommandSender {
	public static StandInServer running;
	/** What was printed: messages behind their receiver's name, and teleports. */
	public final List<String> out = new ArrayList<>();
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private Location location = new Location(getWorld("world"), 0, 64, 0);
	final JavaPlugin plugin;
	private final List<String> permissions;
	private final Set<String> commands;
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long ticks;

	private final Player player = new Player() {
		public void sendMessage(String message) { print("Steve: " + message); }
		public boolean hasPermission(String name) { return permissions.contains(name); }
		public UUID getUniqueId() { return UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)); }
		public World getWorld() { return location.getWorld(); }
		public Location getLocation() { return location; }

		// Fires no PlayerTeleportEvent, which in Bukkit is a PlayerMoveEvent, so move handlers
		// never see teleports.
		public boolean teleport(Location to) {
			location = to;
			print("Steve is at " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ() + " " + to.getYaw() + " " + to.getPitch());
			return true;
		}
	};

	/** Loads the plugin from a jar or folder, gives it pluginsFolder/name/ and enables it. */
	public StandInServer(File pluginPath, File pluginsFolder, String... permissions) throws Exception {
		running = this;
		this.permissions = Arrays.asList(permissions);
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginPath.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		commands = ((Map<String, Object>) yml.get("commands")).keySet();
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(pluginsFolder, (String) yml.get("name"));
		plugin.onEnable();
	}

	public void sendMessage(String message) { print("console: " + message); }
	public boolean hasPermission(String name) { return true; }

	void print(String line) {
		out.add(line);
		System.out.println(line);
	}

	/** Handles a console line: a move, or a command typed by the player (with /) or the console. */
	public void line(String line) throws Exception {
		String[] w = line.trim().split(" +");
		if (w[0].equals("move")) {
			// The location changes before handlers run, and the event has no from, to or cancel,
			// unlike Bukkit's.
			location = new Location(getWorld(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			location.setYaw(Float.parseFloat(w[5]));
			location.setPitch(Float.parseFloat(w[6]));
			PlayerMoveEvent event = new PlayerMoveEvent(player);
			for (Map.Entry<Method, Listener> h : handlers.entrySet())
				if (h.getKey().getParameterTypes()[0].isInstance(event)) h.getKey().invoke(h.getValue(), event);
			return;
		}
		boolean typed = w[0].startsWith("/");
		String name = w[0].substring(typed ? 1 : 0);
		CommandSender sender = typed ? player : this;
		// A false return from onCommand is dropped, where Bukkit would send the command's usage.
		if (!commands.contains(name)) sender.sendMessage("Unknown command");
		else plugin.onCommand(sender, new Command(name) {}, name, Arrays.copyOfRange(w, 1, w.length));
	}

	/** Runs the tasks that are due. */
	public void tick() {
		ticks++;
		for (Runnable task : new ArrayList<>(tasks.keySet()))
			if (tasks.get(task) <= ticks) {
				tasks.remove(task);
				task.run();
			}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned, while Bukkit also registers the listener class's
		// non-public handlers.
		for (Method m : listener.getClass().getMethods())
			if (m.isAnnotationPresent(EventHandler.class)) handlers.put(m, listener);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.put(task, ticks + delay);
		return new BukkitTask() {};
	}

	/**
	 * Unknown names make a new world on demand, where Bukkit gives null.
	 */
	public World getWorld(String name) { return worlds.computeIfAbsent(name, n -> () -> n); }

	/** Takes the plugin jar, then the player's permissions; ticks 20 times a second until stop. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args[0]), new File("plugins"), Arrays.copyOfRange(args, 1, args.length));
		LinkedBlockingQueue<String> input = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			Scanner in = new Scanner(System.in);
			while (in.hasNextLine()) input.add(in.nextLine());
			input.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (;; Thread.sleep(50)) {
			for (String line; (line = input.poll()) != null;) {
				if (line.trim().equals("stop")) {
					server.plugin.onDisable();
					return;
				}
				try {
					server.line(line);
				} catch (Exception e) {
					System.out.println(e);
				}
			}
			server.tick();
		}
	}
}
