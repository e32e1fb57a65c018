package com.ixritec.getdoll.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.modular.user.bean.HitRecordBean;
import com.ixritec.getdoll.modular.user.utils.SPSensitiveWordsUtils;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Text input helpers: the weighted length used for nicknames and posts (an ASCII character counts
 * 1, any other character 2), a length-limiting TextWatcher, the sensitive-word checks against the
 * word lists AppStartDownloadUtils stores, and the bottom input dialog for comments.
 */
public class InputUtils {

    /** A check of all lists reports a hit when at least this many words match. */
    private static final int HIT_NUMBER_LIMIT = 3;

    /** The word lists checked by checkAllSensitiveWords, by their SPSensitiveWordsUtils keys. */
    private static final String[] ALL_WORD_KEYS = {
            UserUtils.SP_SENSTIVE_MSG,
            UserUtils.SP_SENSTIVE_EN_MSG,
            UserUtils.SP_SENSTIVE_AD_MSG,
            UserUtils.SP_SENSTIVE_POLITICAL_MSG,
            UserUtils.SP_SENSTIVE_SAFE_MSG,
            UserUtils.SP_SENSTIVE_NICKNAME_MSG
    };

    /** The list checked by checkUIDSensitiveWords: advertising words (contact ids and the like). */
    private static final String UID_WORD_KEY = UserUtils.SP_SENSTIVE_AD_MSG;

    private static final String ELLIPSIS = "...";

    /** Hits of the last checkAllSensitiveWords, reported through getHitRecordsJson. */
    private static final List<HitRecordBean> sHitRecords = new ArrayList<>();

    /** Parsed word lists, with the stored text they were parsed from. */
    private static final Map<String, String> sWordSources = new HashMap<>();
    private static final Map<String, List<String>> sWordLists = new HashMap<>();

    // region length

    private static int charWeight(int codePoint) {
        return codePoint < 0x80 ? 1 : 2;
    }

