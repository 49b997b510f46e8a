package me.chatmanager.chat;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.chatmanager.Main;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * A player's third message within the cooldown puts them on spamlist; that message still passes,
 * and their later ones are blocked.
 */
public class AntiSpam {
	
	List<Player> messageslist = new CopyOnWriteArrayList<Player>();
	List<Player> spamlist = new CopyOnWriteArrayList<Player>();
	
	public String[] isBlocked(final Player user, String message) {
		// Holders of the configured bypass permission are never counted.
		if (!user.hasPermission(Main.getInstance().getConfig().getString("AntiSpam.Permission"))) {
			//User dosent have permission to bypass the AntiSpam
			if (!spamlist.contains(user)) {
				//User is not in the spamlist
				messageslist.add(user);
				if (Collections.frequency(messageslist, user) >= 3) {
					spamlist.add(user);
					return null;
				}
				new BukkitRunnable() {
					
					public void run() {
						spamlist.remove(user);
						Main.getInstance().warns.removeIf(user::equals);
						if (messageslist.isEmpty()) {
							return;
						}
						messageslist.removeIf(user::equals);
					
					}
				}.runTaskLater(Main.getInstance(), Main.getInstance().getConfig().getInt("AntiSpam.Cooldown") * 20);
				
				new BukkitRunnable() {
	                @Override
	                public void run() {
	                	Main.getInstance().warns.removeIf(user::equals);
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
