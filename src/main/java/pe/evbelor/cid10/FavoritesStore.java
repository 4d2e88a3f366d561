/*
 * Keeps each favourite code as a key set to true in the private preferences file "favoritos".
 * Every getInstance call makes a new store over that same file.
 */
package pe.evbelor.cid10;

import android.content.Context;
import android.content.SharedPreferences;

/** The favourite categories by name, kept in the app's SharedPreferences across restarts. */
class FavoritesStore {
    private SharedPreferences preferences;

    static FavoritesStore getInstance(Context context) {
        FavoritesStore store = new FavoritesStore();
        store.preferences = context.getSharedPreferences("favoritos", Context.MODE_PRIVATE);
        return store;
    }

    boolean isFavorite(String name) {
        return preferences.getBoolean(name, false);
    }

    void addFavorite(String name) {
        preferences.edit().putBoolean(name, true).apply();
    }

    void removeFavorite(String name) {
        // The key is removed rather than set to false, and isFavorite's default of false reads
        // both cases the same way.
        preferences.edit().remove(name).apply();
    }
}