    /**
     * The weighted length: "abc" gives 3, "ab中" gives 4. Null gives 0.
     */
    public static int getMaxEmxLength(String text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            length += charWeight(codePoint);
            i += Character.charCount(codePoint);
        }
        return length;
    }

    public static String getMaxEmxLengthText(String text, int maxLength) {
        return getMaxEmxLengthText(text, maxLength, false);
    }

    /**
     * The longest start of text whose weighted length is at most maxLength, with "..." appended
     * when showEllipsis is set and text was cut. Null gives "".
     */
    public static String getMaxEmxLengthText(String text, int maxLength, boolean showEllipsis) {
        if (text == null) {
            return "";
        }
        if (getMaxEmxLength(text) <= maxLength) {
            return text;
        }
        int length = 0;
        int end = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            int weight = charWeight(codePoint);
            if (length + weight > maxLength) {
                break;
            }
            length += weight;
            end += Character.charCount(codePoint);
        }
        String result = text.substring(0, end);
        return showEllipsis ? result + ELLIPSIS : result;
    }

    /**
     * The largest text size in px (not above the paint's current size) at which text fits in
     * maxWidth px. The paint is not changed.
     */
    public static int getMaxTextSizeWithMaxWidth(String text, Paint paint, int maxWidth) {
        Paint measurePaint = new Paint(paint);
        int textSize = (int) paint.getTextSize();
        measurePaint.setTextSize(textSize);
        while (textSize > 1 && measurePaint.measureText(text) > maxWidth) {
            textSize--;
            measurePaint.setTextSize(textSize);
        }
        return textSize;
    }

    /**
     * Folds runs of blank lines into one line break and trims the ends. Null gives "".
     */
    public static String checkMoreNextLine(String content) {
        if (content == null) {
            return "";
        }
        return content.replaceAll("(\\s*\\r?\\n\\s*){2,}", "\n").trim();
    }

    // endregion

    // region sensitive words

    private static List<String> getWordList(Context context, String key) {
        String source = SPSensitiveWordsUtils.getString(context, key);
        if (source.equals(sWordSources.get(key))) {
            return sWordLists.get(key);
        }
        List<String> words = new ArrayList<>();
        for (String word : source.split("[\\r\\n,\\uFF0C|]+")) {
            word = word.trim();
            if (word.length() > 0) {
                words.add(word.toLowerCase(Locale.ROOT));
            }
        }
        sWordSources.put(key, source);
        sWordLists.put(key, words);
        return words;
    }

    /**
     * Checks text against every stored word list (case-insensitive) and records each matching
     * word for getHitRecordsJson. True when at least HIT_NUMBER_LIMIT words match.
     */
    public static boolean checkAllSensitiveWords(Context context, String text) {
        synchronized (sHitRecords) {
            sHitRecords.clear();
            if (StringUtil.isEmpty(text)) {
                return false;
            }
            String lowerText = text.toLowerCase(Locale.ROOT);
            for (String key : ALL_WORD_KEYS) {
                for (String word : getWordList(context, key)) {
                    if (lowerText.contains(word)) {
                        sHitRecords.add(new HitRecordBean(key, word));
                    }
                }
            }
            return sHitRecords.size() >= HIT_NUMBER_LIMIT;
        }
    }

    /**
     * True when text contains any word of the advertising list (case-insensitive). Nothing is
     * recorded.
     */
    public static boolean checkUIDSensitiveWords(Context context, String text) {
        if (StringUtil.isEmpty(text)) {
            return false;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        for (String word : getWordList(context, UID_WORD_KEY)) {
            if (lowerText.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The hits of the last checkAllSensitiveWords as a JSON array of HitRecordBean.
     */
    public static String getHitRecordsJson() {
        synchronized (sHitRecords) {
            return CF.getInstance().getGson().toJson(sHitRecords);
        }
    }

    public static void clearRecordsBean() {
        synchronized (sHitRecords) {
            sHitRecords.clear();
        }
    }

    // endregion

    // region input dialog

    /**
     * Bottom input sheet with the given hint. It opens the keyboard when shown; a tap on send
     * passes the trimmed text to the listener and closes the sheet, empty text is ignored. The
     * dialog is returned unshown when the Activity is finishing.
     */
    public static Dialog showKeyboardInputDialog(final Context context, String hint, final OnInputListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_edit_danmu_content, null);
        View tvSend = root.findViewById(R.id.tv_send);
        final EditText etContent = root.findViewById(R.id.et_content);
        View viewClick = root.findViewById(R.id.view_click);

        etContent.setHint(hint);
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        tvSend.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                String content = etContent.getText().toString().trim();
                if (content.length() == 0) {
                    return;
                }
                KeyboardUtil.hideKeyboard(context, etContent);
                dialog.dismiss();
                if (listener != null) {
                    listener.onInput(content);
                }
            }
        });
        viewClick.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                KeyboardUtil.hideKeyboard(context, etContent);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return dialog;
        }
        dialog.show();
        KeyboardUtil.showKeyboard(etContent);
        return dialog;
    }

    /**
     * Receives the text sent from the input dialog.
     */
    public interface OnInputListener {
        void onInput(String content);
    }

    // endregion

    /**
     * Limits an EditText to a weighted length (see getMaxEmxLength). Text that grows past the
     * limit is cut back to it: the cut text goes to the OnResetTextListener when one is set,
     * otherwise it is written back into the EditText with the cursor at the end.
     */
    public static class CheckLengthTextWatch implements TextWatcher {
        private final EditText mEditText;
        private int mMaxCount;
        private OnResetTextListener mOnResetTextListener;

        public CheckLengthTextWatch(EditText editText, int maxCount) {
            mEditText = editText;
            mMaxCount = maxCount;
        }

        public void setMaxCount(int maxCount) {
            mMaxCount = maxCount;
        }

        public int getMaxCount() {
            return mMaxCount;
        }

        public void setOnResetTextListener(OnResetTextListener onResetTextListener) {
            mOnResetTextListener = onResetTextListener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (getMaxEmxLength(text) <= mMaxCount) {
                return;
            }
            String result = getMaxEmxLengthText(text, mMaxCount);
            if (mOnResetTextListener != null) {
                mOnResetTextListener.onResetTextListener(result);
            } else {
                mEditText.setText(result);
                mEditText.setSelection(result.length());
            }
        }
    }

    /**
     * Gets the text cut to the limit, to write back itself.
     */
    public interface OnResetTextListener {
        void onResetTextListener(String result);
    }
}
