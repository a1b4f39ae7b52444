/*
 * Shows the given notes as one-line text rows in a focusable popup that drops below an anchor
 * view. Tapping a row closes the popup and then passes the matching HighlightVO to the listener.
 * Call setNotes before show; otherwise the list has no adapter and no rows.
 */
package app.highlight;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentalio.customui.datamodel.HighlightVO;

import java.util.ArrayList;

/** A list of the notes that lie over one another on a page; picking one tells the listener. */
public class NoteListPopup {
    private final Context context;
    private final PopupWindow popupWindow;
    private final ListView listView;
    private ArrayList<HighlightVO> notes = new ArrayList<>();
    private NoteTapListener listener;

    public NoteListPopup(Context context) {
        this.context = context;
        listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        // The width is 240 dp in pixels, for example 480 px at density 2.0, and the height wraps
        // the list. The final true makes the popup focusable, so touches outside it close it.
        popupWindow = new PopupWindow(listView, (int) (240 * context.getResources().getDisplayMetrics().density),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // position indexes notes, which stays aligned with the adapter rows because
                // setNotes builds both from the same list.
                if (listener != null) listener.onNoteTapped(notes.get(position));
            }
        });
    }

    public void setNotes(ArrayList<HighlightVO> notes) {
        // Stores the caller's list itself. If it changes later without another setNotes call, rows
        // and notes can disagree.
        this.notes = notes;
        ArrayList<String> texts = new ArrayList<>();
        for (HighlightVO vo : notes) {
            texts.add(vo.getNoteData());
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts));
    }

    public void setListener(NoteTapListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
