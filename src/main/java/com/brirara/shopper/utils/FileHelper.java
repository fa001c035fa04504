/*
 * Writes and reads one private file, xmx.txt, in internal storage through the Context given to the
 * constructor. save overwrites the file, saveAdd appends to it, and read returns its whole content
 * as a string. The no-argument constructor leaves the Context null, so these methods need the
 * other constructor.
 */
package com.brirara.shopper.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

    private Context mContext;

    public FileHelper() {
    }

    public FileHelper(Context mContext) {
        this.mContext = mContext;
    }

    public void save(String xmx) throws Exception {
        FileOutputStream fos = mContext.openFileOutput("xmx.txt", mContext.MODE_PRIVATE);
        fos.write(xmx.getBytes());
        fos.close();
    }

    public void saveAdd(String xmx) throws Exception {
        FileOutputStream fos = mContext.openFileOutput("xmx.txt", mContext.MODE_APPEND);
        fos.write(xmx.getBytes());
        fos.close();
    }

    public String read() throws IOException {
        FileInputStream fis = mContext.openFileInput("xmx.txt");
        byte[] buffer = new byte[1024];
        int byteCount = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Copies 1024-byte chunks into the buffer stream until read reports end of file.
        while ((byteCount = fis.read(buffer)) > 0) {
            bos.write(buffer, 0, byteCount);
        }
        fis.close();
        return new String(bos.toByteArray());

    }
}
