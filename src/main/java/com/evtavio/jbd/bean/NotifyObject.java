/*
 * Holds the settings for one notification and converts the whole object to and from Java
 * serialization bytes, either as a raw byte array or packed into a String. to and from are
 * inverses: from only accepts text produced by to, because both sides use the same
 * one-byte-per-character charset.
 */
package com.evtavio.jbd.bean;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyObject implements Serializable {
    public String title, subText, content;
    public int icon;
    public List<Long> times = new ArrayList<>();
    public Long firstTime;
    public String param;
    /**
     * Serialized as a class reference, so the named class must exist when the bytes are read back.
     */
    public Class<? extends Activity> activityClass;
    public Integer type;

    public static byte[] toBytes(NotifyObject object) throws IOException { // 将object对象转换为byte数组
        byte[] bytes = null;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(object);
        oo.close();
        bytes = bo.toByteArray();
        bo.close();
        return bytes;
    }

    public static NotifyObject from(String s) throws IOException, ClassNotFoundException {
        // ISO-8859-1 maps every byte value from 0 to 255 to exactly one character and back, so no
        // byte of the stream is lost or altered.
        byte[] bytes = s.getBytes("ISO-8859-1");
        NotifyObject object;
        ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
        ObjectInputStream oi = new ObjectInputStream(bi);
        object = (NotifyObject) oi.readObject();
        oi.close();
        bi.close();
        return object;
    }

    public static String to(NotifyObject object) throws IOException {
        String s;
        byte[] bytes = null;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        oo.writeObject(object);
        oo.close();
        bytes = bo.toByteArray();
        s = new String(bytes, "ISO-8859-1"); //一定要注意ISO-8859-1的正确使用
        bo.close();
        return s;
    }

}
