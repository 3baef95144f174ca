package app.util.text;

import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

/**
 * Small static string helpers shared by several call sites.
 */
public class StringHelper {

    /** Creates a StringBuilder seeded with the given prefix. */
    public static StringBuilder newBuilder(String prefix) {
        // The returned builder already holds the prefix, so callers append after it.
        return new StringBuilder().append(prefix);
    }

    /** Concatenates two strings. */
    public static String concat(String a, String b) {
        return a + b;
    }

    /** Appends the XML parser's position description plus a suffix, returns the final string. */
    public static String appendPosition(XmlPullParser parser, StringBuilder sb, String suffix) {
        // The position text goes between whatever the builder already holds and the suffix. The
        // builder itself keeps the appended text.
        sb.append(parser.getPositionDescription()).append(suffix);
        return sb.toString();
    }

    /** Appends RecyclerView's exception label to the given builder and returns the final string. */
    public static String appendLabel(RecyclerView view, StringBuilder sb) {
        sb.append(view.exceptionLabel());
        return sb.toString();
    }

    /** Sets a TextView's text from a "prefix + progressInt" pattern. */
    public static void showProgress(SeekBar seekBar, StringBuilder sb, TextView tv) {
        // The progress is appended after the builder's current contents, e.g. "Level " and
        // progress 7 show "Level 7".
        sb.append(seekBar.getProgress());
        tv.setText(sb.toString());
    }
}
