package tmph3;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.*;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmpH3Test {
    Object[] out = new Object[1];
    @Test public void t() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] data = "0123456789".getBytes();
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            byte[] b = data; int code = 200;
            if (range != null) { int from = Integer.parseInt(range.substring(6, range.length()-1)); b = java.util.Arrays.copyOfRange(data, from, data.length); code = 206; }
            if (ex.getRequestURI().getPath().equals("/404")) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
            ex.sendResponseHeaders(code, b.length); ex.getResponseBody().write(b); ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File f = File.createTempFile("dl", ".bin"); Files.write(f.toPath(), "0123".getBytes());
        final long[] prog = new long[2];
        new HttpUtils().download(base + "/a", f.getPath(), true, false, new RequestCallBack<File>() {
            public void onLoading(long t, long c, boolean u) { prog[0]=t; prog[1]=c; }
            public void onSuccess(ResponseInfo<File> r) { out[0] = r.result; }
            public void onFailure(HttpException e, String m) { out[0] = m; }
        });
        waitFor();
        assertEquals(f, out[0]);
        assertEquals("0123456789", new String(Files.readAllBytes(f.toPath())));
        assertEquals(10, prog[0]); assertEquals(10, prog[1]);
        out[0] = null;
        new HttpUtils().send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, base + "/404", new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> r) { out[0] = "ok"; }
            public void onFailure(HttpException e, String m) { out[0] = e.getExceptionCode() + " " + m; }
        });
        waitFor();
        System.out.println("404 -> " + out[0]);
        assertTrue(((String) out[0]).startsWith("404"));
        // bitmap from file
        File png = File.createTempFile("p", ".png");
        Bitmap bm = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream fo = new FileOutputStream(png)) { bm.compress(Bitmap.CompressFormat.PNG, 100, fo); }
        out[0] = null;
        ImageView iv = new ImageView(RuntimeEnvironment.getApplication());
        new BitmapUtils(iv.getContext()).display(iv, png.getPath(), null, new BitmapLoadCallBack<ImageView>() {
            public void onLoadCompleted(ImageView v, String u, Bitmap b, BitmapDisplayConfig c, BitmapLoadFrom fr) { out[0] = b; }
            public void onLoadFailed(ImageView v, String u, Drawable d) { out[0] = "fail"; }
        });
        waitFor();
        System.out.println("bitmap -> " + out[0]);
        assertTrue(out[0] instanceof Bitmap);
        assertEquals(5, ((Bitmap) out[0]).getWidth());
        out[0] = null;
        new BitmapUtils(iv.getContext()).display(iv, base + "/404", null, new BitmapLoadCallBack<ImageView>() {
            public void onLoadCompleted(ImageView v, String u, Bitmap b, BitmapDisplayConfig c, BitmapLoadFrom fr) { out[0] = b; }
            public void onLoadFailed(ImageView v, String u, Drawable d) { out[0] = "fail"; }
        });
        waitFor();
        assertEquals("fail", out[0]);
        server.stop(0);
    }
    void waitFor() throws Exception { for (int i = 0; i < 500 && out[0] == null; i++) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); } }
}
