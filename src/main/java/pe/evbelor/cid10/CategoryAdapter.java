/*
 * Backs a list view of Category rows with a text filter and a favorite toggle on each row. getView
 * binds the current list, categories, into recycled rows through a CategoryHolder kept in the view
 * tag. CategoryFilter builds a narrowed list from allCategories, and publishResults swaps that
 * list into categories before notifying the view. Favorites are read and written through the
 * FavoritesStore instance, keyed by category name, and each toggle asks an ActivityText host to
 * refresh its lists.
 */
package pe.evbelor.cid10;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import java.util.ArrayList;

import pe.evbelor.cid10.ListItems.Category;
import pe.evbelor.cid10.ListItems.CategoryHolder;

class CategoryAdapter extends BaseAdapter implements Filterable {
    private final Context context;
    /**
     * List currently shown; each filter result replaces it, so every position passed to getCount,
     * getItem and getView refers to this list.
     */
    private ArrayList<Category> categories;
    /**
     * Unfiltered source that the filter always searches; it starts as the same object as
     * categories.
     */
    private ArrayList<Category> allCategories;
    private CategoryFilter filter;
    private FavoritesStore favorites;

    CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
        this.allCategories = categories;
        this.favorites = FavoritesStore.getInstance(this.context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused, so repeated getFilter calls share one Filter instance.
        if (filter == null)
            filter = new CategoryFilter();
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the filter replaces the list.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        CategoryHolder holder;
        // A row is inflated only when no recycled view is given; the holder stored in the tag
        // spares repeated view lookups on later binds.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.listview_categoria, parent, false);
            holder = new CategoryHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (CategoryHolder) rowView.getTag();
        }
        final Category category = categories.get(position);
        holder.idText.setText(String.valueOf(category.id));
        holder.orderText.setText(String.valueOf(category.order));
        holder.nameText.setText(category.name);
        holder.descriptionText.setText(category.description);
        // Only 0 and 1 set an icon; any other value leaves the icon untouched.
        switch (category.favorite) {
            case 0:
                holder.favoriteIcon.setImageResource(R.drawable.favorito_off);
                break;
            case 1:
                holder.favoriteIcon.setImageResource(R.drawable.favorito_on);
                break;
        }
        // The listener is set on every bind and captures the final category, so a recycled row
        // acts on the category it now shows.
        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s_categoria = category.name;
                ImageView icono = view.findViewById(R.id.imgFavorito);
                // The toggle follows the store rather than category.favorite; the message is the
                // name, a space, then the localized added or removed text.
                if (favorites.isFavorite(s_categoria)) {
                    favorites.removeFavorite(s_categoria);
                    icono.setImageResource(R.drawable.favorito_off);
                    String msg = s_categoria + " " + context.getResources().getString(R.string.text_del_favorites);
                    Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                } else {
                    favorites.addFavorite(s_categoria);
                    icono.setImageResource(R.drawable.favorito_on);
                    String msg = s_categoria + " " + context.getResources().getString(R.string.text_add_favorites);
                    Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
                }
                // Actualizar listas q esten activas
                if (context instanceof ActivityText) {
                    ((ActivityText) context).refreshCategories();
                    ((ActivityText) context).refreshFavorites();
                }
            }
        });
        return rowView;
    }

    private class CategoryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint restores the whole list.
            if (constraint != null && constraint.length() > 0) {
                // Upper-casing both the constraint and each description makes the match
                // case-insensitive; for example "fie" becomes "FIE" and matches a description
                // "Fiebre".
                constraint = constraint.toString().toUpperCase();
                ArrayList<Category> newList = new ArrayList<Category>();
                for (int i = 0; i < allCategories.size(); i++) {
                    // Only description is searched, and each match is copied into a new Category,
                    // so filtered items are separate objects from those in allCategories.
                    if (allCategories.get(i).description.toUpperCase().contains(constraint))
                        newList.add(new Category(allCategories.get(i).id,
                                allCategories.get(i).order,
                                allCategories.get(i).name,
                                allCategories.get(i).description,
                                allCategories.get(i).favorite));
                }

                results.count = newList.size();
                results.values = newList;
            } else {
                results.count = allCategories.size();
                // The unfiltered list itself is returned, so categories and allCategories become
                // the same object again.
                results.values = allCategories;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after performFiltering; the cast holds because both branches store an
            // ArrayList<Category>.
            categories = (ArrayList<Category>) results.values;
            notifyDataSetChanged();
        }
    }

}
