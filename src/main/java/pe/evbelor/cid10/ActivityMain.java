/*
 * Builds the chapter list from two string-array resources of pipe-separated rows and shows it as
 * an expandable list. Each chapter expands to the groups whose first field names it. The lists are
 * filled before the adapter is created, so every chapter already has its groups when first shown.
 * A tap on a group starts ActivityText with extras for the chapter number, the group number, the
 * group description and the group's start and end codes.
 */
package pe.evbelor.cid10;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pe.evbelor.cid10.ListItems.Chapter;
import pe.evbelor.cid10.ListItems.Child;

/** The start: the chapters, each expanding to its groups; a tap on a group opens its categories. */
public class ActivityMain extends Activity implements ExpandableListView.OnChildClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Chapter> chapters = new ArrayList<Chapter>();
        HashMap<Chapter, List<Child>> childrenByChapter = new HashMap<Chapter, List<Child>>();
        for (String row : getResources().getStringArray(R.array.capitulos)) {
            // The pipe is escaped because split takes a regular expression, and a bare "|" would
            // split between every character. The fields are number, title, group name, start code
            // and end code.
            String[] f = row.split("\\|");
            Chapter chapter = new Chapter(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4]);
            chapters.add(chapter);
            childrenByChapter.put(chapter, new ArrayList<Child>());
        }
        for (String row : getResources().getStringArray(R.array.grupos)) {
            String[] f = row.split("\\|");
            // The first field is a chapter number counted from 1 and used as an index. For
            // example, 2 picks chapters.get(1), the second row of capitulos. This only works while
            // capitulos is in number order from 1.
            childrenByChapter.get(chapters.get(Integer.parseInt(f[0]) - 1))
                    .add(new Child(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4], f[5]));
        }
        ExpandableListView list = new ExpandableListView(this);
        list.setAdapter(new ExpandableChapterAdapter(this, chapters, childrenByChapter));
        list.setOnChildClickListener(this);
        setContentView(list);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        ExpandableListAdapter adapter = parent.getExpandableListAdapter();
        Child child = (Child) adapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(this, ActivityText.class);
        intent.putExtra("numero_capitulo", ((Chapter) adapter.getGroup(groupPosition)).number);
        intent.putExtra("numero_grupo", child.number);
        intent.putExtra("nombre_grupo", child.description);
        intent.putExtra("codigo_inicial", child.startCode);
        intent.putExtra("codigo_final", child.endCode);
        startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }
}
