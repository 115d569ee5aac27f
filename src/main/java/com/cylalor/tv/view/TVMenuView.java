/*
 * Builds a full-screen, two-column settings menu for the TV player: a left column of three parent
 * items and a right column with a title plus two option items whose text and icons are rewritten
 * whenever a parent gains focus. MyFocusChangeListener switches the right column to the focused
 * section and records it in parentIndex. MyClickListener then reads parentIndex and the clicked
 * item id to switch the play resource, change and persist the aspect ratio, toggle the stored
 * "autostart" flag, or open the DetectView popup. Every focus change restarts the inherited
 * display timer, and timeOut hides the menu. Nothing reacts to focus until setInitFinish(true) is
 * called, and setVersion must be called with a non-null value before show first makes the view
 * visible.
 */
package com.cylalor.tv.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.DisplayManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ResourceManager;
import com.cylalor.tv.view.base.TimerRelativeLayout;

/**
 * A focusable, clickable overlay that fills its parent; items are linked by hard-coded view ids,
 * so changing any setId value also means changing the matching BELOW, ALIGN_LEFT, focus and click
 * rules.
 */
public class TVMenuView extends TimerRelativeLayout {
	private RelativeLayout mParentLayout;//父级布局
	private RelativeLayout mSubLayout;//子级布局
	/**
	 * Its length sets the number of parent TextViews, and the parent ids run from 2 to length+1,
	 * so the three entries get ids 0x0002 to 0x0004, which are the ids the focus listener switches
	 * on.
	 */
	private String items_str[] = { "播放模式", "画面比例", "其他设置" };
	private TextView mParentTextViews[] = new TextView[items_str.length];//父级TextView数组
	/**
	 * Index 0 is the sub-column title and indexes 1 and 2 are the two selectable options, which
	 * get ids 0x1002 and 0x1003.
	 */
	private TextView mSubTextViews[] = new TextView[3];
	private ImageView parentTitleBackImage;//图片背景
	private ImageView subTitleBackImage;//图片背景
	private TextView parentTitle_tv;
	private Context mContext = null;
	private boolean isFinishInit = false;
	/**
	 * Holds 0, 1 or 2 for the section last shown; the click listener reads it to decide what an
	 * option click means.
	 */
	private int parentIndex = 0;//当前父菜单位置
	/**
	 * One seventh of the screen height, used to size and overlap the menu rows.
	 */
	private int itemHeight = 0;
	/**
	 * Any value other than "1", null included, is handled as full screen throughout this class.
	 */
	private String useRatio_4_3 = null;//画面比例,0-------->铺满全屏,1------------>原始比例
	private Activity mActivity = null;
	private PlayerView mPlayerView = null;
	private PopupWindow mDetectViewPopuWindow = null;
	private DetectView mDetectView = null;
	private String mVersion = null;
	private MyClickListener myClickListener = null;
	private MyFocusChangeListener myFocusChangeListener = null;
	private ColorStateList csl_light = null;
	private ColorStateList csl_deep = null;
	private TextView version_tv = null;
	
	
	
	
	/**
	 * Only this constructor sets mActivity and mPlayerView. The other three leave them null, so
	 * timeOut, toggle, the click actions and the detect popup need this one.
	 */
	public TVMenuView(Activity activity, PlayerView playerView) {
		super(activity);
		init(getContext());
		
		mActivity = activity;
		mPlayerView = playerView;
	}

	public TVMenuView(Context context) {
		super(context);
		init(context);
	}

	public TVMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TVMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Builds both columns once, in a fixed order: the colour lists and listeners must exist before
	 * the item views are created, because the loops attach them to each item.
	 */
	private void init(Context context) {
		useRatio_4_3 = ResourceManager.GetInstance().getResourceScale();	
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		mContext = context;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 构建一个记录屏幕尺寸的类
		Point outSize = new Point();
		WindowManager manager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		display.getSize(outSize);
		LogUtil.i("TVMenuView--->init--->outSize.y::" + outSize.y);
		// With a 1080-pixel-high screen, itemHeight is 154, rows are 154 plus the scaled 15 tall,
		// the first row is pulled up by 30 and each later row by 51.
		itemHeight = outSize.y / 7;
		
		// The two colour lists are shared by every item; the "light" list marks the active column
		// and the "deep" list marks the inactive one.
		csl_light = mContext.getResources().getColorStateList(R.drawable.cs_menu_focus_textview_text_selector);
		csl_deep = mContext.getResources().getColorStateList(R.drawable.cs_menu_nofocus_textview_text_selector);

		myClickListener = new MyClickListener();
		myFocusChangeListener = new MyFocusChangeListener();

		// 添加父级View
		addView(initParentView(context));
		// 添加子级view
		addView(initSubView(context));

		// 设置背景
		setBackgroundResource(R.drawable.cs_channel_left_bg);

 	}

