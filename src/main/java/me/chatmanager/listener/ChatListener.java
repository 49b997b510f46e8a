/*
 * Runs every chat message and every command through ChatManager.canTalk and, when AntiSpam.Enable
 * is true and the result is blocked, sends the player each reason, records a warning, schedules a
 * kick check and cancels the event. canTalk is called before the Enable check, so AntiSpam's
 * counters advance even when the feature is turned off.
 */
package me.chatmanager.listener;

import java.util.Collections;

import me.chatmanager.Main;
import me.chatmanager.chat.ChatManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ChatListener implements Listener {

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onChat(AsyncPlayerChatEvent e) {
        final Player player = e.getPlayer();
        ChatManager.Blocked blocked = Main.getInstance().getChat().canTalk(player, e.getMessage());
        if (Main.getInstance().getConfig().getBoolean("AntiSpam.Enable") == true) {
            if (blocked.BLOCKED) {
                for (String message : blocked.MESSAGE) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    // One warning is added per reason; AntiSpam returns a single reason, so each
                    // blocked message adds one entry.
                    Main.getInstance().warns.add(player);
                    // The chat event can fire off the main thread, so the count check and
                    // kickPlayer are deferred to the main server thread.
                    Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable() {

                        @Override
                        public void run() {

                            // At the player's second warning they are kicked if kicking is enabled,
                            // otherwise the count restarts.
                            if (Collections.frequency(Main.getInstance().warns, player) == 2) {
                                if (Main.getInstance().getConfig().getBoolean("AntiSpam.kick.Enabled")) {
                                	player.kickPlayer(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("AntiSpam.KickMessage")));
                                } else {
                                    // With kicking off, the first blocked message leaves one entry
                                    // and the second brings it to two, which clears them all so
                                    // the third starts again at one.
                                    Main.getInstance().warns.removeIf(player::equals);
                                }
                            }

                        }
                    });
                }
                // Cancelling keeps the spam message from reaching other players.
                e.setCancelled(true);
            }

        }
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onCommandChat(PlayerCommandPreprocessEvent e) {
        final Player player = e.getPlayer();
        ChatManager.Blocked blocked = Main.getInstance().getChat().canTalk(player, e.getMessage());
        if (Main.getInstance().getConfig().getBoolean("AntiSpam.Enable") == true) {
            if (blocked.BLOCKED) {
                for (String message : blocked.MESSAGE) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    Main.getInstance().warns.add(player);
                    // Command events arrive on the main thread, yet the check still waits until
                    // the next tick, after this handler returns.
                    Bukkit.getScheduler().runTask(Main.getInstance(), new Runnable() {

                        @Override
                        public void run() {

                            // Same rule as chat: a second warning kicks the player or clears their
                            // count.
                            if (Collections.frequency(Main.getInstance().warns, player) == 2) {
                                if (Main.getInstance().getConfig().getBoolean("AntiSpam.kick.Enabled")) {
                                	player.kickPlayer(ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfig().getString("AntiSpam.KickMessage")));
                                } else {
                                    Main.getInstance().warns.removeIf(player::equals);
                                }
                            }

                        }
                    });

                }
                // Cancelling stops the command from being executed.
                e.setCancelled(true);
            }

        }
    }

}
