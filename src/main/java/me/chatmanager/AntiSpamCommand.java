/*
 * Handles the antispam command: a sender holding antispam.use who passes exactly the argument
 * reload gets the plugin config reread from disk.
 */
package me.chatmanager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AntiSpamCommand implements CommandExecutor {
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("antispam")) {
			if (!sender.hasPermission("antispam.use")) {
				Utils.sendMessage(sender, "You do not have permission to executed this command!");
				return true;
			}
			if (args.length == 0) {
				Utils.sendMessage(sender, "Please use &b/antispam (reload)&6!");
				return true;
			}
			// Extra arguments or any other first word fall through with no reply.
			if (args[0].equalsIgnoreCase("reload") && args.length == 1) {
				// Reading, saving, then reading again leaves the in-memory config matching the
				// file on disk.
				Main.getInstance().reloadConfig();
				Main.getInstance().saveConfig();
				Main.getInstance().reloadConfig();
				Utils.sendMessage(sender, "You have successfully reloaded the config!");
				return true;
			}
		}
			return true;
	}
	

}
