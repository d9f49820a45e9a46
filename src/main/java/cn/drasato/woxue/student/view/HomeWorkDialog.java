/*
 * Shows a small status dialog with an icon and a caption for upload, delete and loading outcomes.
 * show picks the icon and text by DialogTye. The four result types close themselves after 1.5
 * seconds, while Uploading and Loading spin their icon until dismiss is called. Each show call
 * looks up the image and title views again from the freshly set layout.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.os.Handler;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.student.R;

public class HomeWorkDialog {
    private Context context;
    private android.app.AlertDialog myDialog;
    private ImageView dialogImg;
    private TextView dialogTitle;

    public HomeWorkDialog(Context context) {
        myDialog = null;
        this.context = context;
        myDialog = new android.app.AlertDialog.Builder(context).create();
    }

    public enum DialogTye {
        Success,Error,Uploading,Loading,DeleteSuccess,DeleteError
    }

    public void show(DialogTye type)
    {
        myDialog.show();
        // The custom layout is installed after show(), because AlertDialog creates its own content
        // when it is first shown and would replace a layout set earlier.
        myDialog.getWindow().setContentView(R.layout.view_homeworkdialog);
        // Touches outside the dialog do not close it, so the spinning states stay up until code
        // dismisses them.
        myDialog.setCanceledOnTouchOutside(false);
        dialogImg =  (ImageView)myDialog.getWindow().findViewById(R.id.dialogImg);
        dialogTitle = (TextView)myDialog.getWindow().findViewById(R.id.dialogTitle);
        switch (type)
        {
            case Success:
                dialogImg.setImageResource(R.drawable.ic_homework_success);
                dialogTitle.setText("上传成功");
                delayDismiss();
                break;
            case DeleteSuccess:
                dialogImg.setImageResource(R.drawable.ic_homework_success);
                dialogTitle.setText("删除成功");
                delayDismiss();
                break;
            case Error:
                dialogImg.setImageResource(R.drawable.ic_homework_error);
                dialogTitle.setText("上传失败");
                delayDismiss();
                break;
            case DeleteError:
                dialogImg.setImageResource(R.drawable.ic_homework_error);
                dialogTitle.setText("删除失败");
                delayDismiss();
                break;
            case Uploading:
                dialogImg.setImageResource(R.drawable.loading_icon);
                RotateAnimation animation =new RotateAnimation(0,360, RotateAnimation.RELATIVE_TO_SELF, 0.5f ,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1000);
                // A repeat count of -1 is Animation.INFINITE, so with a 1000 ms duration the icon
                // turns once per second, pivoting on its center, without end.
                animation.setRepeatCount(-1);
                dialogImg.setAnimation(animation);
                animation.startNow();
                dialogTitle.setText("上传中...");
                break;
            case Loading:
                dialogImg.setImageResource(R.drawable.loading_icon);
                RotateAnimation animation2 =new RotateAnimation(0,360, RotateAnimation.RELATIVE_TO_SELF, 0.5f ,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation2.setDuration(1000);
                animation2.setRepeatCount(-1);
                dialogImg.setAnimation(animation2);
                animation2.startNow();
                dialogTitle.setText("加载中...");
                break;
        }
    }

    public void dismiss()
    {
        // The isShowing check lets both the delayed dismiss and a manual call run without error,
        // in either order.
        if (myDialog.isShowing())
        {
            myDialog.dismiss();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called from a thread
     * that has one, normally the UI thread. It closes the dialog 1500 ms later.
     */
    public void delayDismiss()
    {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                HomeWorkDialog.this.dismiss();

            }
        }, 1500);
    }

}
