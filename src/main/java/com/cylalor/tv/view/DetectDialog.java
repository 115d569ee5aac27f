/*
 * Shows a detection result with an error message, an error code, a repair button and a confirm
 * button. Every constructor calls init, which inflates the layout and wires both buttons, so
 * setDialogInfo can be used before show. The repair button hands off to an IDetectRepair listener,
 * the confirm button dismisses, and onStop notifies the same listener.
 */
package com.cylalor.tv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.DisplayManager;

/**
 * 检测结果 Dialog
 *
 */
public class DetectDialog extends Dialog implements View.OnClickListener {

    private Context ctx = null;

    private TextView tvErrorMsg;
    private TextView tvErrorCode;
    private Button btnRepair;
    private Button btnSure;

    private IDetectRepair repair;

    public DetectDialog(Context context) {
        super(context);
        init(context);
    }

    public DetectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public DetectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Views are looked up by id in dialog_detect, so the casts fail if the layout uses other
     * widget types.
     */
    private void init(Context context) {
        this.ctx = context;
        setContentView(R.layout.dialog_detect);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        tvErrorCode = (TextView) findViewById(R.id.tv_error_code);
        btnRepair = (Button) findViewById(R.id.btn_repair);
        btnSure = (Button) findViewById(R.id.btn_sure);

        btnRepair.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After super.onCreate, the window is sized to 600 by 350, scaled through DisplayManager.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayManager.GetInstance().changeWidthSize(600);
        layoutParams.height = DisplayManager.GetInstance().changeHeightSize(350);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_repair) {
            // Without a listener the repair button does nothing and the dialog stays open.
            if (repair != null)
                repair.onTryToRepair();
        } else if (id == R.id.btn_sure) {
            // dismiss stops the dialog, and onStop calls onCancel.
            this.dismiss();
        }
    }

    public void setRepair(IDetectRepair repair) {
        this.repair = repair;
    }

    public void setDialogInfo(String msg, String errorCode) {
        // The two-argument form always shows the repair button.
        setDialogInfo(msg, errorCode, true);
    }

    public void setDialogInfo(String msg, String errorCode, boolean isShow) {
        tvErrorMsg.setText(msg);
        tvErrorCode.setText(errorCode);
        // GONE removes the button's space, and the check in onStart then skips giving it focus.
        if (isShow)
            btnRepair.setVisibility(View.VISIBLE);
        else
            btnRepair.setVisibility(View.GONE);
    }

    public Button getBtnRepair() {
        return btnRepair;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Focus goes to the repair button only when it is visible.
        if (btnRepair.getVisibility() == View.VISIBLE)
            btnRepair.requestFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener's onCancel runs on every stop, whichever button closed the dialog.
        if (repair != null)
            repair.onCancel();
    }

    /**
     * onTryToRepair is called from a repair click, and onCancel is called from onStop.
     */
    public interface IDetectRepair {
        /**
         * 尝试修复操作
         */
        void onTryToRepair();

        /**
         * 取消操作
         */
        void onCancel();
    }


}
