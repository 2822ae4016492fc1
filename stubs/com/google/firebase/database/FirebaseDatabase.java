/*
 * Stand-in for the Firebase Realtime Database SDK, which is not served here: a small working
 * in-memory database. Its JSON tree starts from seed.json beside this file; only the members
 * the app calls are here.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    // Immutable tree: a write builds new maps along its path, so a snapshot keeps what it saw.
    private Map<String, Object> root;
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("seed.json")) {
                String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                instance = new FirebaseDatabase(toTree(new JSONObject(json)));
            } catch (Exception e) {
                throw new IllegalStateException("seed.json unreadable", e);
            }
        }
        return instance;
    }

    private static Map<String, Object> toTree(JSONObject object) throws JSONException {
        Map<String, Object> tree = new TreeMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.get(key);
            // Numbers keep the type org.json gave them, such as Integer, whereas Firebase returns
            // whole numbers as Long.
            tree.put(key, value instanceof JSONObject ? toTree((JSONObject) value) : value);
        }
        return tree;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized DataSnapshot snapshot(String path) {
        return new DataSnapshot(root).child(path);
    }

    synchronized void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep) {
            listeners.put(listener, path);
        }
        deliver(listener, snapshot(path), keep);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    synchronized void write(String path, Object value) {
        root = with(root, DatabaseReference.keys(path), 0, value);
        for (Map.Entry<ValueEventListener, String> entry : listeners.entrySet()) {
            String at = entry.getValue();
            // Only listeners at the written path or above it hear a write here; unlike Firebase, a
            // listener below the written path is not notified.
            if (at.isEmpty() || path.equals(at) || path.startsWith(at + "/")) {
                deliver(entry.getKey(), snapshot(at), true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> with(Object node, String[] keys, int i, Object value) {
        Map<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = i + 1 == keys.length ? value : with(copy.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            copy.remove(keys[i]);
        } else {
            copy.put(keys[i], child);
        }
        return copy;
    }

    // Events come later on the main looper, never inside the call; a removed listener hears no more.
    private void deliver(ValueEventListener listener, DataSnapshot snapshot, boolean keep) {
        mainHandler.post(() -> {
            synchronized (this) {
                if (keep && !listeners.containsKey(listener)) {
                    return;
                }
            }
            listener.onDataChange(snapshot);
        });
    }
}
