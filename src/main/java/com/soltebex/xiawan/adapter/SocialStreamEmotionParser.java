/*
 * Splits a list of smiley alt texts at indexes[0] into head and tail groups, and compiles each
 * non-empty group into one alternation regex; mode picks which groups are compiled. The object
 * crosses a Parcel as its raw inputs: indexes, map, smiley texts and mode. Reading it back goes
 * through the static cachedInstance. The first parcel read constructs that instance, and every
 * object built from a parcel then copies its fields from it.
 */
package com.soltebex.xiawan.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltebex.xiawan.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Builds regex patterns for head and tail smiley texts; parcelable.
 */
public final class SocialStreamEmotionParser implements Parcelable {
    private static final String TAG = "SNSEmotionParser";

    /**
     * Set only by the first readFromParcel and never replaced in this class. Parcels read later
     * therefore contribute no values of their own.
     */
    private static SocialStreamEmotionParser cachedInstance = null;

    private Pattern emotionPattern = null;
    private HashMap<String, ?> emotionMap = null;
    private int mode = 0; // current mode, 0 for both, 1 for head, 2 for tail
    private ArrayList<String> smileys = null; // alt text of smileys
    private int[] indexes; // indexes[0] splits head smileys from tail smileys
    private ArrayList<String> tailSmileys = null;
    private ArrayList<String> headSmileys = null;
    private Pattern tailPattern = null;
    private Pattern headPattern = null;

    private SocialStreamEmotionParser(int[] indexes, int mode, ArrayList<String> smileys,
                                      HashMap<String, ?> map) {
        this.indexes = indexes;
        this.mode = mode;
        this.smileys = smileys;
        this.emotionMap = map;
        // Five smileys with indexes[0] = 2 give head entries at 0 and 1 and tail entries at 2 to
        // 4. subList throws if indexes[0] is negative or beyond the list size.
        headSmileys = new ArrayList<String>(smileys.subList(0, this.indexes[0]));
        tailSmileys = new ArrayList<String>(smileys.subList(this.indexes[0], smileys.size()));

        // Negative modes act like 0 and build both patterns; any mode above 2 builds neither,
        // leaving both patterns null.
        if (this.mode <= 0) {
            initTailPattern();
            initHeadPattern();
        } else if (mode == 1) {
            initHeadPattern();
        } else if (mode == 2) {
            initTailPattern();
        }
    }

    // Constructor from parcel
    public SocialStreamEmotionParser(Parcel in) {
        // Fills cachedInstance as a side effect before the lines below read it. The fields then
        // share the cached lists and patterns by reference.
        readFromParcel(in);
        indexes = cachedInstance.indexes;
        mode = cachedInstance.mode;
        smileys = cachedInstance.smileys;
        emotionMap = cachedInstance.emotionMap;
        headSmileys = cachedInstance.headSmileys;
        tailSmileys = cachedInstance.tailSmileys;
        headPattern = cachedInstance.headPattern;
        tailPattern = cachedInstance.tailPattern;
    }

    /**
     * build the tail pattern.
     *
     * @return return true If the tail pattern built successfully
     */
    private boolean initTailPattern() {
        // The empty check matters because buildPattern assumes at least one entry when it swaps
        // the trailing '|' for ')'.
        if (tailSmileys != null && !tailSmileys.isEmpty()) {
            tailPattern = buildPattern(tailSmileys);
            return true;
        }
        return false;
    }

    /**
     * build the head pattern.
     *
     * @return return true If the head pattern built successfully
     */
    private boolean initHeadPattern() {

        if (headSmileys != null && !headSmileys.isEmpty()) {
            headPattern = buildPattern(headSmileys);
            return true;
        }
        return false;
    }

    /**
     * compile the text to patterns
     */
    private static Pattern buildPattern(ArrayList<String> smileyText) {
        if (smileyText == null) {
            Logger.logDebug(TAG, "buildPattern smileyText  == null");
            return null;
        } else {
            // For the texts ":)" and ":(" the result is (\Q:)\E|\Q:(\E). Pattern.quote makes
            // symbols like ')' match literally, and the final '|' is overwritten with ')'.
            StringBuilder patternString = new StringBuilder();
            patternString.append('(');
            for (String s : smileyText) {
                patternString.append(Pattern.quote(s));
                patternString.append('|');
            }
            patternString.replace(patternString.length() - 1, patternString.length(), ")");
            return Pattern.compile(patternString.toString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match readFromParcel exactly: indexes, map, smiley count, each smiley
        // string, then mode. The head and tail lists and the patterns are derived and not written.
        if (dest != null) {
            dest.writeIntArray(indexes);
            dest.writeMap(emotionMap);
            int smileySize = smileys.size();
            dest.writeInt(smileySize);
            for (int i = 0; i < smileySize; i++) {
                dest.writeString(smileys.get(i));
            }
            dest.writeInt(mode);
        }

    }

    /**
     * Parcelable requires this public static CREATOR field for rebuilding instances from a Parcel.
     */
    public static final Parcelable.Creator<SocialStreamEmotionParser> CREATOR =
            new EmotionParserCreator();

    private static void readFromParcel(Parcel source) {
        // Reads into a two-element array, so the writer's indexes array needs exactly two entries
        // for the read to line up.
        int[] indexes = new int[2];
        source.readIntArray(indexes);

        HashMap<String, ?> map = new HashMap<String, Object>();
        source.readMap(map, SocialStreamEmotionParser.class.getClassLoader());

        int smileySize = source.readInt();
        ArrayList<String> smileyList = new ArrayList<String>();

        for (int i = 0; i < smileySize; i++) {
            smileyList.add(source.readString());
        }
        int mode = source.readInt();

        // Later reads still consume every field, which keeps the parcel position in step, but the
        // values are dropped once an instance exists.
        if (cachedInstance == null) {
            Logger.logDebug("com.mediatek.widget", "SNSEmotionParser:create entry");
            cachedInstance =
                    new SocialStreamEmotionParser(indexes, mode, smileyList, map);
            Logger.logDebug("com.mediatek.widget", "SNSEmotionParser:create leave");
        }
    }
}
