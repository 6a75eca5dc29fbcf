/*
 * Stand-in for the app's backend server (the real one can't be had): its data store.
 */
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Named tables of JSON objects, loaded from the seed files stubs/server/seed-*.json. Each seed
 * file is an object whose members are tables ("products": [{...}, ...]); tables of the same name
 * in two files are joined. The writing endpoints change the tables, so a later read sees it.
 * The server answers one call at a time, holding this store's lock.
 */
public class Store {

	private Map<String, JsonArray> mTables = new HashMap<String, JsonArray>();

	public static Store load(File dir) throws Exception {
		Store store = new Store();
		File[] seeds = dir.listFiles();
		if (seeds == null) {
			throw new IllegalStateException("no seed files in " + dir.getAbsolutePath());
		}
		Arrays.sort(seeds);
		for (File seed : seeds) {
			if (!seed.getName().startsWith("seed-") || !seed.getName().endsWith(".json")) {
				continue;
			}
			Reader reader = new InputStreamReader(new FileInputStream(seed), "UTF-8");
			try {
				JsonObject tables = JsonParser.parseReader(reader).getAsJsonObject();
				for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
					// "_about" says what the file is; every other member is a table
					if (table.getValue().isJsonArray()) {
						store.table(table.getKey()).addAll(table.getValue().getAsJsonArray());
					}
				}
			} finally {
				reader.close();
			}
		}
		return store;
	}

	/** The table of that name, made empty if there is none. */
	public JsonArray table(String name) {
		JsonArray table = mTables.get(name);
		if (table == null) {
			table = new JsonArray();
			mTables.put(name, table);
		}
		return table;
	}

	/** The rows of a table as a list that can be filtered and sorted. */
	public List<JsonObject> rows(String name) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement row : table(name)) {
			rows.add(row.getAsJsonObject());
		}
		return rows;
	}

	/** The rows whose field reads as the given value (numbers and strings alike). */
	public List<JsonObject> where(String name, String field, Object value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : rows(name)) {
			if (row.has(field) && !row.get(field).isJsonNull() && text(row, field).equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	public JsonObject first(String name, String field, Object value) {
		List<JsonObject> found = where(name, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	public void add(String name, JsonObject row) {
		table(name).add(row);
	}

	public boolean remove(String name, JsonObject row) {
		return table(name).remove(row);
	}

	/** One more than the largest numeric "id" of the table. */
	public long nextId(String name) {
		long max = 0;
		for (JsonObject row : rows(name)) {
			max = Math.max(max, number(row, "id"));
		}
		return max + 1;
	}

	public static String text(JsonObject row, String field) {
		JsonElement value = row.get(field);
		return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	public static long number(JsonObject row, String field) {
		try {
			return Long.parseLong(text(row, field));
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(text(row, field));
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	/** Sorts rows by a numeric field, largest first when descending. */
	public static void sort(List<JsonObject> rows, final String field, final boolean descending) {
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int order = Double.compare(decimal(a, field), decimal(b, field));
				return descending ? -order : order;
			}
		});
	}

	public static double decimal(JsonObject row, String field) {
		try {
			return Double.parseDouble(text(row, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Page number page (counted from first, 0 or 1 as the endpoint's app side counts) of size rows. */
	public static List<JsonObject> page(List<JsonObject> rows, long page, long size, int first) {
		if (size <= 0) {
			size = 20;
		}
		long from = Math.max(0, (page - first) * size);
		if (from >= rows.size()) {
			return new ArrayList<JsonObject>();
		}
		return new ArrayList<JsonObject>(rows.subList((int) from, (int) Math.min(rows.size(), from + size)));
	}

	/**
	 * Time paging as the app's lists do it: rows sorted newest first by timeField; direction 0 (or
	 * no requestTime) reads the newest, direction 1 reads rows older than requestTime, direction
	 * 2 rows newer than it; at most limit rows.
	 */
	public static List<JsonObject> since(List<JsonObject> rows, String timeField, long requestTime, int direction, long limit) {
		sort(rows, timeField, true);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : rows) {
			long time = number(row, timeField);
			if (requestTime <= 0 || direction == 0 || (direction == 1 && time < requestTime) || (direction == 2 && time > requestTime)) {
				found.add(row);
			}
		}
		return page(found, 0, limit, 0);
	}

	public static JsonArray array(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row);
		}
		return array;
	}
}
