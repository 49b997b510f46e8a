/*
 * Colour helpers: & codes in the configured AntiSpam.Prefix and in the message are translated, and
 * the prefix is put before every sent message.
 */
package me.chatmanager;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Utils {
	
	public static String Prefix() {
		return ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("AntiSpam.Prefix"));
	}
	
	public static void sendMessage(CommandSender sender, String message) {
		message = ChatColor.translateAlternateColorCodes('&', message);
    	sender.sendMessage(Prefix() + message);
	}

}
