/*
 * Feeds an expandable list of chapters, each of which expands into its child ranges. Groups come
 * from the chapters list by position, and each chapter's children come from childrenByChapter,
 * looked up with that Chapter object, so every listed chapter needs an entry in the map. Rows are
 * recycled through holders kept in view tags. The open button on a chapter row starts ActivityText
 * with that chapter's details as extras.
 */
package pe.evbelor.cid10;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.HashMap;
import java.util.List;

import pe.evbelor.cid10.ListItems.Chapter;
import pe.evbelor.cid10.ListItems.ChapterHolder;
import pe.evbelor.cid10.ListItems.Child;
import pe.evbelor.cid10.ListItems.ChildHolder;

class ExpandableChapterAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Chapter> chapters;
    /**
     * Lookups use Chapter's equals and hashCode; for a chapter with no entry, get returns null and
     * the chained call throws NullPointerException.
     */
    private HashMap<Chapter, List<Child>> childrenByChapter;

    ExpandableChapterAdapter(Context context, List<Chapter> chapters, HashMap<Chapter, List<Child>> childrenByChapter) {
        this.context = context;
        this.chapters = chapters;
        this.childrenByChapter = childrenByChapter;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the group position to a Chapter, then to its child list, then to the element at
        // childPosition.
        return this.childrenByChapter.get(this.chapters.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View rowView;
        ChildHolder holder;
        // A row is inflated only when no recycled view is given; later binds reuse the holder from
        // the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.explistview_grupo, parent, false);
            holder = new ChildHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ChildHolder) rowView.getTag();
        }
        Child child = (Child) getChild(groupPosition, childPosition);
        // A null child skips binding and leaves the row's views as they were.
        if (child != null) {
            holder.numberText.setText(String.valueOf(child.number));
            holder.orderText.setText(String.valueOf(child.order));
            // The range is the start and end codes joined by a hyphen in parentheses; startCode X
            // and endCode Y give "(X-Y)".
            holder.rangeText.setText("(" + child.startCode + "-" + child.endCode + ")");
            holder.descriptionText.setText(child.description);
            holder.startCodeText.setText(child.startCode);
            holder.endCodeText.setText(child.endCode);
        }
        return rowView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Same map lookup as getChild, so a missing chapter key throws here too.
        return this.childrenByChapter.get(this.chapters.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.chapters.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.chapters.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View rowView;
        ChapterHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.explistview_capitulo, parent, false);
            holder = new ChapterHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ChapterHolder) rowView.getTag();
        }
        final Chapter chapter = (Chapter) getGroup(groupPosition);
        holder.numberText.setText(String.valueOf(chapter.number));
        holder.titleText.setText(chapter.title);
        // Combines the group name with the chapter's code range; name N, start X and end Y give "N
        // (X-Y)".
        holder.groupText.setText(chapter.groupName+" ("+ chapter.startCode + "-" + chapter.endCode + ")");
        holder.endCodeText.setText(chapter.endCode);
        // The listener is rebound on every call and captures the final chapter, so a recycled row
        // opens the chapter it now shows.
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityText.class);
                intent.putExtra("numero_capitulo", chapter.number);
                // The group number is fixed at 0 for launches from a chapter row, while the other
                // extras pass the chapter's number, group name and code range.
                intent.putExtra("numero_grupo", 0);
                intent.putExtra("nombre_grupo", chapter.groupName);
                intent.putExtra("codigo_inicial", chapter.startCode);
                intent.putExtra("codigo_final", chapter.endCode);
                context.startActivity(intent);
            }
        });
        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        // False because the ids are positions, not values tied to the data.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
