/*
 * Regroups the digits in an EditText into blocks of four after each edit and moves the cursor to
 * the end. bind is the only way to create one.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * 银行卡号每4位加一个空格，如 "6222 0212 3456"
 */
public class BankCardTextWatcher extends CustomTextWatcher {

    private final EditText mEditText;

    private BankCardTextWatcher(EditText editText) {
        mEditText = editText;
    }

    public static void bind(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher(editText));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Spaces are stripped first, so text pasted or edited with spaces in odd places is
        // regrouped from scratch.
        String digits = s.toString().replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before every fourth digit after the first. For example, "622202"
            // becomes "6222 02".
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String text = sb.toString();
        // setText fires afterTextChanged again, but the second pass produces the same text and
        // stops here, which ends the recursion.
        if (!text.equals(s.toString())) {
            mEditText.setText(text);
            // The cursor always moves to the end, even when the edit was made in the middle.
            mEditText.setSelection(text.length());
        }
    }
}
