/*
 * Robolectric checks the ringtone list just after the activity is set up: the row count, and the
 * title and both button labels of one row. The row and text helpers are package-visible so the
 * other test classes reuse them to reach row buttons and read texts.
 */
package com.quamefen.javafile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.janoko_pub.ostkhushiandarnav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static View row(MainActivity activity, int n) {
        ListView list = activity.findViewById(R.id.ringtone_list);
        // n counts from 1, so row 3 is adapter position 2, and a null convertView makes the
        // adapter build a fresh view.
        return list.getAdapter().getView(n - 1, null, list);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsThirteenTonesWithPlayAndSet() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.ringtone_list);
        // Thirteen matches the number of entries MainActivity adds in onCreate.
        assertEquals(13, list.getAdapter().getCount());
        View row = row(activity, 3);
        assertEquals("Dont You Love Me", text(row, R.id.txt_grid_item1));
        assertEquals("Play", text(row, R.id.btn_play1));
        assertEquals("Set", text(row, R.id.btn_setting1));
    }
}
