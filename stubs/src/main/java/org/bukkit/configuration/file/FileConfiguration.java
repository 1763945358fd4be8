// Stand-in for the Bukkit API: flat paths kept in a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfiguration(File file) {
		this.file = file;
		if (file.exists()) try (Reader in = Files.newBufferedReader(file.toPath())) {
			Map<String, Object> read = new Yaml().load(in);
			if (read != null) values.putAll(read);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void addDefault(String path, Object value) { defaults.put(path, value); }
	public FileConfigurationOptions options() { return options; }
	/**
	 * Paths with dots stay single flat keys here, whereas Bukkit nests them in sections.
	 */
	public void set(String path, Object value) { values.put(path, value); }
	private Object get(String path) { return values.containsKey(path) ? values.get(path) : defaults.get(path); }
	public String getString(String path) { return Objects.toString(get(path), null); }
	/**
	 * A missing or non-numeric value throws here, where Bukkit gives 0.
	 */
	public double getDouble(String path) { return ((Number) get(path)).doubleValue(); }
	public int getInt(String path) { return ((Number) get(path)).intValue(); }

	/** Writes the values, and with copyDefaults the defaults that they lack. */
	public void save() {
		Map<String, Object> out = new LinkedHashMap<>();
		if (options.copyDefaults) out.putAll(defaults);
		out.putAll(values);
		file.getParentFile().mkdirs();
		try (Writer w = Files.newBufferedWriter(file.toPath())) {
			DumperOptions style = new DumperOptions();
			style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
			new Yaml(style).dump(out, w);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