	/**
	 * 初始化父布局
	 * 
	 * @param context
	 * @return
	 */
	private View initParentView(Context context) {
		mParentLayout = new RelativeLayout(context);

		mParentLayout.setBackgroundColor(Color.parseColor("#00000000"));
		// 设置父级布局参数
		RelativeLayout.LayoutParams parentParams = new LayoutParams(changeWidth(260), LayoutParams.MATCH_PARENT);
		// The left column is a fixed scaled width of 260 with the 20-wide divider on its right
		// edge.
		parentParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mParentLayout.setLayoutParams(parentParams);
		// The sub column places itself RIGHT_OF this id.
		mParentLayout.setId(0x1101);

		// 构建右边分割线
		ImageView line_imgview = new ImageView(context);
		RelativeLayout.LayoutParams lineParams = new LayoutParams(changeWidth(20), LayoutParams.MATCH_PARENT);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		line_imgview.setLayoutParams(lineParams);
		line_imgview.setBackgroundResource(R.drawable.cs_right_divide);
		line_imgview.setId(0x1103);
		
		//加入分割线
		mParentLayout.addView(line_imgview);
		
		//生成标题图片背景 
		parentTitleBackImage = new ImageView(context);
		parentTitleBackImage.setBackgroundResource(R.drawable.cs_menu_parent_title_bg_light);
		RelativeLayout.LayoutParams backParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The title background runs from the left edge up to the divider, which is id 0x1103.
		backParams.addRule(RelativeLayout.LEFT_OF,0x1103);
		parentTitleBackImage.setLayoutParams(backParams);
		mParentLayout.addView(parentTitleBackImage);

		// 构建一个标题
		parentTitle_tv = new TextView(context);

		// 设置标题内容
		parentTitle_tv.setText("菜单");
		parentTitle_tv.setTextSize(changeTextSize(22));
		parentTitle_tv.setTextColor(csl_light);
		parentTitle_tv.setGravity(Gravity.CENTER_VERTICAL);

		// 设置标题布局参数
		RelativeLayout.LayoutParams parentTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// changeWidth also scales this vertical offset, which lifts the title 15 scaled units
		// upward.
		parentTitleParams.setMargins(changeWidth(20), changeWidth(-15), 0, 0);
		parentTitle_tv.setLayoutParams(parentTitleParams);
		parentTitle_tv.setBackgroundResource(R.drawable.cs_channel_focus_off);
		parentTitle_tv.setId(0x0001);
		
		//构建版本号
		version_tv = new TextView(context);
		version_tv.setText("版本号：加载中");
		version_tv.setTextSize(changeTextSize(20));
		version_tv.setTextColor(getResources().getColor(R.color.dark_text));
		version_tv.setGravity(Gravity.CENTER_VERTICAL);
		version_tv.setBackgroundResource(R.drawable.cs_channel_focus_off);
		
		RelativeLayout.LayoutParams version_tvParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		version_tvParams.setMargins(changeWidth(20), 0, 0, 0);
		version_tvParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		version_tv.setLayoutParams(version_tvParams);
		
		mParentLayout.addView(parentTitle_tv);
		mParentLayout.addView(version_tv);

		// 构建父菜单数组
		int size = items_str.length;
		// Each parent item is placed BELOW and ALIGN_LEFT of id i+1: the first item sits under the
		// title (id 1), and each later item sits under the item before it, whose id is i+1.
		for (int i = 0; i < size; i++) {
			mParentTextViews[i] = new TextView(context);
			
			// 设置父级对象内容
			mParentTextViews[i].setText(items_str[i]);
			mParentTextViews[i].setTextSize(changeTextSize(28));
			mParentTextViews[i].setTextColor(csl_light);
			mParentTextViews[i].setGravity(Gravity.CENTER_VERTICAL);

			// 设置父级布局参数
			RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight+changeHeight(15));
			
			//如果是第一个父级元素，顶着标题往上稍微靠一点点
			if (i == 0)
				params.setMargins(0, -itemHeight/5, 0, 0);
			else
				params.setMargins(0,-itemHeight/3,0,0);

			params.addRule(RelativeLayout.BELOW, i + 1);
			params.addRule(RelativeLayout.ALIGN_LEFT, i + 1);

			mParentTextViews[i].setLayoutParams(params);
			
			mParentTextViews[i].setBackgroundResource(R.drawable.cs_menu_textview_bg_selector);
			mParentLayout.addView(mParentTextViews[i]);
			
			mParentTextViews[i].setFocusable(true);
			// The ids are 2, 3 and 4, which setSubTextViewFocu relies on through parentIndex+2.
			mParentTextViews[i].setId(i + 2);
			mParentTextViews[i].setFocusableInTouchMode(true);
			mParentTextViews[i].setOnFocusChangeListener(myFocusChangeListener);
			// Moving right leads to the first option, which is id 0x1002, from the second and
			// third parent items.
			if (i == 0)
				mParentTextViews[i].setNextFocusRightId(0x0102);
			else
				mParentTextViews[i].setNextFocusRightId(0x1002);
		}

