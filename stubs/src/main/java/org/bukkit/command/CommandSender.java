// Stand-in for Bukkit's CommandSender: an op has every permission, anyone else none.
package org.bukkit.command;

public class CommandSender {

	public final String name;
	public boolean op;

	public CommandSender(String name) {
		this.name = name;
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
