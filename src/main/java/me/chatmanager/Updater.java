/*
 * Compares the plug-in's own version with the first line read from the AntiSpam.UpdateURL address.
 * Only a mismatch is logged and returns true, and any failure logs a warning and returns false.
 */
package me.chatmanager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class Updater {
	
	/**
	 * Reports the newest version, the first line at AntiSpam.UpdateURL, if it differs.
	 */
	public static boolean hasUpdate() {
		String current = Main.getInstance().getDescription().getVersion();
		try {
			URLConnection connection = new URL(Main.getInstance().getConfig().getString("AntiSpam.UpdateURL")).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			// An empty response makes readLine return null, so trim throws and the catch reports
			// false.
			String latest = reader.readLine().trim();
			reader.close();
			// Any difference counts, so a lower remote version also returns true.
			if (!latest.equals(current)) {
				Main.getInstance().logInfo("A new version of AntiSpam is available!", new String[] {"Current version: " + current, "Newest version: " + latest});
				return true;
			}
		} catch (Exception e) {
			Main.getInstance().getLogger().warning("Could not check for updates: " + e);
		}
		return false;
	}

}
