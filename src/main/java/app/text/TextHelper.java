/*
 * Static helpers that build strings by joining strings, a fragment's or RecyclerView's text, or an
 * XML parser's position description onto a StringBuilder.
 */
package app.text;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {

    /**
     * Java string concatenation turns null arguments into the text "null".
     */
    public static String concat3(String string1, Fragment dta_stateChange, String string3) {

        return string1 + dta_stateChange + string3;
    }

    public static String concat2(String string1, String string2) {

        return string1 + string2;
    }

    /**
     * The returned string holds whatever the builder already contained, and the builder is left
     * changed.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String string2) {

        return sb.append(parser.getPositionDescription()).append(string2).toString();
    }

    public static String appendRecyclerText(RecyclerView recyclerView, StringBuilder sb) {

        return sb.append(recyclerView.toString()).toString();
    }

    public static StringBuilder newBuilderWith(String string1) {

        return new StringBuilder().append(string1);
    }
}
