// Stand-in for a Minecraft server, not the real host: loads one plug-in, runs its tasks on a clock of
// 20 ticks a second, and turns lines from standard input into chat, commands and console commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit, where Server is an interface driven by the game loop, this class advances only
 * when tick is called. It calls every handler for an event on the calling thread, in HashMap order
 * with no priorities, so chat events are not asynchronous. A false result from onCommand is
 * ignored rather than bringing up the command's usage text.
 */
public class Server {

	private JavaPlugin plugin;
	private long tick;
	private final Map<Long, List<Runnable>> tasks = new HashMap<>();
	private final Map<Method, Listener> handlers = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();

	public Server() {
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load(new File(args[0]));
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			public void run() {
				server.tick();
			}
		}, 50, 50);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			server.handle(line);
		}
		server.plugin.onDisable();
		System.exit(0);
	}

	/** Loads a plug-in from a jar or a folder of classes and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		YamlConfiguration description = new YamlConfiguration(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.description = description;
		plugin.dataFolder = new File("plugins", description.getString("name"));
		plugin.dataFolder.mkdirs();
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			plugin.commands.put(name, new Command(name));
		}
		plugin.onEnable();
	}

	public synchronized void tick() {
		List<Runnable> due = tasks.remove(++tick);
		if (due != null) {
			due.forEach(Runnable::run);
		}
	}

	public void runTask(JavaPlugin owner, Runnable task) {
		runTaskLater(owner, task, 1);
	}

	public void runTaskLater(JavaPlugin owner, Runnable task, long ticks) {
		tasks.computeIfAbsent(tick + Math.max(1, ticks), key -> new ArrayList<>()).add(task);
	}

	public void registerEvents(Listener listener, JavaPlugin owner) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	/** "NAME: text" chats, "NAME: /label args" runs a command, "op NAME", or a console command. */
	public synchronized void handle(String line) throws Exception {
		int colon = line.indexOf(": ");
		if (line.startsWith("op ")) {
			player(line.substring(3)).op = true;
		} else if (colon > 0) {
			Player player = player(line.substring(0, colon));
			String text = line.substring(colon + 2);
			if (text.startsWith("/")) {
				if (!fire(new PlayerCommandPreprocessEvent(player, text))) {
					dispatch(player, text.substring(1));
				}
			} else if (!fire(new AsyncPlayerChatEvent(player, text))) {
				System.out.println("<" + player.name + "> " + text);
			}
		} else {
			CommandSender console = new CommandSender("CONSOLE");
			console.op = true;
			dispatch(console, line);
		}
	}

	private Player player(String name) {
		return players.compute(name, (key, old) -> old != null && old.online ? old : new Player(key));
	}

	private boolean fire(PlayerEvent event) throws Exception {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
		return event.isCancelled();
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = plugin.getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
