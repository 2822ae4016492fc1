/* Stand-in for the Firebase Realtime Database SDK: a path in FirebaseDatabase's in-memory tree. */
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = String.join("/", keys(path));
    }

    /**
     * Firebase throws on paths containing '.', '#', '$', '[' or ']'; this stub accepts any
     * characters.
     */
    static String[] keys(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }

    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }
}
