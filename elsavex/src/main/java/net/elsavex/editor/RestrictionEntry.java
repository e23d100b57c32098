package net.elsavex.editor;

/**
 * One restriction entry of the editor.
 *
 * @param file the source of the entry
 * @param key the key of the entry
 * @param json the restriction as json
 */
public record RestrictionEntry(String file, String key, String json) {
}
