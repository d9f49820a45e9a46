/*
 * Holds process-wide state that screens share through public statics: storage paths under the
 * external storage root, computed when the class loads, the cart count and list, the coupon
 * selection per class code, and the address and delivery choice for order confirmation. When the
 * application starts, it also sets up ImageLoader once with the default configuration.
 */
package cn.drasato.woxue.student;

import android.app.Application;
import android.os.Environment;

import cn.drasato.woxue.student.bean.DeliverAddress;
import cn.drasato.woxue.student.bean.DeliverWayItem;
import cn.drasato.woxue.student.bean.ShoppingCartList;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

public class WoXueApplication extends Application {

    /** 应用存储根目录 */
    public static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/woxue";

    /** 消息图片目录 */
    public static String MESSAGE_PICTURE = ROOT_DIR + "/message_picture";

    public static boolean hasAddCoupon;

    /** classCode to "0" or "amount:ticketCode" */
    public static Map<String, String> isSelectMap = new HashMap<String, String>();

    /** 购物车数量 */
    public static int shoppingcar;

    /** 确认订单所选收货地址、配送方式 */
    public static DeliverAddress deliverAddress;
    public static DeliverWayItem deliverWayItem;

    /** 购物车列表 */
    public static ShoppingCartList shoppingCartList;

    @Override
    public void onCreate() {
        super.onCreate();
        // ImageLoader's singleton must be initialized before any display call, and doing it here
        // covers every screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
