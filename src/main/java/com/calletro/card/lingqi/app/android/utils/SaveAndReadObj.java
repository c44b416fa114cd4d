/*
 * Stores one Java-serialized object per key in the app's SPUtils preferences, as a Base64 string.
 * saveObj and readObj must use the same key and type.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.util.Base64;

import com.blankj.utilcode.util.SPUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one Serializable object per key in the app's preferences; saving null removes it.
 */
public class SaveAndReadObj<T> {

    public void saveObj(String key, T obj) {
        if (obj == null) {
            // Saving null deletes the entry, so a later readObj gives null.
            SPUtils.getInstance(SFGlobal.SP_NAME).remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(obj);
        } catch (IOException e) {
            // A write failure, for example an object that isn't Serializable, surfaces as an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
        // NO_WRAP keeps the string on one line. readObj decodes with the same flag.
        SPUtils.getInstance(SFGlobal.SP_NAME).put(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }

    @SuppressWarnings("unchecked")
    public T readObj(String key) {
        String data = SPUtils.getInstance(SFGlobal.SP_NAME).getString(key, null);
        if (data == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Unreadable data, such as a class that has changed or gone, gives null just like a
            // missing key.
            return null;
        }
    }
}
