// Stand-in for Bukkit's config.yml and plugin.yml: reads dotted paths from a snakeyaml tree.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Unlike Bukkit's, this holds no defaults, so a path missing from the loaded file gives null, 0 or
 * false.
 */
public class YamlConfiguration {

	private final Map<String, Object> root;

	public YamlConfiguration(InputStream in) {
		root = new Yaml().load(in);
	}

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getVersion() {
		return getString("version");
	}

	public void save(File file) throws IOException {
		Files.write(file.toPath(), new Yaml().dumpAsMap(root).getBytes("UTF-8"));
	}
}
