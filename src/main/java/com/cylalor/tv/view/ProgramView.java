/*
 * Builds and drives a one-channel program guide inside a relative layout: a title bar, a vertical
 * column of up to seven program rows, and divider and arrow images on both sides. Callers pass the
 * list and channel to setData, then call setCurrentProgramIndex to fill the rows. setPreProgram
 * and setNextProgram then move the highlight, either stepping to the next row or refilling every
 * row so the current item stays on the middle row. The list position (currentProgramIndex), the
 * on-screen row (currentProgramViewIndex) and the row count (ACTUAL_VIEW_SIZE) are shared by all
 * of these methods. A SetFocus callback receives the highlighted row's bounds and is asked to
 * clear its selection before each move.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylalor.tv.R;
import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.DisplayManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.view.base.BaseChannelRelativeLayout;

import java.util.List;

public class ProgramView extends BaseChannelRelativeLayout {
	private TextView txtTitle = null;
	private LinearLayout ll_program = null;
	/**
	 * Largest number of rows shown at once; it also divides the available height to give each row
	 * its height.
	 */
	private final static int ITEM_VIEW_SIZE = 7;
	/**
	 * Number of rows currently held in programItems; set to -1 while the "no program" tip replaces
	 * the rows, which makes the row loops do nothing and forces setProgramItem to rebuild the rows
	 * next time.
	 */
	private int ACTUAL_VIEW_SIZE = ITEM_VIEW_SIZE;
	
	private ProgramItemView[] programItems = null;
	private List<ProgramItem> programItemList = null;
	private SetFocus seFocus = null;
	/**
	 * Index into programItemList; currentProgramViewIndex is the matching row in programItems,
	 * offset by the first list item shown.
	 */
	public int currentProgramIndex = 0;
	public int currentProgramViewIndex = 0;
	/**
	 * Reference time that classifies each item as played, playing or upcoming in setProgramView.
	 */
	private long timeMsec = 0;
	/**
	 * Kept as a field so setDivde can change the list column's margins later.
	 */
	private LayoutParams llParams;
	
	// 设置焦点时的回调
	public interface SetFocus {
		public void getLocationOnScreen(int[] location);
		public void clearSelected();
	}

	private int programListSize = 0;
	private int screenHeight;
	private ImageView right_arrow_view = null;
	private ImageView right_divide_view = null;
	private ImageView left_arrow_view = null;
	private ImageView left_divide_view = null;
	private ChannelItem curChannelItem = null;
	/**
	 * The temp channel, the temp program index and playTime are written by setTempProgramIndex and
	 * read only by isPlayingProgram.
	 */
	private ChannelItem tempChannelItem = null;
	private int tempProgramIndex = 0;
	private int ItemHeight = 0;
	private int width = 0;
	private boolean isLoaded = false;
	private long playTime = 0;

	public ProgramView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// The list column is width * 2 / 5 minus a margin, so with a 1920-pixel screen width is
		// 960 and the column base is 384.
		width = DisplayManager.GetInstance().getScreenWidth() * 1 / 2;
		screenHeight = DisplayManager.GetInstance().getScreenHeight();
		initLeft(context);
		// initProgram anchors the list BELOW id 30001, the id initTitle assigns to the title.
		initTitle(context, this);
		initProgram(context, this);
		initRight(context);
	}

	private void initTitle(Context context, ViewGroup parent) {
		txtTitle = new TextView(context);
		txtTitle.setId(30001);
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		txtTitle.setTextSize(changeTextSize(22));
		txtTitle.setTextColor(getColor(R.color.white));
		LayoutParams txtParams = new LayoutParams(LayoutParams.MATCH_PARENT, changeHeight(60));
		txtParams.setMargins(changeWidth(1), 0, 0, 0);
		txtTitle.setPadding(changeWidth(50), 0, 0, 0);
		txtTitle.setLayoutParams(txtParams);
		txtTitle.setBackgroundResource(R.drawable.cs_bg_focus3);
		parent.addView(txtTitle);
	}

	private void initProgram(Context context, ViewGroup parent) {
		ll_program = new LinearLayout(context);
		ll_program.setId(30003);
		// Height left after a scaled 120 is split into seven rows with integer division; for
		// example, if 960 remains, each row is 137.
		ItemHeight = (screenHeight - changeHeight(120)) / ITEM_VIEW_SIZE;
		llParams = new LayoutParams(width * 2 / 5 - changeWidth(50), LayoutParams.MATCH_PARENT);
		llParams.setMargins(changeWidth(50), changeHeight(20), 0, changeHeight(10));
		llParams.addRule(RelativeLayout.BELOW, 30001);
		ll_program.setLayoutParams(llParams);
		ll_program.setOrientation(LinearLayout.VERTICAL);
		// These initial rows may be discarded and rebuilt by setProgramItem when the list length
		// changes the row count.
		programItems = new ProgramItemView[ITEM_VIEW_SIZE];
		ll_program.setPadding(0, 0, changeWidth(10), 0);
		LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight);
		for (int i = 0; i < ITEM_VIEW_SIZE; i++) {
			programItems[i] = new ProgramItemView(context);
			programItems[i].setLayoutParams(param_item);
			programItems[i].setGravity(Gravity.CENTER_VERTICAL);
			ll_program.addView(programItems[i]);
		}
		parent.addView(ll_program);
	}

	private void initLeft(Context context) {
		// 分割线
		left_divide_view = new ImageView(context);
		left_divide_view.setBackgroundResource(R.drawable.cs_right_divide);
		left_divide_view.setVisibility(View.VISIBLE);
		LayoutParams div_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		left_divide_view.setLayoutParams(div_params);
		addView(left_divide_view);

		left_arrow_view = new ImageView(context);
		left_arrow_view.setBackgroundResource(R.drawable.cs_left_arrow);
		left_arrow_view.setVisibility(View.GONE);
		LayoutParams arrow_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The top margin puts the arrow near the vertical middle of the screen.
		arrow_params.setMargins(changeWidth(10), screenHeight / 2 - changeHeight(10), 0, 0);
		left_arrow_view.setLayoutParams(arrow_params);
		addView(left_arrow_view);
	}

	/**
	 * 初始化最右边那里的视图的初始化，包括分割线、箭头视图初始化
	 */
	private void initRight(Context context) {
		// 分割线
		right_divide_view = new ImageView(context);
		right_divide_view.setBackgroundResource(R.drawable.cs_left_divide);
		right_divide_view.setVisibility(View.VISIBLE);
		LayoutParams div_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		div_params.addRule(LayoutParams.ALIGN_PARENT_RIGHT);
		right_divide_view.setLayoutParams(div_params);
		addView(right_divide_view);

		// 箭头视图与参数
		right_arrow_view = new ImageView(context);
		right_arrow_view.setBackgroundResource(R.drawable.cs_right_arrow);
		right_arrow_view.setVisibility(View.GONE);
		LayoutParams arrow_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		arrow_params.addRule(LayoutParams.ALIGN_PARENT_RIGHT);
		arrow_params.setMargins(0, screenHeight / 2 - changeHeight(10), changeWidth(10), 0);
		right_arrow_view.setLayoutParams(arrow_params);
		addView(right_arrow_view);
	}

	/**
	 * 设置选中状态
	 */
	public void setSelected(int index, boolean isFocus) {
		isPlayingProgram(programItems[index]);
		if (isFocus && seFocus != null) {// 回调设定焦点
			int[] pos = new int[4];
			programItems[index].getLocationInWindow(pos);
			pos[2] = programItems[index].getMeasuredWidth();
			pos[3] = programItems[index].getMeasuredHeight();
			seFocus.getLocationOnScreen(pos);
		}
		programItems[index].setSelected(isFocus);
		programItems[index].setMarquee(isFocus);
	}

	/**
	 * 外部传入ProgramItem列表
	 */
	public void setData(List<ProgramItem> data, ChannelItem channelItem) {
		// Only stores the data; nothing is redrawn until setCurrentProgramIndex runs, and
		// setProgramView reads curChannelItem, so it must not be null by then.
		this.programItemList = data;
		curChannelItem = channelItem;
	}

	/**
	 * 无焦点正播节目
	 * @param index 当前节目索引
	 * @param timeMsec 当前时间
	 * @param isTitleChange 标题是否改变
	 * @param title 标题
	 */
	public void setCurrentProgramIndex(int index, long timeMsec, boolean isTitleChange, String title) {
		setCurrentProgramIndex(index, timeMsec, isTitleChange, title, false);
	}

	/**
	 * 设置正播节目
	 * @param index 当前节目索引
	 * @param timeMsec 当前时间
	 * @param isTitleChange 标题是否改变
	 * @param title 标题
	 * @param isFocus 是否有焦点
	 */
	public void setCurrentProgramIndex(int index, long timeMsec, boolean isTitleChange, String title, boolean isFocus) {
		this.currentProgramIndex = index;
		txtTitle.setText(title);
		// A null or empty list, or index -1, replaces every row with one tip filling the column;
		// programListSize 0 also stops setNextProgram from moving.
		if (programItemList == null || null != programItemList && programItemList.size() == 0 || index == -1) {
			ACTUAL_VIEW_SIZE = -1;
			programListSize = 0;
			ll_program.removeAllViews();
			TextView txtTip = new TextView(ctx);
			LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			txtTip.setText("暂无节目单");
			txtTip.setTextColor(getColor(R.color.light_white));
			txtTip.setTextSize(changeTextSize(30));
			txtTip.setLayoutParams(param_item);
			txtTip.setGravity(Gravity.CENTER_VERTICAL);
			ll_program.addView(txtTip);
			isLoaded = true;
			return;
		}
		
		programListSize = programItemList.size();
		// Removes the focus look from the previously highlighted row, pulling a stale row index
		// back to the middle row if it is past the current row count.
		if (currentProgramIndex != -1) {
			if (currentProgramViewIndex >= ACTUAL_VIEW_SIZE) {
				currentProgramViewIndex = ACTUAL_VIEW_SIZE / 2;
			}
			programItems[currentProgramViewIndex].focusEvent(false);
		}
		// Reset here; setProgramItem recomputes the row from currentProgramIndex.
		currentProgramViewIndex = 0;
		this.timeMsec = timeMsec;
		setProgramItem(isTitleChange, isFocus);
	}

	private void setProgramItem(boolean isTitleChange, boolean isFocus) {
		// For a short list, rows are rebuilt when the list has fewer than seven items or fewer
		// than seven rows exist (including -1). Each item then gets its own row in order, so the
		// row index equals the list index.
		if (programListSize <= ITEM_VIEW_SIZE) {
			if (programListSize<ITEM_VIEW_SIZE || ACTUAL_VIEW_SIZE<ITEM_VIEW_SIZE) {
				ACTUAL_VIEW_SIZE = programListSize;
				ll_program.removeAllViews();
				programItems = new ProgramItemView[ACTUAL_VIEW_SIZE];
				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight);
				for (int index = 0; index < ACTUAL_VIEW_SIZE; index++) {
					programItems[index] = new ProgramItemView(ctx);
					programItems[index].setGravity(Gravity.CENTER_VERTICAL);
					programItems[index].setLayoutParams(param_item);
					ll_program.addView(programItems[index]);
				}
			}
			for (int index = 0; index < ACTUAL_VIEW_SIZE; index++) {

				ProgramItem programItem = programItemList.get(index);
				setProgramView(programItem, programItems[index]);
			}
			currentProgramViewIndex = currentProgramIndex;
		} else {
			if (ACTUAL_VIEW_SIZE < ITEM_VIEW_SIZE) {
				ACTUAL_VIEW_SIZE = ITEM_VIEW_SIZE;
				ll_program.removeAllViews();
				programItems = new ProgramItemView[ACTUAL_VIEW_SIZE];
				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight);
				for (int index = 0; index < ACTUAL_VIEW_SIZE; index++) {
					programItems[index] = new ProgramItemView(ctx);
					programItems[index].setGravity(Gravity.CENTER_VERTICAL);
					programItems[index].setLayoutParams(param_item);
					ll_program.addView(programItems[index]);
				}
			}
			if (currentProgramIndex <= ACTUAL_VIEW_SIZE / 2) {// 启始
				for (int index = 0; index < ACTUAL_VIEW_SIZE; index++) {

					ProgramItem programItem = programItemList.get(index);
					setProgramView(programItem, programItems[index]);
				}
				currentProgramViewIndex = currentProgramIndex;
			} else if (currentProgramIndex > ACTUAL_VIEW_SIZE / 2 && currentProgramIndex < programListSize - ACTUAL_VIEW_SIZE / 2) {// 中间
				int index = currentProgramIndex - ACTUAL_VIEW_SIZE / 2;
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					ProgramItem programItem = programItemList.get(index);
					setProgramView(programItem, programItems[i]);
					index++;
				}
				currentProgramViewIndex = ACTUAL_VIEW_SIZE / 2;
			} else {// 末尾
				int index = programListSize - ACTUAL_VIEW_SIZE;
				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {

					ProgramItem programItem = programItemList.get(index);
					setProgramView(programItem, programItems[i]);
					index++;
				}
				currentProgramViewIndex = (ACTUAL_VIEW_SIZE + currentProgramIndex) - (programListSize);
			}
		}
		// With focus every row takes the focused look; without it every row loses its playing
		// mark.
		for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
			if (isFocus) {
				programItems[i].focusEvent(isFocus);
			} else {
				programItems[i].setPlaying(false);
			}
		}
		// Only a title change marks the highlighted row as playing; the clamp keeps the row index
		// inside the array.
		if (isTitleChange) {
			if (currentProgramViewIndex >= ACTUAL_VIEW_SIZE) {
				currentProgramViewIndex = ACTUAL_VIEW_SIZE / 2;
			}
			programItems[currentProgramViewIndex].setPlaying(true);
		}
		isLoaded = true;
	}

	/**
	 * 设置焦点的回调
	 */
	public void setSeFocus(SetFocus seFocus) {
		this.seFocus = seFocus;
	}

	/**
	 * 上一个节目
	 */
	public void setPreProgram() {
		LogUtil.i("setPreProgram--->currentProgramViewIndex-->" + currentProgramViewIndex);
		LogUtil.i("setPreProgram--->currentProgramIndex-->" + currentProgramIndex);
		if (currentProgramIndex > 0) {
			clearSelected();
			currentProgramIndex = currentProgramIndex - 1;
			if (programListSize <= ACTUAL_VIEW_SIZE) {
				if (currentProgramViewIndex>0) {
					setSelected(currentProgramViewIndex, false);
					currentProgramViewIndex--;
					setSelected(currentProgramViewIndex, true);
				}
			} else {
				if (currentProgramIndex < ACTUAL_VIEW_SIZE / 2) {// 前几位
					if (currentProgramViewIndex > 0) {
						setSelected(currentProgramViewIndex, false);
						currentProgramViewIndex--;
						setSelected(currentProgramViewIndex, true);
					}
				} else if (currentProgramIndex >= ACTUAL_VIEW_SIZE / 2 && currentProgramIndex < programListSize - ACTUAL_VIEW_SIZE / 2 - 1) {// 中间
					int index = currentProgramIndex - ACTUAL_VIEW_SIZE / 2;
					for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
						ProgramItem programItem = programItemList.get(index);
						setProgramView(programItem, programItems[i], true);
						index++;
					}
					// In the middle band the highlight stays on the centre row and the content
					// scrolls, so currentProgramViewIndex is left unchanged.
					setSelected(ACTUAL_VIEW_SIZE / 2, true);
				} else {// 后几位
					if (currentProgramViewIndex > 0) {// 防止索引减到 -1
						setSelected(currentProgramViewIndex, false);
						currentProgramViewIndex--;
						setSelected(currentProgramViewIndex, true);
					}
				}
			}
		}
	}

	/**
	 * 下一个节目
	 */
	public void setNextProgram() {
		LogUtil.i("setNextProgram--->currentProgramViewIndex-->" + currentProgramViewIndex);
		LogUtil.i("setNextProgram--->currentProgramIndex-->" + currentProgramIndex);
		if (currentProgramIndex < programListSize - 1) {
			clearSelected();
			currentProgramIndex = currentProgramIndex + 1;
			if (programListSize <= ACTUAL_VIEW_SIZE) {
				if (currentProgramViewIndex < ACTUAL_VIEW_SIZE - 1) {
					setSelected(currentProgramViewIndex, false);
					currentProgramViewIndex++;
					setSelected(currentProgramViewIndex, true);
				}
			} else {
				if (currentProgramIndex <= ACTUAL_VIEW_SIZE / 2) {// 前几位
					if (currentProgramViewIndex < ACTUAL_VIEW_SIZE - 1) {
						setSelected(currentProgramViewIndex, false);
						currentProgramViewIndex++;
						setSelected(currentProgramViewIndex, true);
					}
				} else if (currentProgramIndex > ACTUAL_VIEW_SIZE / 2 && currentProgramIndex < programListSize - ACTUAL_VIEW_SIZE / 2) {// 中间
					int index = currentProgramIndex - ACTUAL_VIEW_SIZE / 2;
					for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
						ProgramItem programItem = programItemList.get(index);
						setProgramView(programItem, programItems[i], true);
						index++;
					}
					setSelected(ACTUAL_VIEW_SIZE / 2, true);
				} else {// 后几位
					if (currentProgramViewIndex < ACTUAL_VIEW_SIZE - 1) {// 防止超出最后一项 ACTUAL_VIEW_SIZE - 1
						setSelected(currentProgramViewIndex, false);
						currentProgramViewIndex++;
						setSelected(currentProgramViewIndex, true);
					}
				}
			}
		}
	}

	/**
	 * 通过回调清除选中状态
	 */
	private void clearSelected() {
		if (seFocus != null) {
			seFocus.clearSelected();
		}
	}

	/**
	 * Fills one row: an empty name falls back to a string resource. An item that started before
	 * timeMsec shows its start clock time and is checked for playing; a later item gets the
	 * relative tip. Replay support is true only when the channel's getBackEnable returns "1". When
	 * isFocus is true the row keeps its focus look and only loses selection; otherwise it takes
	 * the unfocused look.
	 */
	private void setProgramView(ProgramItem programItem, ProgramItemView progView,boolean isFocus) {
		String programName = programItem.getProgramName();
		if (TextUtils.isEmpty(programName)) {
			programName = ctx.getResources().getString(R.string.none_program);
		}
		long sTime = programItem.getlStartTime();
		long eTime = programItem.getlStopTime();
		boolean isPlaying = false;
		boolean isPlayed = isPlayed(sTime, timeMsec);
		String timeTip = null;
		if (isPlayed) {// 已播放节目
			timeTip = getTime(sTime);
			isPlaying = isPlaying(sTime, eTime, timeMsec);// 是否正在播放
		} else {
			timeTip = getTimeTip(sTime, timeMsec, eTime);
		}
		String backCode = curChannelItem.getBackEnable();
		boolean isSupport = false;
		if ("1".equals(backCode)) {
			isSupport = true;
		}
		progView.setData(programName, timeTip, isPlayed, isPlaying, isSupport, programItem);
		if (!isFocus) {
			progView.focusEvent(false);
		} else {
			progView.setSelected(false);
		}
	}
	
	private void setProgramView(ProgramItem programItem, ProgramItemView progView) {
		setProgramView(programItem, progView, false);
	}

	private String getTime(long msec) {
		return DateUtil.msec2String(msec, "kk:mm");
	}

	private String getTimeTip(long sTime, long timeMsec, long eTime) {
		String timeTip;
		// Minutes until start, truncated; this is only reached when the start is not before
		// timeMsec, so the value is never negative. For example, 4 min 59 s gives 4 and shows the
		// "about to play" text, 30 gives "30分钟后", and 60 or more shows the clock time.
		int sub = (int) ((sTime - timeMsec) / 1000 / 60);
		if (sub <= 5) {
			timeTip = "即将播放";
		} else if (sub < 60) {
			timeTip = sub + "分钟后";
		} else {
			timeTip = getTime(sTime);
		}
		return timeTip;
	}

	private boolean isPlaying(long stime, long etime, long timeMsec) {
		boolean executeState = false;
		// The start is exclusive and the end inclusive, so an item ending exactly at timeMsec
		// still counts as playing.
		if (stime < timeMsec && etime >= timeMsec) {
			executeState = true;
		}
		return executeState;
	}

	private boolean isPlayed(long msec, long timeMsec) {
		boolean executeState = false;
		if (msec < timeMsec) {
			executeState = true;
		}
		return executeState;
	}
	
	@Override
	public void focusEvent(boolean hasFocus) {
		if (hasFocus) {
			txtTitle.setBackgroundResource(R.drawable.cs_bg_focus3);
			txtTitle.setTextColor(getColor(R.color.dark_text));
		} else {
			txtTitle.setBackgroundResource(R.drawable.cs_bg_unfocus3);
			txtTitle.setTextColor(getColor(R.color.deep_text));
		}
		for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
			if (!isBelongSelected(i)) {
				programItems[i].focusEvent(hasFocus);
			} else {
				programItems[i].changeIcon(hasFocus);
				programItems[i].setPlaying(true);
			}
		}
	}

	public void setDivde(boolean state) {
		// All four side images are hidden first so each branch shows exactly one arrow and one
		// divider. true shows the left arrow and right divider with a 70 inset, and false shows
		// the left divider and right arrow with a 50 inset.
		clearView();
		if (state) {
			left_arrow_view.setVisibility(View.VISIBLE);
			right_divide_view.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(70), 0, 0, 0);
			llParams.setMargins(changeWidth(70), changeHeight(20), 0, changeHeight(10));
		} else {
			left_divide_view.setVisibility(View.VISIBLE);
			right_arrow_view.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(50), 0, 0, 0);
			llParams.setMargins(changeWidth(50), changeHeight(20), 0, changeHeight(10));
		}
	}

	private void clearView() {
		left_divide_view.setVisibility(View.GONE);
		left_arrow_view.setVisibility(View.GONE);
		right_divide_view.setVisibility(View.GONE);
		right_arrow_view.setVisibility(View.GONE);
	}

	/**
	 * 记录临时节目单的状态,临时频道、节目索引与播放时间
	 */
	public void setTempProgramIndex(ChannelItem tempChannelItem,int tempProgramIndex, long playTime) {
		this.tempChannelItem = tempChannelItem;
		this.tempProgramIndex = tempProgramIndex;
		this.playTime = playTime;
	}

	/**
	 * 判断正播状态 当前显示频道与临时频道 一致的情况下，判断当前选中的节目项 与 临时播放的节目项 一致
	 */
	private boolean isPlayingProgram(ProgramItemView programView) {
		boolean state = false;
		if (null != curChannelItem && null != tempChannelItem && curChannelItem.getChannelId().equals(tempChannelItem.getChannelId())) {
			try {
				ProgramItem programItem = programView.getProgramItem();// 获取单个节目的子项
				LogUtil.i("ProgramView--->isPlayingProgram--->startTime::" + programItem.getlStartTime() + ",playTime::" + playTime);
				long subTime = programItem.getlStartTime() - playTime;
				if (null != programItem && subTime > 0 && subTime <= 60 * 24 * 60 * 1000){// 一天以内
					ProgramItem tempProgramItem = programItemList.get(tempProgramIndex);
					if (programItem == tempProgramItem)
						state = true;
				}
			} catch (Exception e) {
				LogUtil.e("ProgramView-->isPlayingProgram-->" + e.toString());
			}
		}
		return state;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * 是否已在节目列表开头
	 */
	public boolean isBegin(int dis) {
		// True only when dis is 0 and the current index is 0 or below.
		if (dis == 0) {
			if (currentProgramIndex <= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否已在节目列表末尾
	 */
	public boolean isEnd(int dis) {
		// True only when dis equals the last list index and the current index has reached it; with
		// an empty list the last index is -1.
		if (dis == programListSize - 1) {
			if (currentProgramIndex >= programListSize-1) {
				return true;
			}
		}
		return false;
	}
 
	/**
	 * 当前焦点移动所属的选中状态
	 */
	private boolean isBelongSelected(int index){
		boolean isSelected = false;
		// Compares against the row index, not the list index.
		if (currentProgramViewIndex==index) {
			isSelected = true;
		}
		return isSelected;
	}
}
