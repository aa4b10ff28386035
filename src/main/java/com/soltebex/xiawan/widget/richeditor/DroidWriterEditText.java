/*
 * Keeps rich text formatting as spans inside an EditText. The apply methods restyle the selected
 * range and also store the chosen bold, size and color in fields. SpanWatcher reads those fields
 * after each insertion and extends, splits or adds spans, so newly typed characters follow the
 * current choice. Content is exported as HTML through WhistleHtmlParser, images are inserted by
 * parsing an img tag, and paste is reduced to plain text. When enabled by a layout attribute,
 * LengthFilter caps the UTF-8 byte size of the content at three bytes per allowed character.
 */
package com.soltebex.xiawan.widget.richeditor;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.soltebex.xiawan.R;
import com.soltebex.xiawan.util.WhistleHtmlParser;

import java.nio.charset.Charset;

/**
 * Only the two- and three-argument constructors read the DroidWriter attributes and install the
 * length filter; all constructors finish with init.
 */
public class DroidWriterEditText extends EditText {

    // 富文本框
    public static final String TAG = DroidWriterEditText.class.getSimpleName();
    /**
     * Pending bold state. applyBold sets it, and SpanWatcher reads it for every insertion, so it
     * also governs text typed after a cursor-only call.
     */
    private boolean boldEnabled = false;
    private Html.ImageGetter imageGetter;
    /**
     * Character count reported by the last onTextChanged. afterTextChanged treats [cursor -
     * insertedLength, cursor) as the text just inserted.
     */
    private int insertedLength;
    /**
     * Pending size that SpanWatcher applies to inserted text. It starts at the 1.0 factor.
     */
    private TEXT_SIZE textSize = TEXT_SIZE.TEXT_SMALL;
    /**
     * Pending color. Every non-deleting edit gets a ForegroundColorSpan in SpanWatcher, so plain
     * typing also receives this default color.
     */
    private TEXT_COLOR textColor = TEXT_COLOR.TEXT_BLACK;
    /**
     * Display size in pixels, captured once in init.
     */
    int screenHeight;
    int screenWidth;
    /**
     * Start offset of the latest change, as recorded by onTextChanged.
     */
    private int changeStart = 0;
    /**
     * -1 means no character limit. Only the attribute-reading constructors change it.
     */
    private int maxChars = -1;
    /**
     * Plain-string snapshots. afterTextChanged compares their lengths to tell a deletion from an
     * insertion.
     */
    private String currentText = "";
    private String previousText = "";
    /**
     * When false, LengthFilter measures the content but never clips it.
     */
    private boolean bytesLimited;
    /**
     * Byte budget used by notifyContentChanged. The filter gets the same value through its
     * constructor.
     */
    private int maxBytes;
    /**
     * Only checked for null in notifyContentChanged.
     */
    private ContentListener contentListener;

    /**
     * No attributes are read here, so maxChars stays -1, bytesLimited stays false and no length
     * filter is installed.
     */
    public DroidWriterEditText(Context context) {
        super(context);
        init();
    }

