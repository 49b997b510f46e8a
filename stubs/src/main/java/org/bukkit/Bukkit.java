// Stand-in for Bukkit's static entry point: hands out the running server stand-in.
package org.bukkit;

public class Bukkit {

	static Server server;

	public static Server getScheduler() {
		return server;
	}

	public static Server getPluginManager() {
		return server;
	}
}
