/*
 * get hands out a shared instance tied to a cache directory. put encodes the value to bytes and
 * write stores them as the file named by the key, while getAsString and getAsObject read the whole
 * file back and decode it. A key must be read with the getter that matches how it was put: a
 * string read through getAsObject fails to deserialize and yields null. write and read are
 * synchronized on the instance, so within one instance they do not overlap.
 */
package com.zalmevex.yb.hhxy.model.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small key/value cache kept on disk: one file per key under the app's cache dir ("ACache").
 * Strings are stored as UTF-8 text, other values as serialized objects.
 */
public class ACache {
    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * One instance per cache dir, so that all reads and writes share its lock.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // A context whose cache dir differs replaces the shared instance. An older instance still
        // held elsewhere then no longer shares a lock with the new one.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    public void put(String key, String value) {
        // A null value throws NullPointerException here, before anything is written.
        write(key, value.getBytes(java.nio.charset.Charset.forName("UTF-8")));
    }

    public void put(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the key is absent.
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, java.nio.charset.Charset.forName("UTF-8"));
    }

    /**
     * Null when the key is absent or does not hold an object.
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public void remove(String key) {
        new File(dir, key).delete();
    }

    private synchronized void write(String key, byte[] data) {
        try {
            // FileOutputStream truncates an existing file, so each put replaces the old value for
            // that key.
            FileOutputStream out = new FileOutputStream(new File(dir, key));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try {
            // The buffer is sized from the file length. An empty file gives a zero-length array
            // and skips the loop, and getAsObject then returns null.
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int n = 0;
                // read may return fewer bytes than asked for, so the loop continues from offset n
                // until the buffer is full.
                while (n < data.length) {
                    n += in.read(data, n, data.length - n);
                }
            } finally {
                in.close();
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
