// Stand-in for the GoKuai (够快云库) SDK's file preview screen. Extras as the app sends them:
// "filedata" (FileData) and "SDPath" (the downloaded copy, or "" when there is none). It shows the
// file's name and size, and the local copy: a picture as a picture, anything else as UTF-8 text.
package com.gokuai.yunkuandroidsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gokuai.yunkuandroidsdk.data.FileData;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileData data = (FileData) getIntent().getSerializableExtra("filedata");
        String path = getIntent().getStringExtra("SDPath");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        TextView name = new TextView(this);
        name.setText(data == null ? "" : data.getFilename() + "  (" + data.getFilesize() + " bytes)");
        root.addView(name);
        File file = path == null || path.isEmpty() ? null : new File(path);
        if (file == null || !file.isFile()) {
            TextView none = new TextView(this);
            none.setText("文件未下载，无法预览");
            root.addView(none);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                ImageView image = new ImageView(this);
                image.setImageBitmap(bitmap);
                root.addView(image);
            } else {
                TextView text = new TextView(this);
                try {
                    text.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    text.setText("文件读取失败");
                }
                root.addView(text);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
    }
}
