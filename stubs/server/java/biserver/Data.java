/*
 * Part of the BI server replacement: the files it keeps its data in (under stubs/server/data), read once
 * and then held in memory, where the services keep what the app saves.
 */
package biserver;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Data {

	private final File dir;
	private final Map<String, JSONObject> loaded = new HashMap<>();

	Data(File dir) {
		this.dir = dir;
	}

	/** The JSON file dir/name.json, read on first use; changes to it stay for the server's life. */
	public synchronized JSONObject json(String name) throws Exception {
		JSONObject json = loaded.get(name);
		if (json == null) {
			File file = new File(dir, name + ".json");
			json = file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
					: new JSONObject();
			loaded.put(name, json);
		}
		return json;
	}

	boolean hasReport(String path) {
		return path.matches("\\w+") && new File(dir, "reports/" + path + ".json").exists();
	}

	JSONObject report(String path) throws Exception {
		return json("reports/" + path);
	}

	/** A file under dir/files, or null. */
	File file(String name) {
		File file = new File(dir, "files/" + name);
		return name.contains("..") || !file.isFile() ? null : file;
	}
}
