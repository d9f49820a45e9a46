package cn.drasato.woxue.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

/**
 * 启动页: goes on after SPLASH_TIME, or at once when the splash is tapped: to the home screen when
 * the user has signed in (ACCESSTOKEN), else to the sign-in screen.
 */
public class SplashActivity extends BaseActivity {

    /** 启动页停留时间 (ms) */
    public static final int SPLASH_TIME = 2000;

    private static final int GO_MAIN = 2;

    /**
     * Both the delayed message and a tap deliver GO_MAIN here. This callback must lead to only one
     * screen switch.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The isFinishing check drops a second GO_MAIN, such as one from a quick second tap,
            // that was already queued before finish().
            if (msg.what == GO_MAIN && !isFinishing()) {
                // Cancels the pending delayed GO_MAIN so a tap does not navigate twice.
                mHandler.removeMessages(GO_MAIN);
                // Any non-empty stored token counts as signed in; the token is not checked here.
                boolean signedIn = SharedPreferencesUtils.getPrefString(SplashActivity.this, "ACCESSTOKEN", "").length() > 0;
                startActivity(new Intent(SplashActivity.this, signedIn ? MainActivity.class : LoginSetPasswordActivity.class));
                finish();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.splash_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // GO_MAIN is handled by mHandler; tapping sends it immediately instead of
                // waiting.
                mHandler.sendEmptyMessage(GO_MAIN);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // If the splash is not tapped, it moves on after SPLASH_TIME, which is 2000 ms.
        mHandler.sendEmptyMessageDelayed(GO_MAIN, SPLASH_TIME);
    }
}
