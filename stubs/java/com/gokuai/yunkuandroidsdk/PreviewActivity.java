// Stand-in for the GoKuai (够快云库) SDK's file preview screen. Extras as the app sends them:
// "filedata" (FileData) and "SDPath" (the downloaded copy, or "" when there is none). It shows the
// file's name and size, and the file: the local copy, or else the cloud file at FileData's fullpath,
// fetched on a worker thread from the address the server's Pan/GetPath gives; a picture as a
// picture, anything else as UTF-8 text.
package com.gokuai.yunkuandroidsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.drasato.woxue.student.Constant;

import com.gokuai.yunkuandroidsdk.data.FileData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class PreviewActivity extends Activity {

    LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FileData data = (FileData) getIntent().getSerializableExtra("filedata");
        final String path = getIntent().getStringExtra("SDPath");
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        TextView name = new TextView(this);
        name.setText(data == null ? "" : data.getFilename() + "  (" + data.getFilesize() + " bytes)");
        root.addView(name);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                try {
                    bytes = path != null && new File(path).isFile() ? read(new FileInputStream(path)) : fetch(data.getFullpath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final byte[] file = bytes;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        show(file);
                    }
                });
            }
        }).start();
    }

    void show(byte[] file) {
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeByteArray(file, 0, file.length);
        if (bitmap != null) {
            ImageView image = new ImageView(this);
            image.setImageBitmap(bitmap);
            root.addView(image);
        } else {
            TextView text = new TextView(this);
            text.setText(file == null ? "文件读取失败" : new String(file, Charset.forName("UTF-8")));
            root.addView(text);
        }
    }

    /** The cloud file at fullpath: its address from the server's Pan/GetPath (Constant), then its bytes. */
    static byte[] fetch(String fullpath) throws Exception {
        URL getPath = new URL(Constant.GET_MESSAGE_PANPATH + "?fullpath=" + URLEncoder.encode(fullpath, "UTF-8"));
        return read(new URL(new JSONObject(new String(read(getPath.openStream()), "UTF-8")).getString("uri")).openStream());
    }

    static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
