/*
 * Lets the user pick a server environment and shows the choice in a status line. Taps on the DEV,
 * TEST and PROD buttons pass "DEV", "TEST" or "PROD" to Constant.setType and then refresh the line
 * through displayId; UAT only refreshes it and shows a toast. A separate submit button checks the
 * typed text with judgePass, and errorCount, shared by those attempts, closes the screen once two
 * wrong entries have been counted. The back button finishes the activity.
 */
package cn.drasato.woxue.student.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigInteger;
import java.security.MessageDigest;

public class EnvChangeActivity extends Activity implements View.OnClickListener {
    private TextView tv_title_onefile;
    private TextView tvDisplayId;
    private Button btnEnvDEV, btnEnvTEST, btnEnvUAT, btnEnvPROD;
    private ImageButton btn_back;

    /**
     * Counts wrong password submissions on this instance; empty submissions are not counted.
     */
    private int errorCount = 0;

    private RelativeLayout rlPasswordScope;
    private EditText etEnvPass;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_env_change);
        TextView tv_title = (TextView) this.findViewById(R.id.common_text_tv);
        tv_title.setText("环境设置");

        // initViews runs after the first setText on the same title view, so the title finally
        // shown is the one set inside initViews.
        initViews();
        // The first display uses the TEST label, whatever type Constant currently holds.
        displayId(R.id.btnEnvTEST);
    }


    private void initViews() {
        btnEnvDEV = (Button) findViewById(R.id.btnEnvDEV);
        btnEnvDEV.setOnClickListener(this);
        btnEnvTEST = (Button) findViewById(R.id.btnEnvTEST);
        btnEnvTEST.setOnClickListener(this);
        btnEnvUAT = (Button) findViewById(R.id.btnEnvUAT);
        btnEnvUAT.setOnClickListener(this);
        btnEnvPROD = (Button) findViewById(R.id.btnEnvPROD);
        btnEnvPROD.setOnClickListener(this);

        tv_title_onefile = (TextView) findViewById(R.id.common_text_tv);
        // Same view as tv_title in onCreate, so this text replaces the earlier title.
        tv_title_onefile.setText("环境设置A");

        rlPasswordScope = (RelativeLayout) findViewById(R.id.rlPasswordScope);
        etEnvPass = (EditText) findViewById(R.id.etEnvPass);
        etEnvPass.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        tvDisplayId = (TextView) findViewById(R.id.tvDisplayId);

        btn_back = (ImageButton) findViewById(R.id.commom_left_btn);
        btn_back.setOnClickListener(this);
    }

    /**
     * Chooses the label and text colour from a button id; an unknown id keeps the default label
     * and leaves the colour unchanged.
     */
    private void displayId(int id) {

        String env = "测试";
        switch (id) {
            case R.id.btnEnvDEV:
                env = "开发";
                tvDisplayId.setTextColor(Color.GRAY);
                break;
            case R.id.btnEnvTEST:
                env = "测试";
                tvDisplayId.setTextColor(Color.GRAY);
                break;
            case R.id.btnEnvUAT:
                env = "UAT环境未配置";
                tvDisplayId.setTextColor(Color.CYAN);
                break;
            case R.id.btnEnvPROD:
                env = "正式";
                tvDisplayId.setTextColor(Color.RED);
                break;
            default:
                break;
        }

        // substring(7) of a 13-digit millisecond count keeps its last six digits, and the full
        // count is appended again after the app id.
        tvDisplayId.setText(String.valueOf(System.currentTimeMillis()).substring(7) + env + "环境"
                + Constant.U2AppId + "." + System.currentTimeMillis());
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Every branch falls through to onClickEventExit, so each click's trace enter and exit
        // calls stay paired.
        switch (view.getId()) {
            case R.id.btnSubmit:
                preJudgePass();
                break;

            case R.id.btnEnvDEV:
                Constant.setType("DEV");
                displayId(R.id.btnEnvDEV);
                break;
            case R.id.btnEnvTEST:
                Constant.setType("TEST");
                displayId(R.id.btnEnvTEST);
                break;
            // No setType call here, so the environment held by Constant stays as it was.
            case R.id.btnEnvUAT:
                displayId(R.id.btnEnvUAT);
                Toast.makeText(this, "该环境未配置", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnEnvPROD:
                Constant.setType("PROD");
                displayId(R.id.btnEnvPROD);
                break;
            case R.id.commom_left_btn:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("wx", "1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the failure counter when the activity is destroyed.
        errorCount = 0;
        Log.i("wx", "3");
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i("wx", "2");
    }

    /**
     * 校验密码
     **/
    private void preJudgePass() {
        String userpass = etEnvPass.getText().toString().trim();
        // Blank or whitespace-only input does nothing and costs no attempt.
        if (userpass != null && userpass.length() > 0) {
            // Trace: two wrong entries raise errorCount from 0 to 2, and the third non-empty
            // submission closes the screen without checking the text.
            if (errorCount >= 2) {
                rlPasswordScope.setVisibility(View.VISIBLE);
                Toast.makeText(EnvChangeActivity.this, "努力尝试是对的，但不要用错地方哦。", Toast.LENGTH_LONG).show();
                finish();
            } else {
                boolean isTrue = judgePass(userpass);
                if (isTrue) {
                    // A correct entry hides the password area but does not reset errorCount.
                    rlPasswordScope.setVisibility(View.GONE);
                } else {
                    rlPasswordScope.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
                    errorCount++;
                }
            }
        }
    }

    /** Compares the SHA-256 digest (hex) of the input with the stored digest of the password. */
    private boolean judgePass(String userpass) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(userpass.getBytes("UTF-8"));
            return String.format("%064x", new BigInteger(1, digest)).equals("233da45182d44850d12be0116a36ae8fa7bcd846bb37035093ae0109c3f2d422");
        } catch (Exception e) {
            return false;
        }
    }

}
