// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfiguration: a root section read from and saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    public FileConfiguration() {
        super();
    }

    /** Writes saveToString() to the file (UTF-8), making its parent folders. */
    public void save(File file) throws IOException {
        File parent = file.getCanonicalFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    /** Reads the file (UTF-8); a missing file or a folder throws FileNotFoundException. */
    public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        try (InputStream stream = new FileInputStream(file)) {
            loadFromString(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
