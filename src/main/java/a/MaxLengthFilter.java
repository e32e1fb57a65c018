package a;

import android.text.InputFilter;

/**
 * Input filter that keeps text to at most the given number of characters.
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {

    public MaxLengthFilter(int max) {
        super(max);
    }
}
