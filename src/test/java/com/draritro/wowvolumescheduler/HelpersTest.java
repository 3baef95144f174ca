/*
 * Checks StringHelper's small text builders against framework output and pins the generated
 * resource id tables to fixed values. The progress check reuses the builder made in the first
 * line, so the test's steps depend on their order.
 */
package com.draritro.wowvolumescheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.util.text.StringHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void stringHelperBuildsItsTexts() throws Exception {
        StringBuilder builder = StringHelper.newBuilder("Level ");
        assertEquals("Level ", builder.toString());
        assertEquals("ab", StringHelper.concat("a", "b"));

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<a/>"));
        parser.next();
        // Expects the parser's position description to land between the builder's "at " and the
        // suffix.
        String position = StringHelper.appendPosition(parser, StringHelper.newBuilder("at "), "!");
        assertEquals("at " + parser.getPositionDescription() + "!", position);

        RecyclerView list = new RecyclerView(Device.context(), null);
        // Only the prefix is checked: the label is "x", a space, then the view's toString.
        assertTrue(StringHelper.appendLabel(list, new StringBuilder("x")).startsWith("x " + list));

        SeekBar bar = new SeekBar(Device.context());
        bar.setProgress(7);
        TextView text = new TextView(Device.context());
        // The builder still holds "Level " from the first step; the seek bar's progress 7 must be
        // appended and the result shown in the TextView.
        StringHelper.showProgress(bar, builder, text);
        assertEquals("Level 7", text.getText().toString());
    }

    @Test
    public void resourceIdTablesLoadWithTheirValues() {
        // These literals must match the generated tables exactly; regenerating the resources with
        // other ids fails this test.
        assertEquals(2131230726, DrawableIds.abc_ab_share_pack_mtrl_alpha);
        assertEquals(2131230810, DrawableIds.abc_textfield_search_material);
        assertEquals(2131492864, LayoutIds.abc_action_bar_title_item);
        assertEquals(2131492960, LayoutIds.support_simple_spinner_dropdown_item);
    }
}
