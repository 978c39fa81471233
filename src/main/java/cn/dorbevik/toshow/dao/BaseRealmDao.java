/*
 * Persists a list of rows as one Gson JSON file per DAO name. The static opened map caches each
 * file's list, so the first instance reads the file and later instances share the same list object
 * and see each other's changes. Every write edits that list and then rewrites the whole file.
 * Subclasses supply keyOf to identify rows.
 */
package cn.dorbevik.toshow.dao;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cn.dorbevik.toshow.ApplicationEx;

/**
 * Rows of one kind kept on the device as a Gson file in the app's files directory. The file is
 * read once: every instance on it shares one list, as every instance on one Realm shares its rows.
 */
public abstract class BaseRealmDao<T> {
    /**
     * Keyed by File, which compares by path, so instances built with the same name share one list.
     */
    private static final Map<File, List<?>> opened = new HashMap<>();
    final List<T> rows;
    private final File file;

    @SuppressWarnings("unchecked")
    BaseRealmDao(String name, Type listType) {
        file = new File(ApplicationEx.getInstance().getFilesDir(), name);
        if (opened.containsKey(file)) {
            rows = (List<T>) opened.get(file);
            return;
        }
        // The list is registered before the file is read, so a missing or unreadable file still
        // leaves an empty shared list.
        rows = new ArrayList<>();
        opened.put(file, rows);
        // A missing file throws FileNotFoundException, an IOException, and leaves the list empty;
        // an empty file makes Gson return null, which the check below skips.
        try (FileReader in = new FileReader(file)) {
            List<T> saved = new Gson().fromJson(in, listType);
            if (saved != null) rows.addAll(saved);
        } catch (IOException e) {
            // no rows yet
        }
    }

    abstract long keyOf(T row);

    public void insert(T row) {
        rows.add(row);
        save();
    }

    /** Replaces the row with the same key, or adds it. */
    public void update(T row) {
        // delete removes every row with this key and saves, then insert appends and saves again,
        // so the file is written twice and the row moves to the end.
        delete(keyOf(row));
        insert(row);
    }

    public void delete(long key) {
        for (Iterator<T> it = rows.iterator(); it.hasNext(); )
            if (keyOf(it.next()) == key) it.remove();
        save();
    }

    public void clear() {
        rows.clear();
        save();
    }

    public void close() {
    }

    /**
     * Write failures are only printed; the in-memory list keeps the change even when the file does
     * not.
     */
    void save() {
        try (FileWriter out = new FileWriter(file)) {
            out.write(new Gson().toJson(rows));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
