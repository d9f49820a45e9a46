/*
 * Robolectric tests that drive the coupon screens against a local server that ServerRule runs for
 * token tk10001. One checks that transforming a registered referral record adds a fourth coupon to
 * My card. The other checks that recommending a teacher fetches a share link, that sharing fails
 * when no platform is installed, and that the rules button opens the description page.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static cn.drasato.woxue.student.ServerRule.next;
import static cn.drasato.woxue.student.ServerRule.row;
import static cn.drasato.woxue.student.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;

/** My card (coupons, referral records and their transformation) and the referral page. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Started before and stopped after each test.
     */
    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    /**
     * Opens a tab and waits until its list holds rows rows, then checks it holds no more.
     */
    private static ListView tab(DiscountCouponActivity card, int tab, int rows) throws Exception {
        card.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = card.findViewById(R.id.fragment_coupon_lv);
        row(list, rows - 1);
        assertEquals(rows, list.getAdapter().getCount());
        return list;
    }

    @Test
    public void transformingRegisteredReferralAddsCouponToMyCard() throws Exception {
        DiscountCouponActivity card = Robolectric.setupActivity(DiscountCouponActivity.class);
        // Three coupons before the transformation.
        tab(card, R.id.discount_coupon_tab_mine, 3);
        View item = row(tab(card, R.id.discount_coupon_tab_collar, 1), 0);
        assertEquals("共2人领取，1人已报名,1人未报名,0人已退班", text(item, R.id.coupon_collar_details_period));
        item.findViewById(R.id.coupon_collar_details_transform).performClick();
        CouponsTransformationActivity transform = next(card, CouponsTransformationActivity.class).get();
        ListView records = transform.findViewById(R.id.coupons_transformation_lv);
        // Selects record 1, then record 0, passing each row view with its position as id.
        records.performItemClick(row(records, 1), 1, 1);
        records.performItemClick(row(records, 0), 0, 0);
        transform.findViewById(R.id.coupons_transformation_submit).performClick();
        // Submitting ends with the transformation screen finishing.
        await(transform::isFinishing);
        // My card now lists four coupons, with the new one last at index 3.
        assertEquals("推荐奖励", text(row(tab(card, R.id.discount_coupon_tab_mine, 4), 3), R.id.coupon_name));
    }

    @Test
    public void recommendingATeacherFetchesTheLinkToShare() throws Exception {
        OldRecommendNewActivity page = Robolectric.setupActivity(OldRecommendNewActivity.class);
        ListView teachers = page.findViewById(R.id.old_recommend_new_lv);
        // Waits until at least three teachers are listed before taking the first row.
        row(teachers, 2);
        View row = row(teachers, 0);
        assertEquals("王老师", text(row, R.id.adapter_old_recommend_new_name));
        row.findViewById(R.id.adapter_old_recommend_new_recommend).performClick();
        // The share panel becomes visible once the link request has answered.
        await(() -> page.findViewById(R.id.old_recommend_new_share_ll).getVisibility() == View.VISIBLE);
        assertEquals("王老师邀请你一起学数学", text(page, R.id.old_recommend_new_share_title));
        page.findViewById(R.id.old_recommend_new_share).performClick();
        // page.data must be 32 lowercase hex characters; on failure, the actual value is the
        // message.
        assertTrue(page.data, page.data.matches("[0-9a-f]{32}"));
        // No sharing platform exists in the test environment, so sharing ends in this toast.
        assertEquals("没有可分享的平台", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.old_recommend_new_rules).performClick();
        assertEquals("file:///android_asset/activity_desctription.html",
                next(page, WebViewActivity.class).get().receiveBundle.getString("UrlString"));
    }
}
