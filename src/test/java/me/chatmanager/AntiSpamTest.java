/*
 * Drives the plug-in end to end through the stub Server. start writes a config derived from the
 * built classes/config.yml and loads the plug-in into a new server, run feeds it chat, command and
 * console lines, and ticks advances its clock; both return only the output printed during that
 * call. setUp must come first, because the update check reads version.txt and the tests assert on
 * messages collected by the logger filter that setUp installs.
 */
package me.chatmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs the built classes in the server stand-in, in target/. */
public class AntiSpamTest {
	
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final File config = new File("plugins/AntiSpam/config.yml");
	private final File version = new File("version.txt");
	/**
	 * Holding the logger in a field keeps this named instance alive, so the filter stays on the
	 * logger that later Logger.getLogger("AntiSpam") calls return.
	 */
	private final Logger logger = Logger.getLogger("AntiSpam");
	private final List<String> logs = new ArrayList<String>();
	private Server server;
	
	@Before
	public void setUp() throws Exception {
		write(version, "1.0");
		// logs.add always returns true, so the filter records each message without dropping any
		// record.
		logger.setFilter(record -> logs.add(record.getMessage()));
		// Autoflush and UTF-8 match the decoding in run, so § colour signs come back intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}
	
	@After
	public void tearDown() {
		System.setOut(stdout);
		logger.setFilter(null);
	}
	
	private static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes());
	}
	
	/** Starts with the default config, the update check reading version.txt, and each pair of replacements made. */
	private void start(String... replacements) throws Exception {
		String text = new String(Files.readAllBytes(new File("classes/config.yml").toPath()));
		// Points the update check at the local version.txt instead of the default HTTP address.
		text = text.replace("http://127.0.0.1:8000/version.txt", "file:version.txt");
		// Replacements come as old, new pairs, and each replaces every occurrence; an odd count
		// throws on the missing partner.
		for (int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		config.getParentFile().mkdirs();
		write(config, text);
		load();
	}
	
	private void load() throws Exception {
		server = new Server();
		server.load(new File("classes"));
	}
	
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString("UTF-8");
	}
	
	private String ticks(int count) throws Exception {
		out.reset();
		for (int i = 0; i < count; i++) {
			server.tick();
		}
		return out.toString("UTF-8");
	}
	
	@Test
	public void startWritesDefaultConfigAndRegistersCommand() throws Exception {
		config.delete();
		load();
		assertTrue(config.exists());
		assertTrue(run("antispam").contains("[to CONSOLE] §8[§cAntiSpam§8] §6Please use §b/antispam (reload)§6!"));
	}
	
	@Test
	public void chatSpamIsCancelledUnlessBypassedOrDisabled() throws Exception {
		start();
		// The expected text shows a's fourth line cancelled with a warning, while b, made op and
		// so holding every permission, is not blocked.
		String seen = run("c: 0", "d: 0", "e: 0", "a: 1", "a: 2", "a: 3", "a: 4", "op b", "b: 5");
		assertTrue(seen.contains("<a> 3\n[to a] §cPlease do not spam!\n<b> 5"));
		start("Enable: true", "Enable: false");
		assertTrue(run("a: 1", "a: 2", "a: 3", "a: 4").contains("<a> 4"));
	}
	
	@Test
	public void commandSpamDoesNotRun() throws Exception {
		start();
		String seen = run("a: /antispam", "a: /antispam", "a: /antispam", "a: /antispam");
		// Three denials mean the first three commands ran; splitting on three occurrences yields
		// four pieces, hence the minus one.
		assertEquals(3, seen.split("You do not have permission").length - 1);
		assertTrue(seen.endsWith("[to a] §cPlease do not spam!\n"));
	}
	
	@Test
	public void secondWarningKicksOrRestartsCount() throws Exception {
		start();
		run("a: 1", "a: 2", "a: 3", "a: 4", "b: 1", "b: 2", "b: 3", "b: 4");
		// Both players have reached their first warning; a's fifth line is expected to kick a on
		// the following tick, not at once.
		assertEquals("", ticks(1));
		run("a: 5");
		assertTrue(ticks(1).contains("a was kicked: §cYou were kicked for spamming!"));
		start("Enabled: true", "Enabled: false");
		run("a: 1", "a: 2", "a: 3", "a: 4", "a: 5");
		assertEquals("", ticks(1));
		assertTrue(Main.getInstance().warns.isEmpty());
	}
	
	@Test
	public void cooldownClearsTheLists() throws Exception {
		start("Cooldown: 5", "Cooldown: 1");
		run("b: 0");
		ticks(10);
		run("a: 1", "a: 2");
		ticks(10);
		run("a: 3");
		assertFalse(run("a: 4").contains("<a>"));
		ticks(20);
		assertTrue(run("a: 5").contains("<a> 5"));
	}
	
	@Test
	public void antispamCommandChecksPermissionArgumentsAndReloads() throws Exception {
		start();
		assertTrue(run("a: /antispam").contains("[to a] §8[§cAntiSpam§8] §6You do not have permission"));
		assertEquals("", run("antispam reload now"));
		write(config, new String(Files.readAllBytes(config.toPath())).replace("&8[&cAntiSpam&8]", "[AS]").replace("Please do not", "Do not"));
		assertTrue(run("antispam reload").contains("[to CONSOLE] [AS] §6You have successfully reloaded the config!"));
		// Only three lines follow, so the expected warning relies on the earlier /antispam line
		// still counting after reload.
		assertTrue(run("a: 2", "a: 3", "a: 4").contains("[to a] §cDo not spam!"));
	}
	
	@Test
	public void updateCheckReportsOnlyADifferentVersion() throws Exception {
		write(version, "1.1");
		start();
		assertTrue(logs.contains("Newest version: 1.1"));
		assertTrue(Updater.hasUpdate());
		write(version, "1.0");
		logs.clear();
		assertFalse(Updater.hasUpdate());
		assertTrue(logs.isEmpty());
		// Without the file the check fails, so it logs exactly one warning and reports no update.
		version.delete();
		assertFalse(Updater.hasUpdate());
		assertEquals(1, logs.size());
	}
	
}
