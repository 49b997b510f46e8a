// Stand-in for Bukkit's Player: a sender who can be kicked, and is then offline.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public boolean online = true;

	public Player(String name) {
		super(name);
	}

	public void kickPlayer(String message) {
		if (online) {
			System.out.println(name + " was kicked: " + message);
		}
		online = false;
	}
}
