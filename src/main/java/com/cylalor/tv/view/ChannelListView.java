/*
 * Builds a channel list panel: a category title row, a column of at most seven channel rows that
 * each show the channel's current program, a divider, and left and right arrows. Callers pass the
 * channel list to setData. setCurrentPlayingChannelIndex then picks the selected index and fills
 * the rows. setPreChannel and setNextChannel move the selection by one, scrolling the seven-row
 * window once the list is longer than the rows. currentChannelIndex is the position in the list
 * and currentChannelViewIndex is the row on screen, and the two must be kept in step.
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
import com.cylalor.tv.common.utils.DisplayManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.AssortItem;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.model.channel.DateItem;
import com.cylalor.tv.model.channel.ProgramItem;
import com.cylalor.tv.view.base.BaseChannelRelativeLayout;

import java.util.List;

public class ChannelListView extends BaseChannelRelativeLayout {
	private TextView txtTitle = null;
	private LinearLayout ll_channel = null;
	/**
	 * Number of rows built at start. Half of it, 7 / 3 = 3 by integer division, is the row the
	 * selection sits on while the window scrolls.
	 */
	private final static int ITEM_VIEW_SIZE = 7; // 展示view
	/**
	 * Rows currently built. It equals the list length when the list has fewer than seven channels,
	 * seven otherwise, and -1 after an empty list so that the next filled list always rebuilds its
	 * rows.
	 */
	public int ACTUAL_VIEW_SIZE = ITEM_VIEW_SIZE; // 实际显示view
	/**
	 * Row views in display order. The array is replaced whenever rows are rebuilt, so an index
	 * here is always a row position, not a list position.
	 */
	private ChannelItemView channelItems[] = null;
	private List<ChannelItem> channelItemList = null;

	private SetFocus setFocus = null; // 设置焦点
	public int currentChannelIndex = 0;
	public int currentChannelViewIndex = 0;
	private int channelListSize = 0;
	private long timeMsec;
	/**
	 * Compared with 200 in setContent to choose the fixed replay text for the playing channel.
	 */
	private int playState = 100;
	/**
	 * Starts empty rather than null because setContent calls equals on it, so it must not be set
	 * to null.
	 */
	private String playingChannelId = "";
	private ImageView leftView = null;
	private ImageView left_arrow_view = null;
	private ImageView rightView = null;
	/**
	 * Channel marked as playing when rows are redrawn without focus. It is set through
	 * setTempChannelIndex.
	 */
	private ChannelItem tempChannel = null;
	private int ItemHeight = 0;
	private int width = 0;
	private int screenHeight ; // 屏幕高度
	/**
	 * Same object as ll_channel's layout params, so setDivde changes the list's margins in place.
	 */
	private RelativeLayout.LayoutParams llParams = null;

	public ChannelListView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void init(Context context) {
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// The panel is half the screen wide, e.g. 1920 gives 960, and the list width below is
		// derived from it.
		width = DisplayManager.GetInstance().getScreenWidth() * 1 / 2;
		screenHeight = DisplayManager.GetInstance().getScreenHeight() ;
		initLeft(context);
		initTitle(context, this);
		initChannel(context, this);
		initRight(context);
	}

	/**
	 * 初始化节目单名称
	 * 
	 * @param context
	 */
	private void initTitle(Context context, ViewGroup parent) {
		txtTitle = new TextView(context);
		// This id lets initChannel place the list under the title with the RelativeLayout.BELOW
		// rule.
		txtTitle.setId(20001);
		txtTitle.setGravity(Gravity.CENTER_VERTICAL);
		txtTitle.setTextSize(changeTextSize(22));
		txtTitle.setTextColor(getColor(R.color.white));
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, changeHeight(60));
		txtParams.setMargins(changeWidth(1), 0, 0, 0);
		txtTitle.setLayoutParams(txtParams);
		txtTitle.setPadding(changeWidth(50), 0, 0, 0);
		txtTitle.setBackgroundResource(R.drawable.cs_bg_focus2);
		parent.addView(txtTitle);
	}

	/**
	 * 初始化频道列表
	 * 
	 * @param context
	 */
	private void initChannel(Context context, ViewGroup parent) {
		ll_channel = new LinearLayout(context);
		ll_channel.setId(20003);
		// The list takes two fifths of the panel minus the left indent, e.g. 960 * 2 / 5 = 384
		// less changeWidth(50).
		llParams = new RelativeLayout.LayoutParams(
				width * 2 / 5 - changeWidth(50), LayoutParams.MATCH_PARENT);

		llParams.setMargins(changeWidth(50), changeHeight(20), 0,
				changeHeight(10));
		llParams.addRule(RelativeLayout.BELOW, 20001);

		// 中间板块每项高度
		ItemHeight = (screenHeight - changeHeight(120))
				/ ITEM_VIEW_SIZE;
		// ItemHeight above splits the screen height, less a scaled 120, among seven rows. With
		// 1080 and 120 that is 960 / 7 = 137, with the remainder dropped. Rows rebuilt later keep
		// this height even when fewer than seven are shown.
		ll_channel.setLayoutParams(llParams);
		ll_channel.setPadding(0, 0, changeWidth(10), 0);
		ll_channel.setOrientation(LinearLayout.VERTICAL);
		channelItems = new ChannelItemView[ITEM_VIEW_SIZE];
		LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight);

		// Seven rows are created once here, and setChannelItem replaces them when the row count
		// has to change.
		for (int i = 0; i < ITEM_VIEW_SIZE; i++) {
			channelItems[i] = new ChannelItemView(context);
			channelItems[i].setGravity(Gravity.CENTER_VERTICAL);
			channelItems[i].setLayoutParams(param_item);
			ll_channel.addView(channelItems[i]);
		}

		parent.addView(ll_channel);

	}

	/**
	 * 初始化左面板
	 * 
	 * @param context
	 */
	private void initLeft(Context context) {
		leftView = new ImageView(context);
		leftView.setId(20002);
		leftView.setBackgroundResource(R.drawable.cs_right_divide);
		leftView.setVisibility(VISIBLE);
		LayoutParams div_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		leftView.setLayoutParams(div_params);
		this.addView(leftView);

		left_arrow_view = new ImageView(context);
		left_arrow_view.setBackgroundResource(R.drawable.cs_left_arrow);
		left_arrow_view.setVisibility(GONE);
		LayoutParams arrow_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The arrow sits near the vertical middle, with a top margin of half the screen height
		// less a scaled 10.
		arrow_params.setMargins(changeWidth(10), screenHeight / 2 -changeHeight(10), 0, 0);
		left_arrow_view.setLayoutParams(arrow_params);
		this.addView(left_arrow_view);

	}

	/**
	 * 初始化右侧箭头
	 * 
	 * @param context
	 */
	private void initRight(Context context) {
		rightView = new ImageView(context);
		rightView.setId(20004);
		rightView.setBackgroundResource(R.drawable.cs_right_arrow);
		rightView.setVisibility(VISIBLE);
		LayoutParams div_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Pinned to the right edge at the same height as the left arrow.
		div_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		div_params.setMargins(0, screenHeight / 2 - changeHeight(10), 0, 0);
		rightView.setLayoutParams(div_params);
		this.addView(rightView);

	}

	/**
	 * 设置选中状态
	 * 
	 * @param index
	 * @param isFocus
	 */
	public void setSelected(int index, boolean isFocus) {
		// On gaining focus with a listener set, the row's window x and y go in slots 0 and 1 and
		// its measured width and height in slots 2 and 3, and the array is passed to the SetFocus
		// listener.
		if (isFocus && setFocus != null) {
			int[] upPos = new int[4];
			channelItems[index].getLocationInWindow(upPos);
			upPos[2] = channelItems[index].getMeasuredWidth();
			upPos[3] = channelItems[index].getMeasuredHeight();
			setFocus.getLocationOnScreen(upPos);
		}
		// index must be a built row, below ACTUAL_VIEW_SIZE, or the array access throws.
		channelItems[index].setSelected(isFocus);
		channelItems[index].setMarquee(isFocus);

	}

	/**
	 * 设置数据
	 * 
	 * @param channelItems
	 * @param assortItems
	 */
	public void setData(List<ChannelItem> channelItems, List<AssortItem> assortItems,
			int sortIndex) {
		// Only the channel list is kept. Rows are filled later, by setCurrentPlayingChannelIndex.
		channelItemList = channelItems;
	}

	/**
	 * 设置选中项
	 */
	public void setCurrentPlayingChannelIndex(int selectIndex, long timeMsec,
			boolean isSortChange, AssortItem assortItem) {
		// Defaults isFocus to false, so rows get playing marks instead of focus styling.
		setCurrentPlayingChannelIndex(selectIndex, timeMsec, isSortChange,
				assortItem, false);
	}

	/**
	 * 设置选中项
	 */
	public void setCurrentPlayingChannelIndex(int selectIndex, long timeMsec,
			boolean isSortChange, AssortItem assortItem, boolean isFocus) {

		// The title is set in both branches, so assortItem must not be null.
		txtTitle.setText(assortItem.getAssortName());
		if (channelItemList == null || channelItemList.size() == 0) {
			ACTUAL_VIEW_SIZE = -1; // 此种情况需要重置该值， 避免单独列表数据长度小于该值时出现的一些问题
			channelListSize = 0;
			currentChannelIndex = 0;
			// Removes the rows and puts a single tip text in their place. channelItems still holds
			// the old array, but with ACTUAL_VIEW_SIZE at -1 every loop over rows runs zero times.
			ll_channel.removeAllViews();
			TextView txtTip = new TextView(ctx);
			LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
					1.0f);
			txtTip.setText("\u6682\u65e0\u8282\u76ee\u5355");
			txtTip.setTextColor(getColor(R.color.light_white));
			txtTip.setTextSize(changeTextSize(30));
			txtTip.setLayoutParams(param_item);
			txtTip.setGravity(Gravity.CENTER_VERTICAL);
			ll_channel.addView(txtTip);
		} else {
			// selectIndex is a position in the stored list. The timestamp is kept so that
			// setContent can find each channel's current program.
			this.currentChannelIndex = selectIndex;
			channelListSize = channelItemList.size();
			this.currentChannelViewIndex = 0;
			this.timeMsec = timeMsec;
			setChannelItem(isSortChange, isFocus);
		}
	}

	/**
	 * Chooses a window of rows around currentChannelIndex, fills it through setContent, sets
	 * currentChannelViewIndex to the selected row, and then refreshes the playing or focus marks.
	 */
	private void setChannelItem(boolean isSortChanged, boolean isFocus) {
		if (channelListSize <= ITEM_VIEW_SIZE) {
			// Rebuilds when the list is shorter than seven, or when fewer than seven rows exist,
			// including after the -1 left by an empty list. A list of exactly seven reuses the
			// seven existing rows.
			if (channelListSize < ITEM_VIEW_SIZE
					|| ACTUAL_VIEW_SIZE < ITEM_VIEW_SIZE) {
				ACTUAL_VIEW_SIZE = channelListSize;
				ll_channel.removeAllViews();
				channelItems = new ChannelItemView[ACTUAL_VIEW_SIZE];
				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight);

				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					channelItems[i] = new ChannelItemView(ctx);
					channelItems[i].setGravity(Gravity.CENTER_VERTICAL);
					channelItems[i].setLayoutParams(param_item);
					ll_channel.addView(channelItems[i]);
				}
			}
			for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
				ChannelItem channelItem = channelItemList.get(i);
				setContent(channelItem, channelItems[i]);
			}
			// A short list is shown from index 0, so the row index equals the list index.
			currentChannelViewIndex = currentChannelIndex;
		} else {
			// For a longer list, rows grow back to seven only if fewer exist; otherwise the
			// current seven are refilled.
			if (ACTUAL_VIEW_SIZE < ITEM_VIEW_SIZE) {
				ACTUAL_VIEW_SIZE = ITEM_VIEW_SIZE;
				ll_channel.removeAllViews();
				channelItems = new ChannelItemView[ACTUAL_VIEW_SIZE];
				LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, ItemHeight);

				for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
					channelItems[i] = new ChannelItemView(ctx);
					channelItems[i].setGravity(Gravity.CENTER_VERTICAL);
					channelItems[i].setLayoutParams(param_item);
					ll_channel.addView(channelItems[i]);
				}

			}
			// Three window cases, with 20 channels and a half of 3. Index 2 stays at the top with
			// window 0 to 6 and row 2. Index 10 is centred with window 7 to 13 and row 3. Index 18
			// is near the end with window 13 to 19 and row 7 + 18 - 20 = 5.
			if (currentChannelIndex <= ACTUAL_VIEW_SIZE / 2) {
				int i = 0;
				for (int k = 0; k < ACTUAL_VIEW_SIZE; k++) {
					ChannelItem channelItem = channelItemList.get(i++);
					setContent(channelItem, channelItems[k]);
				}
				currentChannelViewIndex = currentChannelIndex;
			} else if (currentChannelIndex > ACTUAL_VIEW_SIZE / 2
					&& currentChannelIndex < channelListSize
							- ACTUAL_VIEW_SIZE / 2) {
				int i = currentChannelIndex - ACTUAL_VIEW_SIZE / 2;
				for (int k = 0; k < ACTUAL_VIEW_SIZE; k++) {
					ChannelItem channelItem = channelItemList.get(i++);
					setContent(channelItem, channelItems[k]);
				}
				currentChannelViewIndex = ACTUAL_VIEW_SIZE / 2;
			} else {
				int i = channelListSize - ACTUAL_VIEW_SIZE;
				for (int k = 0; k < ACTUAL_VIEW_SIZE; k++) {
					ChannelItem channelItem = channelItemList.get(i++);
					setContent(channelItem, channelItems[k]);
				}
				currentChannelViewIndex = ACTUAL_VIEW_SIZE + currentChannelIndex
						- channelListSize;
			}
		}
		// Without focus, a row is marked playing only if its channel id matches tempChannel. With
		// focus, every row gets focusEvent(true) instead.
		for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {
			if (!isFocus) {
			if (tempChannel != null && tempChannel.getChannelId().equals(channelItems[i].getCid())) {
				channelItems[i].setPlaying(true);
			} else {
				channelItems[i].setPlaying(false);
			}
			}else {
				channelItems[i].focusEvent(true);
			}
		}
		if (!isFocus && !isSortChanged) {
			// The selected row is then also marked playing. An index beyond the rows, such as a
			// selectIndex past the end of a short list, throws inside and is only logged.
			if (channelItems.length > 0 && currentChannelViewIndex != -1) {
				try {
					channelItems[currentChannelViewIndex].setPlaying(true);
				} catch (Exception e) {
					LogUtil.e("ChannelListView-->setChannelItem-->" + e.toString());
				}
			}
		}

	}

	/**
	 * 获取当前的节目数据
	 * 
	 * @param channelItem
	 * @param time
	 * @return
	 */
	private ProgramItem getCurrentContent(ChannelItem channelItem, long time) {
		// Reads only the channel's first date entry, so the date list must hold at least one item,
		// and that item must be a DateItem for the cast.
		List<ProgramItem> programItems = ((DateItem) channelItem.getDateList().get(0))
				.getProgramItemList();
		int index = findCurrentPlayingProgramIndex(channelItem, time);
		// A result of -1 means no program has started by that time, and null is returned.
		if (index >= 0) {
			return programItems.get(index);
		}
		return null;
	}

	/**
	 * 通过频道和当前时间找到正在播放节目的位置
	 * 
	 * @param channel
	 * @param timeMsec
	 * @return
	 */
	private int findCurrentPlayingProgramIndex(ChannelItem channel, long timeMsec) {
		// Programs are taken as sorted by start time, and the result is the last one starting at
		// or before timeMsec. Starts 0, 100, 200 give index 1 for time 150, index 0 for time 50
		// and index 2 for time 500. A null or empty list, or a time before the first start, gives
		// -1.
		List<ProgramItem> programItems = ((DateItem) channel.getDateList().get(0))
				.getProgramItemList();
		if (programItems != null && programItems.size() > 0) {
			for (int i = 0; i < programItems.size(); i++) {
				long msec = programItems.get(i).getlStartTime();
				if (timeMsec < msec) {
					return (i - 1);
				}
			}
			return programItems.size() - 1;
		} else {
			return -1;
		}
	}

	/**
	 * 设置父容器焦点接口
	 * 
	 * @param setFocus
	 */
	public void setSeFocus(SetFocus setFocus) {
		// The listener may stay null, since setSelected and clearSelected check for it.
		this.setFocus = setFocus;

	}

	/**
	 * Moves the selection up one channel and does nothing at index 0. The parent's selection is
	 * cleared first. Then either the highlight moves up one row, or in the middle zone the window
	 * shifts and the centre row is highlighted.
	 */
	public void setPreChannel() {
		LogUtil.i("setPreChannel--->currentChannelViewIndex-->"
				+ currentChannelViewIndex);
		if (currentChannelIndex > 0) {
			clearSelected();
			currentChannelIndex--;
			if (channelListSize <= ACTUAL_VIEW_SIZE) {
				if (currentChannelViewIndex > 0) {
					setSelected(currentChannelViewIndex, false);
					setSelected(--currentChannelViewIndex, true);
				}
			} else if (currentChannelIndex < ACTUAL_VIEW_SIZE / 2) {
				if (currentChannelViewIndex > 0) {
					setSelected(currentChannelViewIndex, false);
					setSelected(--currentChannelViewIndex, true);
				}
			} else if (currentChannelIndex >= ACTUAL_VIEW_SIZE / 2
					&& currentChannelIndex < channelListSize - ACTUAL_VIEW_SIZE
							/ 2 - 1) {
				// The middle zone after a decrement, with 20 channels, is index 3 to 15, below 20
				// - 3 - 1 = 16. For example, index 10 refills the rows from list index 7 and
				// highlights row 3. currentChannelViewIndex is not changed here.
				int i = currentChannelIndex - ACTUAL_VIEW_SIZE / 2;
				for (int k = 0; k < ACTUAL_VIEW_SIZE; k++) {
					ChannelItem channelItem = channelItemList.get(i++);
					setContent(channelItem, channelItems[k]);
					channelItems[k].setSelected(false);
				}
				setSelected(ACTUAL_VIEW_SIZE / 2, true);
			} else {
				// Near the end the window stays put and the highlight moves up a row, no further
				// than row 0.
				if (currentChannelViewIndex > 0) {
					setSelected(currentChannelViewIndex, false);
					setSelected(--currentChannelViewIndex, true);
				}
			}
		}
	}

	/**
	 * Moves the selection down one channel and stops at the last index, mirroring setPreChannel.
	 */
	public void setNextChannel() {
		LogUtil.i("setPreChannel--->currentChannelViewIndex-->"
				+ currentChannelViewIndex);
		if (currentChannelIndex < channelListSize - 1) {
			clearSelected();
			currentChannelIndex++;
			if (channelListSize <= ACTUAL_VIEW_SIZE) {
				if (currentChannelViewIndex < ACTUAL_VIEW_SIZE - 1) {
					setSelected(currentChannelViewIndex, false);
					setSelected(++currentChannelViewIndex, true);
				}
			} else if (currentChannelIndex <= ACTUAL_VIEW_SIZE / 2) {
				if (currentChannelViewIndex < ACTUAL_VIEW_SIZE - 1) {
					setSelected(currentChannelViewIndex, false);
					setSelected(++currentChannelViewIndex, true);
				}
			} else if (currentChannelIndex > ACTUAL_VIEW_SIZE / 2
					&& currentChannelIndex < channelListSize - ACTUAL_VIEW_SIZE
							/ 2) {
				// The middle zone after an increment, with 20 channels, is index 4 to 16, above 3
				// and below 17. For example, index 4 refills the rows from list index 1 with row 3
				// highlighted.
				int i = currentChannelIndex - ACTUAL_VIEW_SIZE / 2;
				for (int k = 0; k < ACTUAL_VIEW_SIZE; k++) {
					ChannelItem channelItem = channelItemList.get(i++);
					setContent(channelItem, channelItems[k]);
					channelItems[k].setSelected(false);
				}
				setSelected(ACTUAL_VIEW_SIZE / 2, true);
			} else {
				// Near the end the highlight moves down one row, no further than the last built
				// row.
				if (currentChannelViewIndex < ACTUAL_VIEW_SIZE - 1) {
					setSelected(currentChannelViewIndex, false);
					setSelected(++currentChannelViewIndex, true);
				}
			}
		}
	}

	/**
	 * 列表已至顶部，无向上滚动条件
	 * 
	 * @param size
	 *            向上滚动的节点数量
	 * @return
	 */
	public boolean isBegin(int size) {
		// True only when size is 0 and the selection is at the top; any other size gives false.
		return size == 0 && currentChannelIndex <= 0;
	}

	/**
	 * 列表是否已至底部
	 * 
	 * @param size
	 * @return
	 */
	public boolean isEnd(int size) {
		LogUtil.i("isEnd::" + (currentChannelIndex >= channelListSize) + ",cur="
				+ currentChannelIndex + ",size=" + channelListSize);
		// Only a size equal to the last index can give true, and then only with the selection at
		// the last index. With 20 channels, isEnd(19) is true at index 19, and isEnd(5) is always
		// false.
		if (size == (channelListSize - 1)) {
			return currentChannelIndex >= (channelListSize - 1) ? true : false;
		}
		return false;
	}

	/**
	 * 清除父容器选中状态
	 */
	private void clearSelected() {
		if (setFocus != null) {
			setFocus.clearSelected();
		}
	}

	/**
	 * Callback into the parent. clearSelected runs before each move, and getLocationOnScreen
	 * receives the x, y, width and height of a newly focused row.
	 */
	public interface SetFocus {
		void clearSelected(); // 清除焦点

		void getLocationOnScreen(int[] position);
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public void setPlayingChannelId(String playingChannelId) {
		this.playingChannelId = playingChannelId;
	}

	/**
	 * 设置直播数据
	 * 
	 * @param channelItem
	 *            频道相关数据
	 * @param view
	 *            频道项画面
	 */
	private void setContent(ChannelItem channelItem, ChannelItemView view) {
		// The text is chosen in this order: the fixed replay text when playState is 200 and this
		// is the playing channel, else the current program name if it is not empty, else the
		// none_program string.
		ProgramItem curProgram = getCurrentContent(channelItem, timeMsec);
		String content = ctx.getResources().getString(R.string.none_program);
		if (playState == 200
				&& playingChannelId.equals(channelItem.getChannelId()))
			content = "\u8282\u76ee\u56de\u770b";
		else if (curProgram != null
				&& !TextUtils.isEmpty(curProgram.getProgramName()))
			content = curProgram.getProgramName();
		view.setData(channelItem, content);
	}

	@Override
	public void focusEvent(boolean isFocus) {
		if (isFocus) {
			txtTitle.setBackgroundResource(R.drawable.cs_bg_focus2);
			txtTitle.setTextColor(getColor(R.color.dark_text));
		} else {
			txtTitle.setBackgroundResource(R.drawable.cs_bg_unfocus2);
			txtTitle.setTextColor(getColor(R.color.deep_text));
		}
		for (int i = 0; i < ACTUAL_VIEW_SIZE; i++) {

			if ((!isBelongSelected(i))) {
				channelItems[i].focusEvent(isFocus);
			} else {
				channelItems[i].changeIcon(isFocus);
				channelItems[i].setPlaying(true);
			}
		}
	}

	/**
	 * True only when the index is inside the rows and that row's channel id matches tempChannel.
	 * The bounds are checked before the array is read.
	 */
	private boolean isPlaying(int index) {

		return tempChannel != null
				&& channelItems != null
				&& index < channelItems.length
				&& index > -1
				&& tempChannel.getChannelId().equals(
						channelItems[index].getCid());
	}

	/**
	 * Hides all three side images first. Then true shows only the left arrow with a 70 indent, and
	 * false shows the divider and right arrow with a 50 indent. The title padding and the list
	 * margin always change together.
	 */
	public void setDivde(boolean state) {
		clearView();
		if (state) {
			left_arrow_view.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(70), 0, 0, 0);
			llParams.setMargins(changeWidth(70), changeHeight(20), 0,
					changeHeight(10));
		} else {
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			txtTitle.setPadding(changeWidth(50), 0, 0, 0);
			llParams.setMargins(changeWidth(50), changeHeight(20), 0,
					changeHeight(10));
		}
	}

	private void clearView() {
		leftView.setVisibility(View.GONE);
		left_arrow_view.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
	}

	public void setTempChannelIndex(ChannelItem tempChannel) {
		this.tempChannel = tempChannel;
	}

	private boolean isBelongSelected(int index) {
		boolean isSelected = false;
		// The selected row is the one at currentChannelViewIndex.
		if (currentChannelViewIndex == index) {
			isSelected = true;
		}
		return isSelected;
	}

}
