package com.quavinia.live.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quavinia.live.R;

public class DialogAnimationView extends Dialog {

	private Window window = null;
	public DialogAnimationView(Context context) {
		super(context,R.style.dialog);
 	}

 	
	public void showDialog(final View view,int x,int y) {
 		showDialog(view, x, y, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
	}
	
	public void showDialog(final View view,int x,int y,int width,int height) {
 		setContentView(view);
		windowDeploy(x, y,width,height);
		// 设置点击外围解散
		setCanceledOnTouchOutside(true);
		show();

 	}

	// 设置窗口显示
	public void windowDeploy(int x, int y,int width,int height) {
		window = getWindow(); // 得到对话框窗口
		window.setWindowAnimations(R.style.dialogWindowAnim); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		// 根据x，y坐标设置窗口需要显示的位置
		wl.width = width; // -1 为 MATCH_PARENT
		wl.height = height;
		wl.x = x; // x小于0左移，大于0右移
		wl.y = y; // y小于0上移，大于0下移
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);

	}


}
