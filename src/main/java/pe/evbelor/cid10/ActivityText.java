/*
 * Shows two lists built from the same categorias resource. The first holds the categories whose
 * code lies in the intent's range, filtered as the search box changes. The second holds every
 * favourite stored in FavoritesStore. Both refresh methods build new adapters, so they reread the
 * stars each time they are called.
 */
package pe.evbelor.cid10;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import pe.evbelor.cid10.ListItems.Category;

/** The categories of the intent's range of codes with a search box, and below them the favourites. */
public class ActivityText extends Activity implements TextWatcher {
    private EditText searchText;
    private CategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texto);
        // This must be set before refreshCategories, which reads the box.
        searchText = findViewById(R.id.txtBuscar);
        searchText.addTextChangedListener(this);
        refreshCategories();
        refreshFavorites();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filter.filter runs on a worker thread and publishes its result to the main thread, so
        // the rows change after this returns. It relies on categoryAdapter, which
        // refreshCategories sets.
        categoryAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /** Reloads the range with its current stars and applies the search text again. */
    void refreshCategories() {
        categoryAdapter = new CategoryAdapter(this, loadCategories(true));
        ((ListView) findViewById(R.id.lstCategorias)).setAdapter(categoryAdapter);
        // A new adapter starts unfiltered, so without this line the whole range would show while
        // the box still holds text.
        categoryAdapter.getFilter().filter(searchText.getText());
    }

    void refreshFavorites() {
        ((ListView) findViewById(R.id.lstFavoritos)).setAdapter(new CategoryAdapter(this, loadCategories(false)));
    }

    /** The range's categories, both ends included, or else all the favourites. */
    private ArrayList<Category> loadCategories(boolean inRange) {
        String startCode = getIntent().getStringExtra("codigo_inicial");
        String endCode = getIntent().getStringExtra("codigo_final");
        FavoritesStore favorites = FavoritesStore.getInstance(this);
        ArrayList<Category> categories = new ArrayList<Category>();
        for (String row : getResources().getStringArray(R.array.categorias)) {
            String[] f = row.split("\\|");
            boolean favorite = favorites.isFavorite(f[2]);
            // Codes are compared as strings, so from "A01" to "A17" includes "A09" and "A10". Both
            // ends pass because compareTo returns 0 for them. In favourites mode only the right
            // branch runs, so null range extras are never compared. The fields are id, order, code
            // and description.
            if (inRange ? f[2].compareTo(startCode) >= 0 && f[2].compareTo(endCode) <= 0 : favorite)
                categories.add(new Category(Integer.parseInt(f[0]), Integer.parseInt(f[1]), f[2], f[3], favorite ? 1 : 0));
        }
        return categories;
    }
}
