/*
 * Plugin entry point: onEnable stores the instance for static access, writes the default config,
 * builds the ChatManager, registers ChatListener and the antispam command, then calls the update
 * check. The public warns list is shared state, filled by ChatListener on each blocked message and
 * emptied per player by its kick check and by AntiSpam's cooldown tasks.
 */
package me.chatmanager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.chatmanager.chat.ChatManager;
import me.chatmanager.listener.ChatListener;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	
	/**
	 * Null until onEnable runs, so getInstance must not be used before the plugin is enabled.
	 */
	private static Main instance;
	
	/**
	 * Holds each player once per warning.
	 */
	public List<Player> warns = new CopyOnWriteArrayList<Player>();
	
	private ChatManager chat;
	
	@Override
	public void onEnable() {
		instance = this;
		
		// Copies the bundled config.yml only when no config file exists yet.
		saveDefaultConfig();
		
		//Chat
		chat = new ChatManager();
		
		//Listener
		registerListeners();
		
		//Commands
		getCommand("antispam").setExecutor(new AntiSpamCommand());
		
		//Update Checker
		Updater.hasUpdate();
	}
	
	@Override
	public void onDisable() {
		
	}
	
	
	public void registerListeners() {
		registerListener(new ChatListener());
	}
	
	public static Main getInstance() {
		return instance;
	}
	
	public ChatManager getChat() {
		return chat;
	}
	
	public void registerListener(Listener listener) {
		Bukkit.getPluginManager().registerEvents(listener, this);
	}
	
	 /**
	  * Prints the two given lines framed by banner lines in the console log.
	  */
	 public void logInfo(String line, String message) {
		  getLogger().info("--------------[ AntiSpam ]--------------");
		  getLogger().info(" ");
		  getLogger().info(line);
		  getLogger().info(message);
		  getLogger().info(" ");
		  getLogger().info("--------------[ AntiSpam ]--------------");
		 }
		 
	 public void logInfo(String line, String[] message) {
		  getLogger().info("--------------[ AntiSpam ]--------------");
		  getLogger().info(" ");
		  getLogger().info(line);
		  for (String s : message) {
		   getLogger().info(s);
		  }
		  getLogger().info(" ");
		  getLogger().info("--------------[ AntiSpam ]--------------");
		 }
	
}