    public DroidWriterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads attribute index 0 as the character limit (default -1) and index 1 as the
        // byte-limit switch (default false).
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DroidWriter, 0, 0);
        maxChars = a.getInt(0, -1);
        bytesLimited = a.getBoolean(1, false);
        // Allows three UTF-8 bytes per character, for example 100 characters become 300 bytes. The
        // default -1 gives -3, which takes the unlimited branch of applyLengthFilter.
        maxBytes = maxChars * 3;
        applyLengthFilter(maxBytes);
        init();
    }

    public DroidWriterEditText(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DroidWriter, 0, 0);
        maxChars = a.getInt(0, -1);
        bytesLimited = a.getBoolean(1, false);
        maxBytes = maxChars * 3;
        applyLengthFilter(maxBytes);
        init();
    }

    private void init() {
        // Read from display metrics, not from the view's own size.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Created before any insertImage call can need it. insertImage passes it to Html.fromHtml
        // to resolve img sources.
        imageGetter = new EditorImageGetter(this);
        // Without this watcher, typed text would not pick up the pending bold, size or color.
        addTextChangedListener(new SpanWatcher());
    }

    /**
     * The stored value is the multiplier handed to RelativeSizeSpan: 1.0 keeps the view's text
     * size and 1.25 enlarges it by a quarter. SpanWatcher compares spans against these exact
     * floats to recognise big text.
     */
    public enum TEXT_SIZE {

        TEXT_SMALL(1.0F), TEXT_BIG(1.25F);

        private float textSizeInDp;

        TEXT_SIZE(float textSizeInDp) {
            this.textSizeInDp = textSizeInDp;
        }

        public float getTextSize() {
            return this.textSizeInDp;
        }
    }

    public enum TEXT_STYLE {

        STYLE_FONT_BOLD, STYLE_ITALIC, STYLE_UNDERLINED
    }

    /**
     * Each constant holds a packed color int that is passed to ForegroundColorSpan. SpanWatcher
     * compares span colors with getColor.
     */
    public enum TEXT_COLOR {

        TEXT_BLUE(0xFF3680B9), TEXT_PURPLE(0xFF9F6ED7), TEXT_GREEN(0xFF67CDB7), TEXT_RED(
            0xFFCC3E3E), TEXT_BLACK(0xFF666666);

        private int color;

        private TEXT_COLOR(int color) {
            this.color = color;
        }

        public int getColor() {
            return this.color;
        }
    }


    /**
     * Applies the given font size to the selected text.
     *
     * @param textSize
     */
    public final void applyTextSize(TEXT_SIZE textSize) {

        // Stored before the selection check, so with only a cursor the call changes just the size
        // of text typed next.
        this.textSize = textSize;
        int startSelection = DroidWriterEditText.this.getSelectionStart();
        int endSelection = DroidWriterEditText.this.getSelectionEnd();

        // Normalises a backwards selection without a temporary. For example, start 8 and end 3
        // become 11, then end = 11 - 3 = 8 and start = 11 - 8 = 3.
        if (startSelection > endSelection) {
            // Swap the values.

            startSelection = startSelection + endSelection;
            endSelection = startSelection - endSelection;
            startSelection = startSelection - endSelection;
        }

        // An empty selection leaves existing spans untouched.
        if (endSelection > startSelection) {
            Spannable spannable;
            spannable = DroidWriterEditText.this.getText();

            // Size spans found across the selection. Their parts outside it are kept so that only
            // the selected range changes.
            RelativeSizeSpan existingStyles[] = spannable.getSpans(
                startSelection, endSelection, RelativeSizeSpan.class);

            if ((existingStyles != null) && (existingStyles.length != 0)) {

                // With one span, the span is removed and its outer parts are re-created. For
                // example, a span over [2,10) with selection [4,6) leaves [2,4) and [6,10) at the
                // old factor.
                if (existingStyles.length == 1) {
                    RelativeSizeSpan span = existingStyles[0];
                    int spanStart = spannable.getSpanStart(span);
                    int spanEnd = spannable.getSpanEnd(span);

                    if (spanStart > spanEnd) {
                        // Swap the values.

                        spanStart = spanStart + spanEnd;
                        spanEnd = spanStart - spanEnd;
                        spanStart = spanStart - spanEnd;
                    }

                    // Remove all current styles within the selected text,
                    // and re-apply them so they don't overlap.
                    spannable.removeSpan(span);

                    // The left piece is kept only when the span started before the selection.
                    if ((spanStart < startSelection)
                        && (spanEnd >= startSelection)) {
                        spannable.setSpan(new RelativeSizeSpan(span
                                .getSizeChange()), spanStart, startSelection,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    if ((spanStart <= endSelection) && (spanEnd > endSelection)) {
                        spannable.setSpan(new RelativeSizeSpan(span
                                .getSizeChange()), endSelection, spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                } else {

                    // With several spans, each is removed and only its parts before startSelection
                    // or after endSelection are re-created with its own factor.
                    for (RelativeSizeSpan span : existingStyles) {
                        int spanStart = spannable.getSpanStart(span);
                        int spanEnd = spannable.getSpanEnd(span);

                        if (spanStart > spanEnd) {
                            // Swap the values.

                            spanStart = spanStart + spanEnd;
                            spanEnd = spanStart - spanEnd;
                            spanStart = spanStart - spanEnd;
                        }

                        // Remove all current styles within the selected
                        // text,
                        // and re-apply them so they don't overlap.
                        spannable.removeSpan(span);

                        if (spanStart < startSelection) {
                            spannable.setSpan(new RelativeSizeSpan(span
                                    .getSizeChange()), spanStart,
                                startSelection,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        if (spanEnd > endSelection) {
                            spannable.setSpan(new RelativeSizeSpan(span
                                    .getSizeChange()), endSelection, spanEnd,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }

            // After the overlapping spans are trimmed away, this single span governs the whole
            // selection.
            switch (textSize) {

                case TEXT_SMALL:
                    spannable.setSpan(new RelativeSizeSpan(TEXT_SIZE.TEXT_SMALL
                            .getTextSize()), startSelection, endSelection,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;

                case TEXT_BIG:
                    spannable.setSpan(new RelativeSizeSpan(TEXT_SIZE.TEXT_BIG.getTextSize()),
                        startSelection, endSelection,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;

                default:
                    break;
            }

            // Re-selects the range in normalised order, so the user still sees the same text
            // selected.
            this.setSelection(startSelection, endSelection);
        }
    }

    /**
     * Sets the selected text to bold.
     *
     * @param bold
     */
    public final void applyBold(boolean bold) {

        // As with size, the flag is stored first so that a cursor-only call affects upcoming
        // typing.
        this.boldEnabled = bold;
        int startSelection = DroidWriterEditText.this.getSelectionStart();
        int endSelection = DroidWriterEditText.this.getSelectionEnd();

        if (startSelection > endSelection) {
            // Swap the values.

            startSelection = startSelection + endSelection;
            endSelection = startSelection - endSelection;
            startSelection = startSelection - endSelection;
        }

        if (endSelection > startSelection) {
            Spannable spannable;
            spannable = DroidWriterEditText.this.getText();

            StyleSpan existingStyles[] = spannable.getSpans(startSelection,
                endSelection, StyleSpan.class);

            if ((existingStyles != null) && (existingStyles.length != 0)) {

                // Here the found span is not removed. Its outer pieces are added as new StyleSpan
                // objects, and bold originals are removed later by the loop below.
                if (existingStyles.length == 1) {
                    StyleSpan span = existingStyles[0];
                    int spanStart = spannable.getSpanStart(span);
                    int spanEnd = spannable.getSpanEnd(span);

                    if (spanStart > spanEnd) {
                        // Swap the values.

                        spanStart = spanStart + spanEnd;
                        spanEnd = spanStart - spanEnd;
                        spanStart = spanStart - spanEnd;
                    }

                    // Keeps the part of the span that lies before the selection.
                    if ((spanStart < startSelection)
                        && (spanEnd >= startSelection)) {
                        spannable.setSpan(new StyleSpan(span.getStyle()),
                            spanStart, startSelection,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    if ((spanStart <= endSelection) && (spanEnd > endSelection)) {
                        spannable.setSpan(new StyleSpan(span.getStyle()),
                            endSelection, spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    // Handles a span that encloses the selection on both sides.
                    if ((spanStart < startSelection) && (spanEnd > endSelection)) {
                        spannable.setSpan(new StyleSpan(span.getStyle()),
                            spanStart, startSelection,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new StyleSpan(span.getStyle()),
                            endSelection, spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                } else {

                    // Outer pieces of every found StyleSpan are re-created with that span's own
                    // style value.
                    for (StyleSpan span : existingStyles) {
                        int spanStart = spannable.getSpanStart(span);
                        int spanEnd = spannable.getSpanEnd(span);

                        if (spanStart > spanEnd) {
                            // Swap the values.

                            spanStart = spanStart + spanEnd;
                            spanEnd = spanStart - spanEnd;
                            spanStart = spanStart - spanEnd;
                        }

                        if (spanStart < startSelection) {
                            spannable.setSpan(new StyleSpan(span.getStyle()),
                                spanStart, startSelection,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        if (spanEnd > endSelection) {
                            spannable.setSpan(new StyleSpan(span.getStyle()),
                                endSelection, spanEnd,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }

            // Removes the original spans that were found, if they are bold. The pieces added above
            // are new objects and survive. For example, bold [0,10), selection [3,5) and
            // applyBold(false) leave bold only on [0,3) and [5,10).
            int length = existingStyles.length;

            for (int i = 0; i < length; i++) {

                if (existingStyles[i].getStyle() == Typeface.BOLD) {
                    spannable.removeSpan(existingStyles[i]);
                }
            }

            // With bold false nothing is added, so the selection is left without bold.
            if (bold == true) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), startSelection,
                    endSelection, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            this.setSelection(startSelection, endSelection);
        }
    }

    /**
     * Applies the given color to the selected text.
     *
     * @param color
     */
    public final void applyTextColor(TEXT_COLOR color) {

        // Stored even when nothing is selected, so that SpanWatcher colors the next insertion.
        this.textColor = color;
        int startSelection = DroidWriterEditText.this.getSelectionStart();
        int endSelection = DroidWriterEditText.this.getSelectionEnd();

        if (startSelection > endSelection) {
            // Swap the values.

            startSelection = startSelection + endSelection;
            endSelection = startSelection - endSelection;
            startSelection = startSelection - endSelection;
        }

        if (endSelection > startSelection) {
            Spannable spannable;
            spannable = DroidWriterEditText.this.getText();

            ForegroundColorSpan existingStyles[] = spannable.getSpans(
                startSelection, endSelection, ForegroundColorSpan.class);

            // Color spans overlapping the selection are handled the same way as in applyBold:
            // their outer parts are re-created with their own colors.
            if ((existingStyles != null) && (existingStyles.length != 0)) {

                if (existingStyles.length == 1) {
                    ForegroundColorSpan span = existingStyles[0];
                    int spanStart = spannable.getSpanStart(span);
                    int spanEnd = spannable.getSpanEnd(span);

                    if (spanStart > spanEnd) {
                        // Swap the values.

                        spanStart = spanStart + spanEnd;
                        spanEnd = spanStart - spanEnd;
                        spanStart = spanStart - spanEnd;
                    }

                    if ((spanStart < startSelection)
                        && (spanEnd >= startSelection)) {
                        spannable.setSpan(new ForegroundColorSpan(span
                                .getForegroundColor()), spanStart,
                            startSelection, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    if ((spanStart <= endSelection) && (spanEnd > endSelection)) {
                        spannable.setSpan(new ForegroundColorSpan(span
                                .getForegroundColor()), endSelection, spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    if ((spanStart < startSelection) && (spanEnd > endSelection)) {
                        spannable.setSpan(new ForegroundColorSpan(span
                                .getForegroundColor()), spanStart,
                            startSelection, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(span
                                .getForegroundColor()), endSelection, spanEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                } else {

                    for (ForegroundColorSpan span : existingStyles) {
                        int spanStart = spannable.getSpanStart(span);
                        int spanEnd = spannable.getSpanEnd(span);

                        if (spanStart > spanEnd) {
                            // Swap the values.

                            spanStart = spanStart + spanEnd;
                            spanEnd = spanStart - spanEnd;
                            spanStart = spanStart - spanEnd;
                        }

                        if (spanStart < startSelection) {
                            spannable.setSpan(new ForegroundColorSpan(span
                                    .getForegroundColor()), spanStart,
                                startSelection,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        if (spanEnd > endSelection) {
                            spannable.setSpan(new ForegroundColorSpan(span
                                    .getForegroundColor()), endSelection,
                                spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }

            // Every color span that was found is removed whatever its color. Only the re-created
            // outer pieces remain, for example red [0,8) with selection [2,4) keeps red on [0,2)
            // and [4,8).
            int length = existingStyles.length;

            for (int i = 0; i < length; i++) {
                spannable.removeSpan(existingStyles[i]);
            }

            // The selection then carries exactly one color span of the chosen color.
            spannable.setSpan(new ForegroundColorSpan(color.getColor()),
                startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            this.setSelection(startSelection, endSelection);
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        // Passes straight through. Selection moves do not change the pending style fields.
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * Converts the spannable elements within the text to HTML.
     *
     * @return the HTML form of the text
     */
    public final String toHtml() {
        // Serialises the live Editable, spans included. SpanWatcher calls this after every
        // non-deleting edit to log the result.
        String textAreaText = WhistleHtmlParser.toHtml(DroidWriterEditText.this
                .getText());
        return textAreaText;
    }

    public final void insertImage(String imagePath) {
        // Insert the image at the current cursor position, preceded by a
        // line break.
        int where = Selection.getSelectionEnd(this.getText());

        // Html.fromHtml turns the img tag into an object replacement character carrying an
        // ImageSpan, with the drawable taken from imageGetter. LengthFilter leaves that character
        // out of its byte count.
        Spanned fromHtml = Html.fromHtml("<br/><img src=\"" + imagePath
                + "\">", imageGetter, null);

        // This insert runs through the length filter and SpanWatcher like typed text, so the
        // inserted characters receive the pending styles.
        this.getText().insert(where, fromHtml);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only paste is intercepted. Every other menu action goes straight to the superclass.
        if (id == android.R.id.paste) {
            // this is called when the user selects paste from the context menu,
            // so reduce the clipboard content to plain text
            ClipboardManager clipboard = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);

            // The legacy text accessor returns the clip as a CharSequence. toString drops any
            // spans that came from the source.
            String plainText = clipboard.getText().toString();

            // The system clipboard itself is overwritten with the plain string, so the superclass
            // paste below inserts unstyled text.
            clipboard.setText(plainText);
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * SpanWatcher implementation, guarantees the appropriate characters
     * receive the appropriate styling, regardless of where they are added
     * relative to the selection.
     *
     */
    private final class SpanWatcher implements TextWatcher {

        /**
         * Nothing is needed before the change, because onTextChanged already reports the inserted
         * count.
         */
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count,
                                            int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before,
                                        int count) {
            // Kept in fields because afterTextChanged receives only the Editable, not the offsets.
            changeStart = start;
            insertedLength = count;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // Snapshot of the whole plain content, used for the length comparison and stored as
            // previousText at the end.
            currentText = DroidWriterEditText.this.getText().toString();

            // Deletions only refresh the snapshot. Spans are not restyled, and the content is not
            // logged.
            if (currentText.length() < previousText.length()) {
                previousText = currentText;
                return;
            }

            // The cursor sits after the inserted text. For example, typing one character at offset
            // 5 gives cursor 6 and insertedLength 1, so the inserted range is [5,6).
            int cursorPosition = Selection
                    .getSelectionStart(DroidWriterEditText.this.getText());

            // Selection.getSelectionStart returns -1 when there is no selection, and clamping to 0
            // sends that case past the styling block.
            if (cursorPosition < 0) {
                cursorPosition = 0;
            }

            // With the cursor at 0 nothing can have been inserted before it, so only the log and
            // snapshot run.
            if (cursorPosition > 0) {

                // Get rid of empty styles so that they don't pile up every
                // time text is changed
                CharacterStyle lastStyle[] = editable.getSpans(cursorPosition
                    - insertedLength, cursorPosition, CharacterStyle.class);

                for (CharacterStyle style : lastStyle) {

                    if (editable.getSpanStart(style) == editable
                            .getSpanEnd(style)) {
                        editable.removeSpan(style);
                    }
                }

                // Queried again after the cleanup, so removed empty spans are not counted.
                CharacterStyle existingStyles[] = editable.getSpans(
                    cursorPosition - insertedLength, cursorPosition,
                    CharacterStyle.class);
                RelativeSizeSpan existingTextSizeSpan = null;
                ForegroundColorSpan existingColorSpan = null;
                StyleSpan boldSpan = null;

                // Keeps the last bold StyleSpan, the last 1.25 size span and the last color span
                // found. Italic, underline and 1.0 size spans are passed over.
                for (int i = 0; i < existingStyles.length; i++) {

                    if (existingStyles[i] instanceof StyleSpan) {
                        int type = ((StyleSpan) existingStyles[i]).getStyle();

                        if (type == Typeface.BOLD) {
                            boldSpan = ((StyleSpan) existingStyles[i]);
                        } else if (type == Typeface.ITALIC) {

                        }

                    } else if (existingStyles[i] instanceof UnderlineSpan) {

                    } else if (existingStyles[i] instanceof RelativeSizeSpan) {

                        if (((RelativeSizeSpan) existingStyles[i]).getSizeChange() == TEXT_SIZE.TEXT_SMALL
                                .getTextSize()) {

                        } else if (((RelativeSizeSpan) existingStyles[i])
                                .getSizeChange() == TEXT_SIZE.TEXT_BIG
                                .getTextSize()) {
                            existingTextSizeSpan = (RelativeSizeSpan) existingStyles[i];
                        }
                    } else if (existingStyles[i] instanceof ForegroundColorSpan) {
                        existingColorSpan = (ForegroundColorSpan) existingStyles[i];
                    }
                }

                // text size
                if (textSize == TEXT_SIZE.TEXT_BIG) {

                    if (existingTextSizeSpan == null) {
                        editable.setSpan(new RelativeSizeSpan(TEXT_SIZE.TEXT_BIG.getTextSize()),
                            cursorPosition
                                - DroidWriterEditText.this.insertedLength,
                            cursorPosition,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {
                        // Remove all current styles within the selected
                        // text,
                        // and re-apply them so they don't overlap.

                        int spanStart = editable
                                .getSpanStart(existingTextSizeSpan);
                        int spanEnd = editable
                                .getSpanEnd(existingTextSizeSpan);

                        editable.removeSpan(existingTextSizeSpan);

                        // A collapsed existing span is replaced by one over just the inserted
                        // range.
                        if (spanStart == spanEnd) {
                            editable.setSpan(new RelativeSizeSpan(TEXT_SIZE.TEXT_BIG
                                    .getTextSize()), cursorPosition
                                - insertedLength, cursorPosition,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else {

                            // Extends the span up to the cursor. For example, big [2,5) with a
                            // character typed at 5 gives cursor 6 and a new span [2,6).
                            if (cursorPosition >= spanEnd) {
                                editable.setSpan(new RelativeSizeSpan(TEXT_SIZE.TEXT_BIG
                                        .getTextSize()), spanStart,
                                    cursorPosition,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                            } else {
                                // The cursor is still inside the span, so its range is kept as it
                                // was.
                                editable.setSpan(new RelativeSizeSpan(TEXT_SIZE.TEXT_BIG
                                        .getTextSize()), spanStart, spanEnd,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                } else if (textSize == TEXT_SIZE.TEXT_SMALL) {

                    // Small size wanted: an existing big span is split so the inserted range is
                    // left at the base size.
                    if (existingTextSizeSpan != null) {

                        int spanStart = editable
                                .getSpanStart(existingTextSizeSpan);
                        int spanEnd = editable
                                .getSpanEnd(existingTextSizeSpan);

                        editable.removeSpan(existingTextSizeSpan);

                        // For example, big [2,6) holding a character just typed at 5 keeps [2,5).
                        // The right piece appears only when the span runs past the cursor.
                        if (spanStart <= cursorPosition - insertedLength) {
                            editable.setSpan(new RelativeSizeSpan(TEXT_SIZE.TEXT_BIG
                                    .getTextSize()), spanStart,
                                cursorPosition - insertedLength,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        if (spanEnd > cursorPosition) {
                            editable.setSpan(
                                new RelativeSizeSpan(TEXT_SIZE.TEXT_BIG
                                    .getTextSize()), cursorPosition,
                                spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        }
                    }
                }

                // color
                if (existingColorSpan != null
                        && previousText.length() != 0
                        && existingColorSpan.getForegroundColor() == textColor
                                .getColor()) {
                    // Remove all current styles within the selected text,
                    // and re-apply them so they don't overlap.

                    if (existingColorSpan.getForegroundColor() == textColor
                            .getColor()) {

                        int spanStart = editable
                                .getSpanStart(existingColorSpan);
                        int spanEnd = editable
                                .getSpanEnd(existingColorSpan);

                        editable.removeSpan(existingColorSpan);
                        // Colors the inserted range first. The pieces below restore the original
                        // span around it.
                        editable.setSpan(new ForegroundColorSpan(textColor
                                .getColor()), cursorPosition
                            - insertedLength, cursorPosition,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        // Restores the original color from spanStart up to the cursor, which also
                        // covers the inserted text.
                        if (spanStart <= cursorPosition - insertedLength) {
                            editable.setSpan(
                                new ForegroundColorSpan(
                                    existingColorSpan
                                        .getForegroundColor()), spanStart,
                                cursorPosition,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        // Restores the part of the original span that lies after the cursor.
                        if (spanEnd > cursorPosition) {
                            editable.setSpan(
                                new ForegroundColorSpan(
                                    existingColorSpan
                                        .getForegroundColor()),
                                cursorPosition, spanEnd,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                } else {
                    // Typing after a different color, or into an empty field, gets its own span so
                    // the new color does not spread over neighbouring text.
                    editable.setSpan(new ForegroundColorSpan(textColor
                            .getColor()), cursorPosition
                        - insertedLength, cursorPosition,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                // style
                if (boldEnabled == true) {

                    // Bold follows the same rules as big size: add a span, replace a collapsed
                    // one, extend up to the cursor, or keep the old range.
                    if (boldSpan == null) {
                        editable.setSpan(new StyleSpan(Typeface.BOLD),
                            cursorPosition - insertedLength,
                            cursorPosition,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    } else {

                        // Remove all current styles within the selected
                        // text,
                        // and re-apply them so they don't overlap.

                        int spanStart = editable.getSpanStart(boldSpan);
                        int spanEnd = editable.getSpanEnd(boldSpan);

                        editable.removeSpan(boldSpan);

                        if (spanStart == spanEnd) {
                            editable.setSpan(new StyleSpan(Typeface.BOLD),
                                cursorPosition - insertedLength,
                                cursorPosition,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        } else {

                            // For example, bold [0,4) with a character typed at 4 gives cursor 5
                            // and a new span [0,5).
                            if (cursorPosition >= spanEnd) {
                                editable.setSpan(new StyleSpan(
                                        Typeface.BOLD), spanStart,
                                    cursorPosition,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            } else {
                                editable.setSpan(new StyleSpan(
                                    Typeface.BOLD), spanStart, spanEnd,
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                } else if (boldEnabled == false) {

                    // Bold off: the existing bold span is split around the inserted range, just as
                    // a big span is split for small size.
                    if (boldSpan != null) {
                        int spanStart = editable.getSpanStart(boldSpan);
                        int spanEnd = editable.getSpanEnd(boldSpan);

                        editable.removeSpan(boldSpan);

                        if (spanStart <= cursorPosition - insertedLength) {
                            editable
                                    .setSpan(new StyleSpan(Typeface.BOLD),
                                        spanStart, cursorPosition
                                            - insertedLength,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                        if (spanEnd > cursorPosition) {
                            editable.setSpan(new StyleSpan(Typeface.BOLD),
                                cursorPosition, spanEnd,
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
            // Logs the full HTML of the content after each non-deleting edit.
            Log.i("TAG", DroidWriterEditText.this.toHtml());
            // Updated last, so the next afterTextChanged compares against the text as it is after
            // this edit.
            previousText = currentText;
        }
    }

    /**
     * Installs the byte length filter; a negative limit means unlimited.
     */
    private void applyLengthFilter(int maxChars) {
        // setFilters replaces the view's whole filter array with this single filter. A negative
        // limit still installs a filter, built with -1.
        if (maxChars >= 0) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new LengthFilter(maxChars);
            setFilters(FilterArray);
        } else {
            // Reset to unlimited characters.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new LengthFilter(-1);
            setFilters(FilterArray);
        }
    }

    /**
     * @return Octet count used in UTF-8 encoding
     */
    private static int byteLength(String mBody) {
        // UTF-8 size, for example 1 byte for "a", 2 for "é" and 3 for "中".
        return mBody.getBytes(Charset.forName("utf-8")).length;
    }

    /**
     * Measures the resulting content; the listener declares no callback to
     * receive it.
     */
    private void notifyContentChanged(String content) {
        // Remaining budget, for example 300 - 120 = 180. It is measured against maxBytes, not the
        // filter's own limit.
        int bytesLeft = maxBytes - byteLength(content);
        if (contentListener != null) {
            // ContentListener has no callback to pass bytesLeft to
        }
    }

    /**
     * Whether byte limits will be counted
     */
    public final boolean isBytesLimited() {
        // LengthFilter checks this before clipping, so a filter built with any limit only clips
        // when the attribute enabled byte limits.
        return bytesLimited;
    }

    /**
     * Follows the InputFilter contract: returning null accepts the source as it is, and returning
     * a CharSequence replaces the inserted text with it.
     */
    final class LengthFilter implements InputFilter {

        /**
         * Byte limit compared against the UTF-8 size of the edited text, after image characters
         * are subtracted.
         */
        private int maxLength;

        public LengthFilter(int max) {
            maxLength = max;
        }

        /**
         * Filters the input to ensure the correct number of bytes is used
         */
        @Override
        public final CharSequence filter(CharSequence source, int start,
                                         int end, Spanned dest, int dstart, int dend) {
            // Text of the field without the replaced range
            String keep = dest.toString().substring(0, dstart)
                    + dest.toString().substring(dend);

            // Only the [start, end) slice of source is being inserted.
            CharSequence incoming = source.subSequence(start, end);
            CharSequence mNewChars = incoming;

            // What the text would read after the edit
            final String mNewString = keep.substring(0, dstart)
                    + mNewChars
                    + keep.substring(dstart);

            // Object replacement characters (images) are not counted
            String makeSureNoBytesMissed = new String(mNewString);
            // Each object replacement character inserted for an image is subtracted from the byte
            // count.
            int xtraBytesSinceNoSpanSupport = 0;
            // Each pass drops everything up to and including the next U+FFFC found past index 0,
            // and adds that character's byte length in the platform default charset, UTF-8 on
            // Android.
            while (makeSureNoBytesMissed.indexOf("\uFFFC") > 0) {
                makeSureNoBytesMissed = makeSureNoBytesMissed.substring(
                    makeSureNoBytesMissed.indexOf("\uFFFC") + 1,
                    makeSureNoBytesMissed.length());
                xtraBytesSinceNoSpanSupport = xtraBytesSinceNoSpanSupport
                        + "\uFFFC".getBytes().length;
            }

            // Clipping happens only when the result is over budget and byte limiting is on.
            // Otherwise control falls through to accepting the source.
            if (byteLength(mNewString) - xtraBytesSinceNoSpanSupport > maxLength
                    && isBytesLimited()) {
                // Need to clip something, as more than what's allowed.
                // Iterate through progressively larger substrings of mNewChars
                // and stop when the next-larger substring exceeds the limit.
                CharSequence oldNewChars = "";
                // Grows the candidate one character at a time. For example, with start 0, limit 6
                // and "ab" kept, inserting "中文" accepts "ab中" (5 bytes) and rejects "ab中文" (8
                // bytes), so "中" is returned.
                for (int i = 0; i < mNewChars.length(); i++) {
                    CharSequence newChars = mNewChars.subSequence(start, start + i + 1);
                    final String mnewstring = keep.substring(0, dstart)
                            + newChars
                            + keep.substring(dstart);
                    if (byteLength(mnewstring) - xtraBytesSinceNoSpanSupport > maxLength) {
                        notifyContentChanged(keep.substring(0, dstart)
                                + oldNewChars + keep.substring(dstart));
                        // Returns the longest prefix that fit. If even the first character
                        // overflows, this is the empty string and the insertion is blocked.
                        return oldNewChars;
                    }
                    // Save our last set of valid characters
                    oldNewChars = newChars;
                }
                // Reached only if every prefix fit, and returns the whole candidate.
                return oldNewChars;
            }
            // Accept whatever was originally sent
            notifyContentChanged(mNewString);
            // Null tells the framework to keep the source unchanged.
            return null;

        }
    }

    /**
     * Declares no methods. notifyContentChanged only checks whether an instance is held.
     */
    public interface ContentListener {

    }

}
