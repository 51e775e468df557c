/*
 * Turns a BaseModel into text and back using Java object serialization. The serialized bytes are
 * mapped one-to-one onto characters through ISO-8859-1 and then URL-encoded, so the result is
 * plain ASCII. deSerialization undoes both steps in reverse order. A null input gives null in both
 * directions.
 */
package cn.garretix.sightplus.general.utils;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class CacheProviders{

    public static String serialize(BaseModel model) throws IOException
    {
        if (model == null)
        {
            return null;
        }
        else
        {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(model);
            // ISO-8859-1 keeps every byte value 0-255 as one char, so no bytes are lost. For
            // example, byte 0xAC becomes char U+00AC, which encodes as %C2%AC.
            String value = URLEncoder.encode(bo.toString("ISO-8859-1"), "UTF-8");
            oo.close();
            bo.close();
            return value;
        }
    }

    public static BaseModel deSerialization(String str) throws IOException, ClassNotFoundException
    {
        if (str == null)
        {
            return null;
        }

        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream bi = new ByteArrayInputStream (redStr.getBytes("ISO-8859-1"));
        ObjectInputStream oi = new ObjectInputStream(bi);
        BaseModel model = (BaseModel) oi.readObject();
        oi.close();
        bi.close();
        return model;

    }
}
