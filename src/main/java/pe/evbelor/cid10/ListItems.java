/*
 * Plain data rows for the chapter, group and category lists, each paired with a holder. A holder
 * looks up its row's child views once by id, so later code can reuse them without searching again.
 * Chapter and Child take their fields in the order of the capitulos and grupos rows that
 * ActivityMain parses.
 */
package pe.evbelor.cid10;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** The rows of the lists, each with the holder of its views. */
class ListItems {

    /** A category: its name is its three-character code. */
    static class Category {
        /**
         * These are the first two fields of a categorias row. The name is compared as a string
         * against the range ends and is used as the FavoritesStore key.
         */
        int id, order;
        String name, description;
        /**
         * This is 1 or 0, not a boolean, and ActivityText sets it from FavoritesStore when it
         * loads the row.
         */
        int favorite;

        Category(int id, int order, String name, String description, int favorite) {
            this.id = id;
            this.order = order;
            this.name = name;
            this.description = description;
            this.favorite = favorite;
        }
    }

    static class CategoryHolder {
        TextView idText, orderText, nameText, descriptionText;
        ImageView favoriteIcon;

        /**
         * findViewById searches only inside the given row and returns null for an id that the
         * row's layout lacks.
         */
        CategoryHolder(View row) {
            idText = row.findViewById(R.id.txtId);
            orderText = row.findViewById(R.id.txtOrden);
            nameText = row.findViewById(R.id.txtCodigo);
            descriptionText = row.findViewById(R.id.txtDescripcion);
            favoriteIcon = row.findViewById(R.id.imgFavorito);
        }
    }

    static class Chapter {
        int number;
        String title, groupName, startCode, endCode;

        Chapter(int number, String title, String groupName, String startCode, String endCode) {
            this.number = number;
            this.title = title;
            this.groupName = groupName;
            this.startCode = startCode;
            this.endCode = endCode;
        }
    }

    static class ChapterHolder {
        TextView numberText, titleText, groupText, endCodeText;
        Button openButton;

        /**
         * ChildHolder reuses ids such as txtNumero and txtCodigoFinal, which works only because
         * each holder searches only within its own row.
         */
        ChapterHolder(View row) {
            numberText = row.findViewById(R.id.txtNumero);
            titleText = row.findViewById(R.id.txtTitulo);
            groupText = row.findViewById(R.id.txtGrupo);
            endCodeText = row.findViewById(R.id.txtCodigoFinal);
            openButton = row.findViewById(R.id.btnAbrir);
        }
    }

    static class Child {
        int number, order;
        String startCode, endCode, description;

        /**
         * ActivityMain passes number as the group number extra, and startCode to endCode as the
         * range that ActivityText lists.
         */
        Child(int number, int order, String startCode, String endCode, String description) {
            this.number = number;
            this.order = order;
            this.startCode = startCode;
            this.endCode = endCode;
            this.description = description;
        }
    }

    static class ChildHolder {
        TextView numberText, orderText, rangeText, descriptionText, startCodeText, endCodeText;

        ChildHolder(View row) {
            numberText = row.findViewById(R.id.txtNumero);
            orderText = row.findViewById(R.id.txtOrden);
            rangeText = row.findViewById(R.id.txtRango);
            descriptionText = row.findViewById(R.id.txtDescripcion);
            startCodeText = row.findViewById(R.id.txtCodigoInicial);
            endCodeText = row.findViewById(R.id.txtCodigoFinal);
        }
    }
}