		// This puts the initial focus on the first section. The listener ignores it while
		// isFinishInit is still false.
		mParentTextViews[0].requestFocus();
		mParentTextViews[0].requestFocusFromTouch();
		 
		return mParentLayout;
	}

	private View initSubView(Context context) {

		mSubLayout = new RelativeLayout(context);
		
		// 设置子级布局参数
		RelativeLayout.LayoutParams subParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mSubLayout.setId(0x1102);
		subParams.addRule(RelativeLayout.RIGHT_OF,0x1101);
		// The negative left margin pulls the sub column 20 scaled units left, over the parent's
		// divider.
		subParams.setMargins(changeWidth(-20), 0, 0, 0);
		mSubLayout.setLayoutParams(subParams);
		
		
		// 添加子布局的标题TextView
		mSubTextViews[0] = new TextView(context);
		mSubTextViews[0].setTextSize(changeTextSize(22));
		mSubTextViews[0].setTextColor(getResources().getColor(R.color.white));
		mSubTextViews[0].setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams subTitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		subTitleParams.setMargins(changeWidth(20), changeWidth(-15), 0, 0);
		mSubTextViews[0].setLayoutParams(subTitleParams);
		mSubTextViews[0].setBackgroundResource(R.drawable.cs_channel_focus_off);
		// The id 0x1001, which is 4097, is the anchor that the first option is placed below.
		mSubTextViews[0].setId(0x1001);
		mSubLayout.addView(mSubTextViews[0]);
		
		
		//添加标题背景图片视图
		subTitleBackImage = new ImageView(context);
		subTitleBackImage.setBackgroundResource(R.drawable.cs_menu_sub_title_bg_light);
		RelativeLayout.LayoutParams backParams = new LayoutParams(changeWidth(300), LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.setMargins(changeWidth(2), 0, 0, 0);
		subTitleBackImage.setLayoutParams(backParams);
		mSubLayout.addView(subTitleBackImage);
		
		

		// 添加子布局的children
		for (int i = 1; i < 3; i++) {
			// Option i is placed BELOW and ALIGN_LEFT of id i+4096. For i=1 that is 4097, the
			// title; for i=2 it is 4098, the first option. The second option is also right-aligned
			// to the first.
			mSubTextViews[i] = new TextView(context);
			mSubTextViews[i].setTextSize(changeTextSize(28));
			mSubTextViews[i].setTextColor(csl_deep);
			mSubTextViews[i].setGravity(Gravity.CENTER_VERTICAL);

			// 设置子级布局参数
			RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight+changeHeight(15));
			if(i==1)
				params.setMargins(0,-itemHeight/5,0,0);
			else
				params.setMargins(0,-itemHeight/3,0,0);
			params.addRule(RelativeLayout.BELOW, i + 4096);
			params.addRule(RelativeLayout.ALIGN_LEFT, i + 4096);
			if(i==2)
				//把选项右对齐
				params.addRule(RelativeLayout.ALIGN_RIGHT,i+4096);
			
			mSubTextViews[i].setLayoutParams(params);
			
			mSubTextViews[i].setBackgroundResource(R.drawable.cs_menu_textview_bg_selector);
			mSubLayout.addView(mSubTextViews[i]);

		 	mSubTextViews[i].setFocusable(true);
			mSubTextViews[i].setFocusableInTouchMode(true);
 			// i+0x1001 gives 0x1002 and 0x1003, the ids both listeners switch on.
 			mSubTextViews[i].setId(i + 0x1001);

			mSubTextViews[i].setOnClickListener(myClickListener);
			mSubTextViews[i].setOnFocusChangeListener(myFocusChangeListener);

		}
		
		 
		// Up from the first option and down from the second jump to each other, so vertical focus
		// cycles between the two options.
		mSubTextViews[1].setNextFocusUpId(0x1003);
		mSubTextViews[2].setNextFocusDownId(0x1002);
		
		//设置子级向左的焦点查找
		setSubTextViewFocu();
		
 
		return mSubLayout;
	}

	/**
	 * Writes str[i] into mSubTextViews[i], starting with the title at index 0, so at most three
	 * strings may be passed. With isIcon set, option 1 gets the dark autostart icon: the off icon
	 * when the stored "autostart" value is "0" (its default), and the on icon otherwise. Every
	 * other item has its right icon cleared.
	 */
	private void setSubViewText(boolean isIcon,String... str) {
		for (int i = 0; i < str.length; i++) {
			if (i == 1 && isIcon) {
				Drawable right_icon = null;
				String autostart_value = LocalManager.GetInstance().getLocal("autostart", "0");
				if ("0".equals(autostart_value))
					right_icon = getResources().getDrawable(R.drawable.auto_start_button_off_dark);
				else
					right_icon = getResources().getDrawable(R.drawable.auto_start_button_on_dark);
				right_icon.setBounds(0, 0, right_icon.getMinimumWidth(), right_icon.getMinimumHeight());
				// 设置右边的图标
				mSubTextViews[i].setCompoundDrawables(null, null, right_icon, null);
			} else
				mSubTextViews[i].setCompoundDrawables(null, null, null, null);

			mSubTextViews[i].setText(str[i]);
		 }
	}
	
	
	
	/**
	 * Like the icon branch of setSubViewText, but it uses the light icons for when the sub column
	 * holds focus.
	 */
	private void setAutoStartButonColor(){
		Drawable right_icon = null;
		String autostart_value = LocalManager.GetInstance().getLocal("autostart", "0");
		if ("0".equals(autostart_value))
			right_icon = getResources().getDrawable(R.drawable.auto_start_button_off_light);
		else
			right_icon = getResources().getDrawable(R.drawable.auto_start_button_on_light);
		right_icon.setBounds(0, 0, right_icon.getMinimumWidth(), right_icon.getMinimumHeight());
		// 设置右边的图标
		mSubTextViews[1].setCompoundDrawables(null, null, right_icon, null);
	}
	
	/**
	 * Dims every parent item and the title background, then gives only the parent at parentIndex
	 * the dark blue colour, so the active section stays marked while focus is in the right column.
	 */
	private void changeParentFocusColor() {
 		
		resetParentTextViewDeepColor();
 		mParentTextViews[parentIndex].setTextColor(getResources().getColor(R.color.dark_blue_text));
	}
	
	/**
	 * 重置所有父级的颜色
	 */
	private void resetParentTextViewDeepColor() {
		int len = items_str.length;

		for (int i = 0; i < len; i++)
			mParentTextViews[i].setTextColor(csl_deep);
		parentTitle_tv.setTextColor(csl_deep);
		// 设置父级标题背景图片
		parentTitleBackImage.setBackgroundResource(R.drawable.cs_menu_parent_title_bg_dark);
	}

	private void resetParentTextViewDarkColor() {
		int len = items_str.length;
		for (int i = 0; i < len; i++)
			mParentTextViews[i].setTextColor(csl_light);
		parentTitle_tv.setTextColor(csl_light);

		// 设置父级标题背景图片
		parentTitleBackImage.setBackgroundResource(R.drawable.cs_menu_parent_title_bg_light);
	}

	
	
	/**
	 * Draws the check icon on the aspect-ratio option that matches useRatio_4_3 and the empty icon
	 * on the other. isLight picks the light or dark check. For example, "1" checks option 2, while
	 * "0" or null checks option 1.
	 */
	private void changeSubFocusColor(boolean isLight) {
 		  
 		Drawable no_icon = getResources().getDrawable(R.drawable.cs_menu_noselected);
 		no_icon.setBounds(0, 0, no_icon.getMinimumWidth(), no_icon.getMinimumHeight());
 		Drawable right_icon = null;
 		if (isLight)
 			 right_icon = getResources().getDrawable(R.drawable.cs_menu_selected_light);
 		else
 			right_icon = getResources().getDrawable(R.drawable.cs_menu_selected_dark);
 		
		right_icon.setBounds(0, 0,  right_icon.getMinimumWidth(), right_icon.getMinimumHeight());
		mSubTextViews[1].setCompoundDrawablePadding(10);
 		mSubTextViews[2].setCompoundDrawablePadding(10);
 		if ("1".equals(useRatio_4_3)) {
 			//设置1可用时
 			mSubTextViews[1].setCompoundDrawables(null, null, no_icon, null);
 			//设置2可用时
 			mSubTextViews[2].setCompoundDrawables(null, null, right_icon, null);
		} else {
			//设置1可用时
			mSubTextViews[1].setCompoundDrawables(null, null,  right_icon, null);
			//设置2可用时
			mSubTextViews[2].setCompoundDrawables(null, null, no_icon, null);
		}
 		
	}
	
 
	/**
	 * Gives the title and both options the light colour list and the light title background,
	 * marking the sub column as active.
	 */
	private void resetSubTextViewDarkColor() {
		 
 		for (int i = 0; i < 3; i++)
 			 mSubTextViews[i].setTextColor(csl_light);
 		
 		subTitleBackImage.setBackgroundResource(R.drawable.cs_menu_sub_title_bg_light);
	}
 

	/**
	 * Gives the title and both options the deep colour list and the dark title background, marking
	 * the sub column as inactive.
	 */
	private void resetSubTextViewDeepColor() {
 		for (int i = 0; i < 3; i++)
 			mSubTextViews[i].setTextColor(csl_deep);
 		
 		subTitleBackImage.setBackgroundResource(R.drawable.cs_menu_sub_title_bg_dark);
	}
	
 
	
	/**
	 * Checks the play-mode option that matches the stored resource state: "0" checks option 1, and
	 * any other value, null included, checks option 2.
	 */
	private void changeResourceTextViewColor(boolean isLight){
		String resourceState = ResourceManager.GetInstance().getResourceState();
		
		
		Drawable no_icon = getResources().getDrawable(R.drawable.cs_menu_noselected);
		no_icon.setBounds(0, 0, no_icon.getMinimumWidth(), no_icon.getMinimumHeight());
		Drawable right_icon = null;
		if (isLight)
			 right_icon = getResources().getDrawable(R.drawable.cs_menu_selected_light);
		else
			right_icon = getResources().getDrawable(R.drawable.cs_menu_selected_dark);
		
		right_icon.setBounds(0, 0,  right_icon.getMinimumWidth(), right_icon.getMinimumHeight());
		mSubTextViews[1].setCompoundDrawablePadding(10);
		mSubTextViews[2].setCompoundDrawablePadding(10);
		if("0".equals(resourceState)){
			//设置1可用时
			mSubTextViews[1].setCompoundDrawables(null, null, right_icon, null);
			//设置2可用时
			mSubTextViews[2].setCompoundDrawables(null, null, no_icon, null);
		}else{
			//设置1可用时
			mSubTextViews[1].setCompoundDrawables(null, null, no_icon, null);
			//设置2可用时
			mSubTextViews[2].setCompoundDrawables(null, null, right_icon, null);
		}
	}
	

	/**
	 * Same drawing as the one-argument overload, but it uses the index passed in instead of the
	 * stored state, so the new choice shows at once on click.
	 */
	private void changeResourceTextViewColor(boolean isLight,String index){
		Drawable no_icon = getResources().getDrawable(R.drawable.cs_menu_noselected);
		no_icon.setBounds(0, 0, no_icon.getMinimumWidth(), no_icon.getMinimumHeight());
		Drawable right_icon = null;
		if (isLight)
			 right_icon = getResources().getDrawable(R.drawable.cs_menu_selected_light);
		else
			right_icon = getResources().getDrawable(R.drawable.cs_menu_selected_dark);
		
		right_icon.setBounds(0, 0,  right_icon.getMinimumWidth(), right_icon.getMinimumHeight());
		mSubTextViews[1].setCompoundDrawablePadding(10);
		mSubTextViews[2].setCompoundDrawablePadding(10);
		if ("0".equals(index)) {
	 			//设置1可用时
	 			mSubTextViews[1].setCompoundDrawables(null, null, right_icon, null);
	 			//设置2可用时
	 			mSubTextViews[2].setCompoundDrawables(null, null, no_icon, null);
			} else {
				//设置1可用时
				mSubTextViews[1].setCompoundDrawables(null, null,  no_icon, null);
				//设置2可用时
				mSubTextViews[2].setCompoundDrawables(null, null,  right_icon, null);
			}
		
	}
	

	

	/**
	 * Clears the right icon of all three sub items, the title included.
	 */
	private void resetSubRightIcon(){
		for(int i=0;i<mSubTextViews.length;i++)
			mSubTextViews[i].setCompoundDrawables(null, null, null, null);
	}
	
	 
	/**
	 * Makes left from either option return to the active parent, whose id is parentIndex+2. For
	 * example, parentIndex 1 gives id 3, the aspect-ratio item. The loop starts at 1 to skip the
	 * title, and it must run again every time parentIndex changes.
	 */
	private void  setSubTextViewFocu(){
		int len = mSubTextViews.length;
 		for(int i=1;i<len;i++){
 			mSubTextViews[i].setNextFocusLeftId(parentIndex+2);
 		}
	}

	@Override
	protected void timeOut() {
		// hide is posted through runOnUiThread, so the visibility change runs on the UI thread
		// whatever thread the timer calls from.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				hide();
			}
		});
	}

	/**
	 * Only acts when the view is GONE; an INVISIBLE view is left as it is. It moves focus to the
	 * first section and redraws the play-mode checks from the stored state.
	 */
	public void show(){
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
			mParentTextViews[0].requestFocus();
			//重置父级选项颜色
			resetParentTextViewDarkColor();
			//刷新播放模式的选中图标
			changeResourceTextViewColor(false);
			//设置版本号
			 String version[] = mVersion.split("[.]");
			if(version.length>1)
				version_tv.setText("版本号："+version[0]+"."+version[1]);
		}
	}
	
	/**
	 * Only switches to GONE from VISIBLE, so calling it when already hidden does nothing.
	 */
	public void hide(){
		if(getVisibility()==View.VISIBLE){
			setVisibility(View.GONE);
		}
	}
	
	/** 将其变成显示或者隐藏
	 * 
	 */
	public void toggle(){
		// Shows or hides the menu only once init is finished and the player's play state is 100;
		// otherwise the call is ignored.
		if(mPlayerView.getPlayState()==100&&isFinishInit){
			if(getVisibility()==View.VISIBLE)
				hide();
			else
				show();
		}
	}
	
	
	
	/** 监听Key事件 
	 * 
	 */
 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		LogUtil.i("TVMenuView--------->onKeyDown----->"+keyCode);
		boolean handled = false;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
 				// BACK is consumed only while the menu is visible; when hidden, the method returns
 				// false so the key can reach other handlers.
 				if(getVisibility()==View.VISIBLE){
					hide();
 					handled = true;
				}
				break;
 			default:
 				// Every other key goes to the superclass handling.
 				handled = super.onKeyDown(keyCode, event);
 				break;
		}
		return handled ;
	}
	
 
	private class MyClickListener implements OnClickListener {

 		
		@Override
 		public void onClick(View v) {
 			// The meaning of each option id depends on the active section: 0 means play mode, 1
 			// means aspect ratio and 2 means other settings.
 			switch(parentIndex){
			case 0:
 				switch(v.getId()){
				case 0x1002:
					resetSubTextViewDarkColor();
					//设置资源文件选项的过滤
					changeResourceTextViewColor(true, "0");
					//切换播放资源
					mPlayerView.changeResources("0");
				 	break;
				case 0x1003:
					resetSubTextViewDarkColor();
					changeResourceTextViewColor(true,"1");
					mPlayerView.changeResources("1");
 					break;
				}
				break;
			case 1:
				switch(v.getId()){
				case 0x1002:
					// The aspect ratio changes only when the stored value differs from the clicked
					// choice. Any value other than "1", null included, counts as full screen.
					if("1".equals(useRatio_4_3)){
						useRatio_4_3 = "0";
						ResourceManager.GetInstance().saveResourceScale(useRatio_4_3);
						mPlayerView.changeAspectRatio(useRatio_4_3);
						resetSubTextViewDarkColor();
						changeSubFocusColor(true);
					}
					break;
				case 0x1003:
					if(!"1".equals(useRatio_4_3)){
						useRatio_4_3 = "1";
						ResourceManager.GetInstance().saveResourceScale(useRatio_4_3);
						mPlayerView.changeAspectRatio(useRatio_4_3);
						resetSubTextViewDarkColor();
						changeSubFocusColor(true);
					}
 					break;
				}
				break;
			case 2:
				switch(v.getId()){
				case 0x1002:
					// Any stored value other than "0" counts as on, so a click saves "0"; the
					// light icon is swapped on the clicked item directly.
					String autostart_value = LocalManager.GetInstance().getLocal("autostart", "0");
					if("0".equals(autostart_value)){
						LocalManager.GetInstance().saveLocal("autostart", "1");
						Drawable autostart_icon =getResources().getDrawable(R.drawable.auto_start_button_on_light);  
						autostart_icon.setBounds(0, 0, autostart_icon.getMinimumWidth(), autostart_icon.getMinimumHeight());  
						((TextView)v).setCompoundDrawables(null, null, autostart_icon, null);
					}else{
						LocalManager.GetInstance().saveLocal("autostart", "0");
						Drawable autostart_icon =getResources().getDrawable(R.drawable.auto_start_button_off_light);  
						autostart_icon.setBounds(0, 0, autostart_icon.getMinimumWidth(), autostart_icon.getMinimumHeight());  
						((TextView)v).setCompoundDrawables(null, null, autostart_icon, null);
					}
					break;
				case 0x1003:
		 			//显示PopupWindow
					showDetectView();
					break;
				}
				break;
			}
 				
		}
		
	}
	
	private class MyFocusChangeListener implements OnFocusChangeListener {

 		@Override
 		public void onFocusChange(View v, boolean hasFocus) {
			// The countdown restarts on every focus change, whether the view gains or loses focus,
			// and before the init check, so browsing keeps the menu open.
			startDisplayTimer();
			
			// Only focus gains after setInitFinish(true) reach the switch below.
			if (!(isFinishInit&hasFocus))
  				return;
    		// Parent ids 0x0002 to 0x0004 rebuild the sub column for their section and set
    		// parentIndex; the option ids only change highlighting.
    		switch (v.getId()) {
			case 0x0002:
 				resetSubTextViewDeepColor();
				// 重置父级字体颜色
				resetParentTextViewDarkColor();
				setSubViewText(false, "播放模式", "高清优先", "流畅优先");
				// This section's check icons are drawn after the icons are cleared, so the clear
				// cannot wipe them.
				resetSubRightIcon();
				changeResourceTextViewColor(false);
				parentIndex = 0;
				//设置子级向左的焦点查找
  				setSubTextViewFocu();
  				break;
			case 0x0003:
				resetSubRightIcon();
				resetParentTextViewDarkColor();
				resetSubTextViewDeepColor();
				setSubViewText(false, "画面比例", "铺满全屏", "原始比例");
				changeSubFocusColor(false);
				parentIndex = 1;
				setSubTextViewFocu();
  				break;
			case 0x0004:
				resetSubRightIcon();
				resetSubTextViewDeepColor();
				resetParentTextViewDarkColor();
				// resetSubRightIcon must run before this call, because setSubViewText is what
				// places the autostart icon on option 1.
				setSubViewText(true, "其他设置", "开机启动 ", "故障检测");
				parentIndex = 2;
				setSubTextViewFocu();
   				break;
			// Entering an option lights the sub column, redraws that section's icons in their
			// light form, and then dims every parent except the active one.
			case 0x1002:// 子级第一项
			case 0x1003:// 子级第二项
 				// 重置子级字体颜色
				resetSubTextViewDarkColor();
				// 下面三个制定是用于高亮放在当前位置的子集图标
				switch(parentIndex){
				case 0:
					changeResourceTextViewColor(true);
					break;
				case 1:
					changeSubFocusColor(true);
					break;
				case 2:
					setAutoStartButonColor();
					break;
 				}
 				
  				//使父级对应的颜色不同,使当前位置颜色,使父级背景图片变化
				changeParentFocusColor();
				break;

 			}
  		}
	}
	/** 对数进值进行转换
	 * 
	 * @param widthSize
	 * @return
	 */
	private int changeWidth(int widthSize) {
		// Every width, and some vertical offsets, go through the DisplayManager singleton, so the
		// menu scales with it.
		return DisplayManager.GetInstance().changeWidthSize(widthSize);
	}

	/** 对数据进行转换
	 * 
	 * @param heightSize
	 * @return
	 */
	private int changeHeight(int heightSize) {
		return DisplayManager.GetInstance().changeHeightSize(heightSize);
	}

	/** 对数据进文字大小进行变换
	 * 
	 * @param textSize
	 * @return
	 */
	private int changeTextSize(int textSize) {
		return DisplayManager.GetInstance().changeTextSize(textSize);
	}

	/** 初始化是否结束
	 * 
	 * @param isFinishInit
	 */
	public void setInitFinish(boolean isFinishInit){
		// Until this is true, toggle does nothing and the focus listener only restarts the timer.
		this.isFinishInit = isFinishInit; 
		
 	}
	
	 
	
 	public void setVersion(String version){
 		
		// show splits this value, so it must be set to a non-null value before the menu is first
		// shown.
		mVersion = version;
		
	}
	
	public String getVersion(){
		return mVersion;
	}
	 
 	/*******************************
 	 * 
 	 * 故障检测
 	 * 
 	 *******************************/
 	private void showDetectView(){
		// The popup and DetectView are created once with the current mVersion and reused on later
		// opens. Closing the popup hides the menu, stops detection and asks the player to prepare
		// playback again.
		if(mDetectViewPopuWindow==null){
 			mDetectView = new DetectView(mContext, mActivity, mVersion);
  			mDetectViewPopuWindow = new PopupWindow(mDetectView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
 			// A background drawable together with setFocusable lets the popup take key focus and
 			// be dismissed.
 			mDetectViewPopuWindow.setBackgroundDrawable(new BitmapDrawable());
 			mDetectViewPopuWindow.setFocusable(true);
  			mDetectViewPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
 				@Override
 				public void onDismiss() {
 					hide();
 					mDetectView.stopDetect();
 				 	mPlayerView.preparePlay(true);
  				}
 			});
 
		}
		//展示
 		mDetectViewPopuWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
 		//把播放器的回收一下,免得在后台影响业务的进行
  		mPlayerView.release();
  		//让检测界面的按钮获得焦点
 		mDetectView.requestButtonFocus();
	}
 	
 	
 	public void stopDetectAndHide(){
 		// Does nothing unless the popup has been created. If the popup is showing, dismiss() also
 		// fires the listener set in showDetectView, which calls preparePlay(true).
 		if(mDetectView!=null&&mDetectViewPopuWindow!=null){
 			//隐藏主界面
 			hide();
 			//关闭detectViewPopupWindow
 			mDetectViewPopuWindow.dismiss();
 			//重置mDetectView
 			mDetectView.stopDetect();
 		}
 	}
	 
 }
