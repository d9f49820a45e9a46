package cn.drasato.woxue.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;

/**
 * 首页: the "消息" and "我的" tabs.
 */
public class MainActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tabMessage;
    private TextView tabMe;
    private View messagePanel;
    private View mePanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvTitle = (TextView) findViewById(R.id.common_text_tv);
        findViewById(R.id.commom_left_btn).setVisibility(View.INVISIBLE);
        messagePanel = findViewById(R.id.main_message);
        mePanel = findViewById(R.id.main_me);
        tabMessage = (TextView) findViewById(R.id.tab_message);
        tabMe = (TextView) findViewById(R.id.tab_me);
        tabMessage.setOnClickListener(this);
        tabMe.setOnClickListener(this);
        showTab(R.id.tab_message);
    }

    private void showTab(int id) {
        boolean message = id == R.id.tab_message;
        messagePanel.setVisibility(message ? View.VISIBLE : View.GONE);
        mePanel.setVisibility(message ? View.GONE : View.VISIBLE);
        tabMessage.setSelected(message);
        tabMe.setSelected(!message);
        tvTitle.setText(message ? R.string.tab_message : R.string.tab_me);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_message:
            case R.id.tab_me:
                showTab(v.getId());
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
