/*
 * Turns an EditText into a mobile-number input that regroups digits as 3-4-4 with spaces, keeps
 * the cursor in place, and updates the surrounding views from the result. The three TextWatcher
 * callbacks share state in a fixed order: beforeTextChanged records the old length and space
 * count, onTextChanged copies the new text into buffer and decides whether to reformat, and
 * afterTextChanged rewrites the text and drives the UI. A valid mobile number triggers a remote
 * lookup that fills the location label with a contact name and region. Partial input longer than
 * four characters searches local contacts instead.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.adapter.ChargeHomeAdapter;
import com.calletro.card.lingqi.app.android.adapter.LocalContactAdapter;
import com.calletro.card.lingqi.app.android.entity.LocalContactBean;
import com.calletro.card.lingqi.app.android.entity.PhoneInfoBean;
import com.calletro.card.lingqi.app.android.net.GetPhoneInfoUtils;

import java.util.ArrayList;
import java.util.List;


public class PhoneTextWatcher implements TextWatcher, View.OnTouchListener {

    /**
     * 13 is 11 digits plus the two separator spaces, and it also caps the cursor position after
     * reformatting.
     */
    private static final int DEFAULT_MAX_LENGTH = 13;
    private int maxLength = DEFAULT_MAX_LENGTH;

    private EditText editText;

    private ChargeHomeAdapter mAdapter;

    private View mVdelete;

    private View mContactView;

    private TextView mTvLocation;

    private RecyclerView mRvLocal, mRvRecord;

    private LocalContactAdapter mLocalContactAdapter;

    private int beforeTextLength = 0;
    /**
     * Set by onTextChanged to request a reformat and cleared again once afterTextChanged has
     * rewritten the text, so the rewrite's own nested callbacks do not reformat a second time.
     */
    private boolean isChanged = false;
    private int space = 0;
    /**
     * Reused across edits: cleared in beforeTextChanged, refilled with the new text in
     * onTextChanged, then stripped and regrouped in afterTextChanged.
     */
    private StringBuffer buffer = new StringBuffer();

    private String mDefaultNumber;

    public PhoneTextWatcher(EditText editText, int maxLength, ChargeHomeAdapter adapter, View vDelete, View contactView, TextView tvLocation, String defaultNumber, LocalContactAdapter localContactAdapter, RecyclerView rvRecord, RecyclerView rvLocal) {
        mAdapter = adapter;
        this.editText = editText;
        mVdelete = vDelete;
        this.maxLength = maxLength;
        mContactView = contactView;
        mTvLocation = tvLocation;
        mDefaultNumber = defaultNumber;
        mLocalContactAdapter = localContactAdapter;
        mRvLocal = rvLocal;
        mRvRecord = rvRecord;
        editText.addTextChangedListener(this);
        editText.setOnTouchListener(this);
        mVdelete.setOnClickListener(v -> editText.setText(""));
        // Only an 11-character default is prefilled. The cursor stays hidden until the first
        // touch, and charging is enabled at once because the watcher already ran during setText.
        if (EmptyUtils.isNotEmpty(mDefaultNumber) && mDefaultNumber.length() == 11) {
            editText.setText(mDefaultNumber);
            editText.setCursorVisible(false);
            mAdapter.setCanCharge(true);
        }
    }

    /**
     * The watcher registers itself on the views in its constructor, so the instance needs no
     * reference kept by the caller.
     */
    public static void bind(EditText editText, ChargeHomeAdapter adapter, View vDelete, View contactView, TextView tvLocation, String defaultNumber, LocalContactAdapter localContactAdapter, RecyclerView rvRecord, RecyclerView rvLocal) {
        new PhoneTextWatcher(editText, DEFAULT_MAX_LENGTH, adapter, vDelete, contactView, tvLocation, defaultNumber, localContactAdapter, rvRecord, rvLocal);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        beforeTextLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        // space counts the separators in the old text, which afterTextChanged compares against the
        // spaces it inserts to shift the cursor.
        space = 0;

        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                space++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        buffer.append(s.toString());
        // Reformat only when the length really changed and exceeds 3, since no space is needed
        // before the fourth character. When setText in afterTextChanged re-enters here, isChanged
        // is still true, so the nested pass sets it false and skips formatting.
        if (length != beforeTextLength && length > 3 && !isChanged) {
            isChanged = true;
        } else {
            isChanged = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isChanged) {
            int location = editText.getSelectionEnd();
            int index = 0;
            // Removes every existing space before regrouping. The index advances only when nothing
            // was deleted, so adjacent spaces are all removed.
            while (index < buffer.length()) {
                if (buffer.charAt(index) == ' ') {
                    buffer.deleteCharAt(index);
                } else {
                    index++;
                }
            }

            // regroup the digits as "xxx xxxx xxxx"
            int index2 = 0;
            int	iNum = 0;
            // Inserts at most two spaces, at positions 3 and 8 of the growing buffer. For example,
            // 13812345678 becomes "138 12345678" and then "138 1234 5678", with iNum = 2.
            while (index2 < buffer.length()) {
                if (iNum < 2) {
                    if ((index2 == 3 || index2 == 8)) {
                        buffer.insert(index2, ' ');
                        iNum = iNum + 1;
                    }
                }
                index2++;
            }

            // Moves the cursor right by the number of newly added spaces. Typing the fourth digit
            // into "138" (space 0, iNum 1) moves the cursor from 4 to 5, past the inserted space.
            if (iNum > space) {
                location += (iNum - space);
            }

            char[] tempChar = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), tempChar, 0);
            String str = buffer.toString();

            if (location > str.length()) {
                location = str.length();
            } else if (location < 0) {
                location = 0;
            }

            // setText re-triggers this watcher, and the nested pass also runs the view updates
            // below before this call returns.
            editText.setText(str.toUpperCase());
            Editable tempEditable = editText.getText();
            // The cursor is clamped to maxLength, so digits typed beyond 11 never place it past
            // the 13th position.
            Selection.setSelection(tempEditable, (location >= maxLength) ? maxLength : location);

            isChanged = false;
        }


        if (mVdelete != null) {
            if (editText.getText().toString() != null
                    && editText.getText().toString().length() > 0) {
                mVdelete.setVisibility(View.VISIBLE);
                mContactView.setVisibility(View.GONE);
            } else {
                mVdelete.setVisibility(View.GONE);
                mContactView.setVisibility(View.VISIBLE);
            }
        }

        // Charging is enabled only when the text without spaces passes the simple mobile-number
        // check.
        mAdapter.setCanCharge(checkPhoneNumReplaceBlank(editText.getText().toString()));
        if (checkPhoneNumReplaceBlank(editText.getText().toString())) {
            mVdelete.setVisibility(View.GONE);
            mContactView.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftInput(editText);
            String input = editText.getText().toString();
            getPhoneInfo(input.replaceAll(" ", ""));
        } else if (EmptyUtils.isNotEmpty(editText.getText().toString())) {
            // A full-length entry that still fails the check gets the confirmation prompt and no
            // contact search.
            if (editText.getText().toString().trim().length() == maxLength) {
                mTvLocation.setText("请确认您输入的待充值号码正确无误");
            } else if (editText.getText().toString().trim().length() > 4) {
                // After more than four characters, matching local contacts replace the
                // recent-records list. Shorter input restores the records list and clears the
                // contact list.
                List<LocalContactBean> list = queryLocalPhone();
                mLocalContactAdapter.setNewData(list);
                mRvRecord.setVisibility(View.GONE);
                mRvLocal.setVisibility(View.VISIBLE);
            } else {
                mLocalContactAdapter.setNewData(null);
                mRvRecord.setVisibility(View.VISIBLE);
                mRvLocal.setVisibility(View.GONE);
            }

        } else {
            mRvRecord.setVisibility(View.VISIBLE);
            mTvLocation.setText("请输入正确的手机号");
        }
    }

    private List<LocalContactBean> queryLocalPhone() {
        List<LocalContactBean> list = new ArrayList<>();
        // Without the contacts permission on Android M and later, an empty list is returned and
        // nothing is queried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && BaseApplication.getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return list;
        }
        String phone;
        String name;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Matches any stored number that contains the typed digits as a substring, with the spaces
        // stripped.
        Cursor phonesCursor = BaseApplication.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?", new String[]{"%" + editText.getText().toString().trim().replace(" ", "") + "%"}, null);
        if (phonesCursor != null) {
            while (phonesCursor.moveToNext()) {
                // At most three contacts are collected, in the order the cursor returns them.
                if (list.size() >= 3) break;
                int nameFieldColumnIndex = phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                name = phonesCursor.getString(nameFieldColumnIndex);
                int numberFieldColumnIndex = phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                phone = phonesCursor.getString(numberFieldColumnIndex);
                LocalContactBean bean = new LocalContactBean();
                bean.setName(name);
                bean.setPhone(phone);
                list.add(bean);
            }
            phonesCursor.close();
        }
        return list;
    }


    /**
     * Spaces are removed before the simple mobile-number regex is applied, so formatted "138 1234
     * 5678" passes just like the plain digits.
     */
    public static boolean checkPhoneNumReplaceBlank(String phone) {
        String numberTemp = phone;
        if (EmptyUtils.isNotEmpty(numberTemp)) {
            numberTemp = numberTemp.replaceAll(" ", "");
        }
        if (RegexUtils.isMobileSimple(numberTemp)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Brings back the cursor hidden for a prefilled default number. Returning false leaves
        // normal touch handling (focus, cursor placement) to the EditText.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editText.setCursorVisible(true);
        }
        return false;
    }

    private GetPhoneInfoUtils mGetPhoneInfoUtils;
    private String mCurrentQueryNumber;

    public void getPhoneInfo(String phone) {
        // Skips an empty number and a repeat of the last queried number. The last number is only
        // replaced by a different successful call, so re-entering the same number does not query
        // again.
        if (EmptyUtils.isEmpty(phone) || phone.equals(mCurrentQueryNumber))
            return;
        mCurrentQueryNumber = phone;
        if (mGetPhoneInfoUtils == null) {
            mGetPhoneInfoUtils = new GetPhoneInfoUtils(null);
        }
        // Listeners are replaced on every call because the single GetPhoneInfoUtils instance is
        // reused. The prefilled default number gets its own label prefix, and other numbers get a
        // contact name or a fallback label.
        mGetPhoneInfoUtils.setOnNetListen(o->{
            PhoneInfoBean bean = (PhoneInfoBean) o;
            if (EmptyUtils.isNotEmpty(bean)) {
                if (phone.equals(mDefaultNumber)) {
                    mTvLocation.setText("默认号码  " + bean.getProvince() + bean.getCity() + bean.getOperator());
                } else {
                    String name = getPeopleName();
                    if (EmptyUtils.isEmpty(name))
                        name = "未知号码";
                    mTvLocation.setText(name + "  " + bean.getProvince() + bean.getCity() + bean.getOperator());
                }
            }
        });
        mGetPhoneInfoUtils.setOnErrorListen(() -> mTvLocation.setText("暂不支持此号段充值"));
        mGetPhoneInfoUtils.getPhoneInfo(phone);
    }

    public String getPeopleName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && BaseApplication.getContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        String username = null;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Exact match on the space-stripped text. It returns the first non-empty display name,
        // null when nothing matches, and an empty string without permission.
        Cursor phonesCursor = BaseApplication.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[]{editText.getText().toString().trim().replace(" ", "")}, null);
        if (phonesCursor != null) {
            while (phonesCursor.moveToNext()) {
                int nameFieldColumnIndex = phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                username = phonesCursor.getString(nameFieldColumnIndex);
                if (!TextUtils.isEmpty(username)) {
                    break;
                }
            }
            phonesCursor.close();
        }
        return username;
    }

}
