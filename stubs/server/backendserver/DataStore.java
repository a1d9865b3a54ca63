/*
 * Back-end server replacement (stubs/server): the data store, tables of rows seeded from the plain
 * data file beside this folder and changed by the calls.
 */
package backendserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataStore {
    private final Map<String, List<Map<String, String>>> tables = new TreeMap<>();

    public DataStore(Path dataFile) throws IOException {
        String table = null;
        String[] columns = null;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                table = line.substring(1, line.indexOf(']'));
                tables.put(table, new ArrayList<>());
                columns = null;
            } else if (columns == null) {
                columns = line.split("\\|", -1);
            } else {
                String[] values = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], i < values.length ? values[i] : "");
                }
                tables.get(table).add(row);
            }
        }
    }

    public synchronized List<Map<String, String>> rows(String table) {
        return tables.computeIfAbsent(table, name -> new ArrayList<>());
    }

    /** The first row of the table whose column holds the value, or null. */
    public synchronized Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : rows(table)) {
            if (value != null && value.equals(row.get(column))) {
                return row;
            }
        }
        return null;
    }
}
