/*
 * Runs the real activities and resources under Robolectric. It follows the launcher to the chapter
 * list, opens ranges from it, then searches a range and toggles a favourite. The helpers turn a
 * started intent's extras or a list's codes into one string for comparison. They idle the loopers
 * first, because filtering finishes off the main thread.
 */
package pe.evbelor.cid10;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pe.evbelor.cid10.ListItems.Category;

/** The app as a user runs it: the chapters from the launcher, then the categories of a range. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Test
    public void launcherListsChaptersThatExpandAndOpenTheirRanges() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("pe.evbelor.cid10");
        assertEquals(ActivityMain.class.getName(), launcher.getComponent().getClassName());
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, launcher).setup().get();
        // ActivityMain sets its ExpandableListView directly as the content view, so it is the only
        // child of the content frame.
        ExpandableListView list = (ExpandableListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ciertas enfermedades infecciosas y parasitarias", text(list, 0, R.id.txtTitulo));
        assertEquals("Capítulo I (A00-B99)", text(list, 0, R.id.txtGrupo));
        // Row 1 is chapter II. Its open button gives the whole chapter: group 0, the chapter's
        // group name, and C00 to D48.
        list.getChildAt(1).findViewById(R.id.btnAbrir).performClick();
        assertEquals("2 0 Capítulo II C00 D48", opened(activity));

        // Clicking the chapter row expands it, so its children become rows 2 and 3 and row 3 is
        // its second group.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertEquals("(C15-C26)", text(list, 3, R.id.txtRango));
        assertEquals("Tumores malignos de los órganos digestivos", text(list, 3, R.id.txtDescripcion));
        list.performItemClick(list.getChildAt(3), 3, 3);
        // This goes through onChildClick, which reads chapter 2 and group 4 from the adapter.
        assertEquals("2 4 Tumores malignos de los órganos digestivos C15 C26", opened(activity));
    }

    @Test
    public void listsTheRangeBothEndsIncludedAndSearchesIgnoringCase() {
        ActivityText activity = open("A01", "A17");
        EditText search = activity.findViewById(R.id.txtBuscar);
        // The range ends A01 and A17 both appear, which shows the inclusive comparisons.
        assertEquals("[A01, A17]", codes(activity, R.id.lstCategorias));
        // setText fires onTextChanged, and codes() idles before reading, so the filtered result is
        // ready.
        search.setText("tuberculosis");
        assertEquals("[A17]", codes(activity, R.id.lstCategorias));
        search.setText("");
        assertEquals("[A01, A17]", codes(activity, R.id.lstCategorias));
    }

    @Test
    public void starTogglesAFavoriteUnderTheSearchAndANewActivityStillShowsIt() {
        // Within C00 to D48 this leaves only C16, at row 0.
        ActivityText activity = open("C00", "D48");
        ((EditText) activity.findViewById(R.id.txtBuscar)).setText("estómago");
        star(activity, 0).performClick();
        assertEquals("[C16]", codes(activity, R.id.lstFavoritos));
        // The category list is still filtered after the star, so the search was applied again to
        // the reloaded rows.
        assertEquals("[C16]", codes(activity, R.id.lstCategorias));
        assertEquals("C16 agregado a favoritos",
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        // A second activity reads the same preferences. In C15 to C26, row 0 (C15) has its star
        // off and row 1 (C16) has its star on.
        ActivityText another = open("C15", "C26");
        assertEquals(R.drawable.favorito_off, shadowOf(star(another, 0).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.favorito_on, shadowOf(star(another, 1).getDrawable()).getCreatedFromResId());

        // Clicking the same star again removes the favourite.
        star(activity, 0).performClick();
        assertEquals("[]", codes(activity, R.id.lstFavoritos));
    }

    /** Runs what the filters' threads, then the main looper, have pending. */
    private static void idle() {
        for (Looper looper : ShadowLooper.getAllLoopers())
            shadowOf(looper).idle();
        // The main looper runs last because filter results are published to it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ExpandableListView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityText.class.getName(), intent.getComponent().getClassName());
        // The group default of -1 tells a missing extra apart from the 0 that the open button
        // sends.
        return intent.getIntExtra("numero_capitulo", 0) + " " + intent.getIntExtra("numero_grupo", -1) + " "
                + intent.getStringExtra("nombre_grupo") + " " + intent.getStringExtra("codigo_inicial") + " "
                + intent.getStringExtra("codigo_final");
    }

    /**
     * Only the two code extras are set, because loadCategories reads nothing else from the intent.
     */
    private static ActivityText open(String startCode, String endCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityText.class)
                .putExtra("codigo_inicial", startCode).putExtra("codigo_final", endCode);
        return Robolectric.buildActivity(ActivityText.class, intent).setup().get();
    }

    private static String codes(ActivityText activity, int listId) {
        idle();
        ListView list = activity.findViewById(listId);
        List<String> codes = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++)
            codes.add(((Category) list.getItemAtPosition(i)).name);
        return codes.toString();
    }

    private static ImageView star(ActivityText activity, int position) {
        idle();
        // getChildAt counts visible rows, so it matches the adapter position only while the list
        // is at its top.
        return ((ListView) activity.findViewById(R.id.lstCategorias)).getChildAt(position).findViewById(R.id.imgFavorito);
    }
}
