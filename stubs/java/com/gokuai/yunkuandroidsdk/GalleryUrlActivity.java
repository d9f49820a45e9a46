// Stand-in for the GoKuai (够快云库) SDK's picture viewer. Extras as the app sends them:
// "localFilePath" and "gallery_mode" (1 = view). It shows the picture at localFilePath: a file on
// this device, or else a cloud path, fetched on a worker thread as PreviewActivity fetches it.
package com.gokuai.yunkuandroidsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;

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
        if (new File(path).isFile()) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] picture = PreviewActivity.fetch(path);
                    bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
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
