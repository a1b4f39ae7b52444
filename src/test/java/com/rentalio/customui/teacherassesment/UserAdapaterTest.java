/*
 * Loads two students into the teacher's student-list adapter and marks position 1 as picked. It
 * checks each row's displayed name, and that the checkbox text is set only on the picked row and
 * is empty on the other.
 */
package com.rentalio.customui.teacherassesment;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.epubreader.R;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The teacher's student list: each student by display name, the picked one (only) checked. */
@RunWith(RobolectricTestRunner.class)
public class UserAdapaterTest {

    @Test
    public void pickedStudentIsTheOnlyOneChecked() {
        ArrayList<IUser> students = new ArrayList<IUser>();
        for (String name : new String[]{"Ada Lovelace", "Alan Turing"}) {
            UserVO student = new UserVO();
            student.setDisplayName(name);
            students.add(student);
        }
        UserAdapater adapter = new UserAdapater(RuntimeEnvironment.getApplication());
        adapter.setdata(students);
        // The selection is by list position: 1 is the second student.
        adapter.setSelected(1);
        // Gives getView a parent to inflate rows into.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(2, adapter.getCount());
        assertEquals("Ada Lovelace", text(adapter, 0, parent, R.id.txtusername));
        // A row that is not picked shows an empty checkbox text.
        assertEquals("", text(adapter, 0, parent, R.id.chkischeck));
        assertEquals("Alan Turing", text(adapter, 1, parent, R.id.txtusername));
        // The picked row shows the constant checkbox text.
        assertEquals(PlayerUIConstants.UD_SHARE_ITEM_CHECKBOX_TEXT, text(adapter, 1, parent, R.id.chkischeck));
    }

    /**
     * convertView is null, so each call inflates a fresh row and no earlier row can leak its state
     * into this one.
     */
    private static String text(UserAdapater adapter, int position, FrameLayout parent, int id) {
        return ((TextView) adapter.getView(position, null, parent).findViewById(id)).getText().toString();
    }
}
