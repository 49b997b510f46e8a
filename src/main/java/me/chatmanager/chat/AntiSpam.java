package me.chatmanager.chat;

import java.util.ArrayList;
import java.util.List;

import me.chatmanager.Main;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The third message added to one list shared by all players puts its sender on spamlist; that
 * message still passes, and later ones from that sender are blocked.
 */
public class AntiSpam {
	
	List<String> messageslist = new ArrayList<String>();
	List<Player> spamlist = new ArrayList<Player>();
	
	public String[] isBlocked(final Player user, String message) {
		// Holders of the configured bypass permission are never counted.
		if (!user.hasPermission(Main.getInstance().getConfig().getString("AntiSpam.Permission"))) {
			//User dosent have permission to bypass the AntiSpam
			if (!spamlist.contains(user)) {
				//User is not in the spamlist
				messageslist.add(message);
				if (messageslist.size() == 3) {
					spamlist.add(user);
					return null;
				}
				new BukkitRunnable() {
					
					public void run() {
						spamlist.remove(user);
						Main.getInstance().warns.clear();
						if (messageslist.isEmpty()) {
							return;
						}
						messageslist.clear();
					
					}
				}.runTaskLater(Main.getInstance(), Main.getInstance().getConfig().getInt("AntiSpam.Cooldown") * 20);
				
				new BukkitRunnable() {
	                @Override
	                public void run() {
	                	Main.getInstance().warns.clear();
	                }
	            }.runTaskLater(Main.getInstance(), Main.getInstance().getConfig().getInt("AntiSpam.Cooldown") * 20);
				return null;
						
			} else {
				return new String[]{Main.getInstance().getConfig().getString("AntiSpam.Message")};
			}
		}
		
		return null;
	}

}
