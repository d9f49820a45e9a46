package org.cyvevo.li.qrcode.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ResultActivity$1 implements View.OnClickListener {
    final ResultActivity activity;

    ResultActivity$1(ResultActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onClick(View v) {
        String text;
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Text starting with "http" is handed to the system VIEW intent. Anything else only shows
        // a toast.
        if (this.activity.result.startsWith("http")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(this.activity.result);
            intent.setData(content_url);
            this.activity.startActivity(intent);
        } else {
            // funny steps through 0 to 4. Case 4 sets it to 0 and the increment below makes it 1,
            // so the toasts run 0,1,2,3,4 and then 1,2,3,4 repeatedly.
            switch (this.activity.funny) {
                case 0:
                    text = "你为什么要点我?";
                    break;
                case 1:
                    text = "你继续啊!?";
                    break;
                case 2:
                    text = "你敢再点击一次吗?";
                    break;
                case 3:
                    text = "这样会很累的!@_@";
                    break;
                case 4:
                    text = "你真乖，我们再来一次!";
                    this.activity.funny = 0;
                    break;
                default:
                    text = "你为什么要点我?";
                    break;
            }
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.activity, text, 0).show();
            this.activity.funny++;
        }
        // Must run on both branches to close the trace opened above.
        NBSEventTraceEngine.onClickEventExit();
    }
}
