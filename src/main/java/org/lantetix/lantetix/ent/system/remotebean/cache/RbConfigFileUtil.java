/*
 * Resolves every path against the base folder given at construction. Files are read as UTF-8 text,
 * and written by copying a stream.
 */
package org.lantetix.lantetix.ent.system.remotebean.cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reads and writes the remote bean config files, by paths relative to a base folder
 */
public class RbConfigFileUtil {

	private final String baseFolder;

	public RbConfigFileUtil(String baseFolder) {
		this.baseFolder = baseFolder;
	}

	public boolean exists(String path) {
		return this.getFile(path).exists();
	}

	public String readFile(String path) throws IOException {
		return new String(Files.readAllBytes(this.getFile(path).toPath()), StandardCharsets.UTF_8);
	}

	public void saveFile(String path, InputStream is) throws IOException {
		File file = this.getFile(path);
		// Missing parent folders are created first; the result of mkdirs is not checked, so a
		// failure shows up in the copy.
		file.getParentFile().mkdirs();
		// REPLACE_EXISTING overwrites a file already there; the stream is read to its end but not
		// closed here.
		Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private File getFile(String path) {
		return new File(baseFolder, path);
	}

}
