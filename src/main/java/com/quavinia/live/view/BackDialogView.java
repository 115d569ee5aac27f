package com.quavinia.live.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.quavinia.live.R;
import com.quavinia.live.util.BitmapHelp;
import com.quavinia.live.util.ItemInfo;

import java.util.ArrayList;

public class BackDialogView extends RelativeLayout {
	static final String TAG = "BackDialogView";
	HorizontalScrollView hScrollView;
	LinearLayout hsLayout;
	Context ctx;
	BitmapUtils bitmapUtils;
	int Count = 0;
	int index = 0;
	ImageView focus;
	int item_width;
	int item_height;

	public interface IBackCallBack {
		void onDismiss();

		void onOpen(ItemInfo item);
	}

	IBackCallBack IBackCall;

	public BackDialogView(Context context) {
		super(context);
		initView(context);
	}

	public BackDialogView(Context context, AttributeSet attr) {
		super(context, attr);
		initView(context);
	}

	public BackDialogView(Context context, AttributeSet attr, int style) {
		super(context, attr, style);
		initView(context);
	}

	public void setOnBack(IBackCallBack callback) {
		this.IBackCall = callback;
	}

	public void setData(ArrayList<ItemInfo> items) {
		if (items.size() > 0) {
			LinearLayout.LayoutParams lrParams = new LinearLayout.LayoutParams(
					257, 204);
			lrParams.setMargins(25, 15, 0, 0);
			Count = items.size();
			for (int i = 0; i < Count; i++) {
				ImageView imgView = new ImageView(ctx);
				imgView.setLayoutParams(lrParams);
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				bitmapUtils.display(imgView, items.get(i).getFilm()
						.getFilmImg());
				imgView.setTag(i);
				final ItemInfo item = items.get(i);
				imgView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (IBackCall != null) {
							IBackCall.onOpen(item);
						}
					}
				});
				setFocus(imgView, true);
				imgView.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							getFocus(v);
						} else {
							cancleFocus(v);
						}
					}
				});
				hsLayout.addView(imgView);
			}
			focus = new ImageView(ctx);
			focus.setImageResource(R.drawable.focus);
			focus.setScaleType(ImageView.ScaleType.FIT_XY);
			focus.setVisibility(View.INVISIBLE);
			setFocus(focus, false);
			addView(focus);
			moveFocus(hsLayout.getChildAt(0));
		}
	}

	public void initView(Context context) {
		ctx = context;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(R.drawable.loading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.loading);

		LayoutParams lParams = new RelativeLayout.LayoutParams(200, 300);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lParams.setMargins(55, 0, 0, 0);
		RelativeLayout leftLayout = new RelativeLayout(ctx);
		leftLayout.setId(R.id.left_layout);
		addView(leftLayout, lParams);
		Button lbt = new Button(ctx);
		lbt.setBackgroundResource(R.drawable.selector_dialog_btn_bg);
		lbt.setTextColor(Color.WHITE);
		lbt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		lbt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IBackCall != null) {
					IBackCall.onDismiss();
				}
			}
		});
		RelativeLayout.LayoutParams lParams1 = new RelativeLayout.LayoutParams(
				200, 55);
		lParams1.setMargins(0, 140, 0, 0);
		lbt.setText(R.string.exit_app);
		leftLayout.addView(lbt, lParams1);

		lParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 300);
		lParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_layout);
		LinearLayout rightLayout = new LinearLayout(ctx);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		addView(rightLayout, lParams);
		LinearLayout.LayoutParams lrParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lrParams.setMargins(25, 0, 0, 0);
		TextView tView = new TextView(ctx);
		tView.setTextColor(Color.WHITE);
		tView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		tView.setText(R.string.wonderful_app);
		tView.setPadding(25, 0, 0, 0);
		rightLayout.addView(tView, lrParams);
		hScrollView = (HorizontalScrollView) LayoutInflater.from(ctx).inflate(
				R.layout.scrollview, null);
		rightLayout.addView(hScrollView, lrParams);

		hsLayout = (LinearLayout) hScrollView.findViewById(R.id.data_content);
	}

	private void setFocus(View v, boolean able) {
		v.setFocusable(able);
		v.setFocusableInTouchMode(able);
		v.setClickable(able);
	}

	private void getFocus(View v) {
		focus.setVisibility(View.VISIBLE);
		int tag = Integer.parseInt(v.getTag().toString());

		if (tag == 0) {
			hScrollView.smoothScrollTo(0, 0);
		}
		moveFocus(v);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.05F,
				1.0F, 1.05F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setDuration(250L);
		v.startAnimation(scaleAnimation);
	}

	private void cancleFocus(View v) {
		focus.setVisibility(View.INVISIBLE);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.05F, 1.0F,
				1.05F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		scaleAnimation.setDuration(500L);
		v.startAnimation(scaleAnimation);
	}

	private void moveFocus(View v) {
		int iv_width = 152;
		int iv_height = 152;
		// scale the focus frame to the focused view plus its padding
		float width = (float) ((v.getWidth() + 76 + 16) * 1.1);
		float height = (float) ((v.getHeight() + 76 - 10) * 1.1);
		float x = v.getX() + 333 - hScrollView.getScrollX();
		float y = v.getTop() + 275;
		ObjectAnimator animSX = ObjectAnimator.ofFloat(focus, View.SCALE_X, width / iv_width);
		ObjectAnimator animSY = ObjectAnimator.ofFloat(focus, View.SCALE_Y, height / iv_height);

		ObjectAnimator animX = ObjectAnimator.ofFloat(focus, "x", focus.getX(), x);
		ObjectAnimator animY = ObjectAnimator.ofFloat(focus, "y", focus.getY(), y);
		ObjectAnimator animA = ObjectAnimator.ofFloat(focus, "alpha", 0.5f, 1f);

		AnimatorSet animSetXY = new AnimatorSet();
		animSetXY.setDuration(100);
		animSetXY.setInterpolator(new AccelerateInterpolator());
		animSetXY.playTogether(animA, animSX, animSY, animX, animY);
		animSetXY.start();
	}
}
