/*
 * Connects an emotion grid to the EmotionSelectPanel's EditText. Selecting an entry inserts its
 * code at the cursor and renders face images, the special item deletes the face before the cursor,
 * and a long press freezes page swiping.
 */
package com.soltebex.xiawan.widget;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.soltebex.xiawan.util.FaceManager;
import com.soltebex.xiawan.util.Logger;

final class EmotionPanelListener implements EmotionGridView.EmotionGridListener {
    final EmotionSelectPanel panel;
    EmotionPanelListener(EmotionSelectPanel esp) {
        panel = esp;
    }
    @Override
    public final void onLongPressChanged(boolean pressed) {
        // Swiping stays off while a press is held, so a long press on a grid item does not turn
        // the pager.
        panel.emotionPager.setSwipeEnabled(!pressed);
    }

    @Override
    public final void onEmotionSelected(FaceManager.FaceEntry entry) {
        // special item: nothing is inserted
        if (entry.flags == 65538) {
            if (panel.panelListener != null) {
                EmotionSelectPanel.PanelListener listener = panel.panelListener;
            }
            return;
        }

        int startSelection = panel.editText.getSelectionStart();
        // Inserts at the selection start, so any selected text is kept rather than replaced.
        panel.editText.getEditableText().insert(startSelection, entry.code);
        // Face spans are rebuilt only when the EditText has no tag and the entry's resource is an
        // Integer.
        if (panel.editText.getTag() == null && entry.resId != null && entry.resId instanceof Integer) {
            // face emotion
            Spannable cs;
            if (panel.editText.getText() instanceof SpannableStringBuilder) {
                cs = FaceManager.getInstance().addFaceSpans(panel.context, (SpannableStringBuilder) panel.editText.getText());
            } else {
                cs = FaceManager.getInstance().createFaceSpannable(panel.context, panel.editText.getText());
            }
            // setText resets the cursor, so the next line puts it just past the inserted code: a
            // start of 3 and a 4-character code give 7.
            panel.editText.setText(cs);
            panel.editText.setSelection(startSelection + entry.code.length());
        }
        Logger.logInfo("EmotionSelectPanel", "context.class.name=" + panel.context.getClass().getSimpleName());

    }

    @Override
    public final void onSpecialItemClick() {
        FaceManager.getInstance().deleteFaceBeforeCursor(panel.editText);
    }
}
