/*
 * Keeps request inputs in insertion order; Http reads the package-private maps directly.
 */
package com.syrovio.auction.util.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: text fields, and files that make a post multipart.
 */
public class Params {
	final Map<String, String> fields = new LinkedHashMap<String, String>();
	final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		// Putting a key again replaces its value but keeps its first position.
		fields.put(key, value);
	}

	public void put(String key, int value) {
		fields.put(key, String.valueOf(value));
	}

	public void put(String key, File file) throws FileNotFoundException {
		// Rejects null, directories and missing paths when the file is added, rather than during
		// the request.
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		files.put(key, file);
	}
}
