/*
 * Collects an email address in a dialog, checks it against a pattern, and asks the server to email
 * the file at fullPath to that address. The send button's listener in onCreateView is the entry
 * point. A blank or malformed address only raises a toast. A valid one calls sendEmail and closes
 * the dialog at once, without waiting for the reply. sendEmail shows a LoadingDialog stored on the
 * hosting BaseActivity, and both request callbacks close it. The header icon comes from
 * getResourcePicture, which reads fileName's extension.
 */
package cn.drasato.woxue.student.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.LoadingDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog that asks for an email address and posts the chosen file's path to the send-email
 * endpoint. setData must be called before the dialog is shown, because the click handler, the
 * toasts and the request all use the stored context and fileName. A dialog recreated after a
 * rotation sets them again from its saved state and its new activity.
 */
public class SendEmailFragment extends DialogFragment {
    @ViewInject(R.id.sendBtn)
    private TextView sendBtn;

    @ViewInject(R.id.emailURL)
    private EditText emailURL;

    @ViewInject(R.id.sendEmailImg)
    private ImageView sendEmailImg;

    @ViewInject(R.id.sendEmailFileName)
    private TextView sendEmailFileName;

    private Context context;

    /**
     * Starts as an empty string, so the trailing-slash check in sendEmail can call equals on it
     * even when setData never ran.
     */
    private String fullPath = "";

    /**
     * Starts as an empty string, so getResourcePicture and setText work without setData; in that
     * case there is no dot and no keyword, so the generic files icon is chosen.
     */
    private String fileName = "";

    public void setData(Context con, String path, String name) {
        this.context = con;
        this.fullPath = path;
        this.fileName = name;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog gets its content, which
        // happens after onCreateView returns the view.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_email, container);
        // The @ViewInject fields stay null until this call binds them to views inside the inflated
        // layout, so the listener and icon setup must come after it.
        ViewUtils.inject(this, view);
        if (savedInstanceState != null) {
            // A recreated dialog takes its context from the new activity and reads back the keys
            // written in onSaveInstanceState.
            setData(getActivity(), savedInstanceState.getString("fullPath"), savedInstanceState.getString("fileName"));
        }

        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The text is trimmed, so an entry of only spaces counts as blank.
                if (emailURL.getText().toString().trim().equals("")) {
                    Toast.makeText(context, "请输入邮箱地址！", Toast.LENGTH_SHORT).show();
                } else {
                    if (isEmail(emailURL.getText().toString().trim())) {
                        sendEmail();
                        // The dialog closes as soon as the request is queued; the reply is
                        // reported through context, not through this fragment's views.
                        SendEmailFragment.this.dismiss();
                    } else {
                        Toast.makeText(context, "请输入正确的邮箱地址！", Toast.LENGTH_SHORT).show();
                    }
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        sendEmailImg.setImageResource(getResourcePicture());
        sendEmailFileName.setText(fileName);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView.
        outState.putString("fullPath", fullPath);
        outState.putString("fileName", fileName);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 发送邮件
     */
    private void sendEmail() {
        // When no token is stored, an empty token is sent.
        String accessToken = SharedPreferencesUtils.getPrefString(context, "ACCESSTOKEN", "");
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("email", emailURL.getText().toString().trim());
        // Removes one trailing slash: "/docs/unit1/" becomes "/docs/unit1". Because the field
        // itself is changed, a later onSaveInstanceState saves the trimmed path.
        if (!fullPath.equals("") && fullPath.endsWith("/")) {
            fullPath = fullPath.substring(0, fullPath.length() - 1);
        }
        params.addBodyParameter("fullpath", fullPath);
        // Any failure while showing the spinner is swallowed, for example when context is not a
        // BaseActivity, so the request still goes out without it.
        try {
            ((BaseActivity) context).mDialog = new LoadingDialog(context);
            ((BaseActivity) context).mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
        } catch (Exception e) {
        }
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(context, getResources().getString(R.string.loading), Constant.SEND_EMAIL, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.d("HTTP", "sendEmail=" + responseInfo);
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(responseInfo);
                    // A Status of "1" gets the success toast, and any other status shows the
                    // server's Msg. A missing field throws JSONException, which is only logged.
                    if (json.getString("Status").equals("1")) {
                        Toast.makeText(context, "邮件发送成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, json.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits in its own try block, so the spinner still closes when the reply could
                // not be parsed.
                try {
                    if (((BaseActivity) context).mDialog != null)
                        ((BaseActivity) context).mDialog.dismiss();
                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // HttpUtils has already told the user why the request failed.
                try {
                    if (((BaseActivity) context).mDialog != null)
                        ((BaseActivity) context).mDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 邮箱地址验证
     */
    public static boolean isEmail(String email) {
        // Null and empty input return false before any pattern work.
        if (null == email || "".equals(email)) return false;
        String emailPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(emailPattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    private int getResourcePicture() {
        int pictureId;
        String lastName = "";
        // The last dot is used, so "report.v2.pdf" gives "pdf".
        int p = fileName.lastIndexOf(".");
        if (p < 0) {
            // Both keywords must appear after the first character. For "3月5日作业", "月" is at 1 and
            // "日作业" is at 3, so the homework icon is used.
            if (fileName.indexOf("日作业") > 0 && fileName.indexOf("月") > 0) {
                pictureId = R.drawable.ic_yun_zuoye;
            } else {
                pictureId = R.drawable.ic_yun_files;
            }
        } else {
            lastName = fileName.substring(p + 1);
            // String switch cases are case-sensitive, so "PDF" or "Docx" falls to the default
            // icon.
            switch (lastName) {
                case "doc":
                case "docx":
                    pictureId = R.drawable.ic_yun_word;
                    break;
                case "xls":
                case "xlsx":
                    pictureId = R.drawable.ic_yun_excel;
                    break;
                case "ppt":
                case "pptx":
                    pictureId = R.drawable.ic_yun_ppt;
                    break;
                case "pdf":
                    pictureId = R.drawable.ic_yun_pdf;
                    break;
                case "jpg":
                case "png":
                case "gif":
                    pictureId = R.drawable.ic_yun_picture;
                    break;
                case "mp3":
                    pictureId = R.drawable.ic_yun_music;
                    break;
                case "avi":
                case "rmvb":
                case "mp4":
                    pictureId = R.drawable.ic_yun_viedo;
                    break;
                default:
                    pictureId = R.drawable.ic_yun_other;
            }
        }

        return pictureId;
    }
}
