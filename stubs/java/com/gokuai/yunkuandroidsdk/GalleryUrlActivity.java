// Stand-in for the GoKuai (够快云库) SDK's picture viewer. Extras as the app sends them:
// "localFilePath" and "gallery_mode" (1 = view). It shows the picture at localFilePath: a file on
// this device, or an http(s) address loaded on a worker thread.
package com.gokuai.yunkuandroidsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class GalleryUrlActivity extends Activity {

    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setContentDescription("图片");
        setContentView(image);
        final String path = getIntent().getStringExtra("localFilePath");
        if (path == null) {
            return;
        }
        if (!path.startsWith("http")) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(path).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap shown = bitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(shown);
                    }
                });
            }
        }).start();
    }
}
