/*
 * Builds a two-column D-pad menu: a first-level category list and a second-level channel list,
 * each inside its own inflated container in a horizontal LinearLayout. Callers fill a column with
 * setContext, replace its rows with refreshContext, and open the menu with show, passing the ids
 * to preselect. Key, selection and click events go back through MenuKeyCallback, where the index
 * is the column's position in listIds. Rows are Map<String,String> entries read by keys such as
 * "id", "title", "tid" and "urls". Left and right keys move focus between the columns, hiding the
 * first column while the channel column has rows.
 */
package com.quavinia.live.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavinia.live.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MenuView extends FrameLayout implements View.OnFocusChangeListener,View.OnKeyListener
		,AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener {
	final static String TAG="MenuView";
	private Animation innAnimation;
	Context ctx;
	LinearLayout mainLayout;
	MenuKeyCallback mCallback;
	/**
	 * Set in initView to ids.length, which is 2. setContext and refreshContext ignore any index at
	 * or above it.
	 */
	int itemCount = 0;

	/**
	 * ids and listIds are parallel: entry i holds the container id and the list id of column i,
	 * and getIndex maps a list id back to i.
	 */
	int ids[]={
			R.id.linear_main_first_level,
			R.id.linear_main_channel_second_level
	};
	int listIds[]={
			R.id.lv_main_first_level,
			R.id.lv_main_channel_second_level
	};
	public MenuView(Context context) {
		super(context);
		initView(context);
	}
	public MenuView(Context context, AttributeSet aSet) {
		super(context, aSet, 0);
		initView(context);
	}
	public MenuView(Context context, AttributeSet aSet, int defStyle) {
		super(context, aSet, defStyle);
		initView(context);
	}

	public void setOnkeyMenu(MenuKeyCallback callback){
		this.mCallback=callback;
	}
	public void hide() {
		setVisibility(View.GONE);
	}
    /**
     * Both lists must already have adapters from setContext, because their adapters are cast and
     * counted without null checks. getSelect returns 0 when no row matches, so an unknown id
     * preselects the first row. If the channel list is empty, the first column is shown and
     * focused instead.
     */
    public void show(String current_cls,String current_id) {
		setVisibility(View.VISIBLE);
		ListView list_cls=(ListView) findViewById(R.id.lv_main_first_level);
		menuAdatapter adatapter_cls=(menuAdatapter)list_cls.getAdapter();
		if(adatapter_cls.getCount()!=0){
			int n=adatapter_cls.getSelect(current_cls);
			list_cls.setSelection(n);
		}
        ListView list=(ListView) findViewById(R.id.lv_main_channel_second_level);
        menuAdatapter adatapter=(menuAdatapter)list.getAdapter();
		if(adatapter.getCount()!=0){
			int n=adatapter.getSelect(current_id);
			list.setSelection(n);
			list.requestFocus();
		}else{
			findViewById(R.id.linear_main_first_level).setVisibility(View.VISIBLE);
			ListView first=(ListView) findViewById(R.id.lv_main_first_level);
			first.requestFocus();
		}

	}
	/**
	 * INVISIBLE also counts as hidden, although hide itself uses GONE.
	 */
	public boolean isHide() {
		return getVisibility() == View.GONE || getVisibility() == View.INVISIBLE;
	}
	
	/**
	 * Returns -1 for an id not in listIds. For example, lv_main_channel_second_level gives 1.
	 */
	public int getIndex(int id){
		int n=-1;
		for(int i=0;i<listIds.length;i++){
			if(listIds[i]==id){
				n=i;break;
			}
		}
		return n;
	}

    private void initView(Context ctx) {
		this.ctx = ctx;
		// Loaded once and replayed by onFocusChange for whichever list gains focus.
		innAnimation = AnimationUtils.loadAnimation(ctx, R.anim.innn);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mainLayout = new LinearLayout(ctx);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setBackgroundResource(R.drawable.bg_listview_normal);
        this.addView(mainLayout, mainParams);

        LayoutInflater mLayoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each column is 280 pixels wide and fills the height.
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(280,
                LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(14, 21);
        tagParams.leftMargin = 20;
        tagParams.gravity = Gravity.CENTER;
		itemCount=ids.length;
        // itemCount / 2 is integer division done before Math.ceil, so with two columns index is 1.
        // Only the channel column starts visible, and the first-level container starts GONE.
        int index = (int) Math.ceil(itemCount / 2);
        for (int i = 0; i < itemCount; i++) {
			View v = mLayoutInflater.inflate(R.layout.item, null);
			v.setId(ids[i]);
			if (i != index) {
				v.setVisibility(View.GONE);
			}

			// Relies on the item layout's root being a LinearLayout whose first child is the
			// ListView. Its id is then replaced with listIds[i] so that findViewById and getIndex
			// can find it.
			ListView listView=(ListView) ((LinearLayout) v).getChildAt(0);
			listView.setOnKeyListener(this);
			listView.setOnItemSelectedListener(this);
			listView.setOnItemClickListener(this);
			listView.setId(listIds[i]);
			mainLayout.addView(v, menuParams);

			listView.setOnFocusChangeListener(this);
        }
        LinearLayout.LayoutParams mframeParams = new LinearLayout.LayoutParams(14, 21);
        mframeParams.gravity = Gravity.CENTER;

    }

	/**
	 * Index 0 gets firstLevelAdapter, 1 gets mainChannelAdapter, and any other index below
	 * itemCount gets channelThreeAdapter. With two columns, only 0 and 1 pass the check. The
	 * adapter keeps the caller's list object itself.
	 */
	public void setContext(int index,List<Map<String, String>> list){
		if(index<itemCount){
			menuAdatapter adapter=null;
			if(index==0){
				adapter = new firstLevelAdapter(list);
			}else if(index==1){
				adapter = new mainChannelAdapter(list);
			}else{
				adapter = new channelThreeAdapter(list);
			}
			ListView view = (ListView) mainLayout.findViewById(listIds[index]);
			view.setAdapter(adapter);
		}
	}

	/**
	 * Needs a prior setContext for the same index. setDataSource clears and refills the adapter's
	 * existing list in place, and notifyDataSetChanged then redraws the rows.
	 */
	public void refreshContext(int index,List<Map<String,String>> list){
		if(index<itemCount){
			ListView view = (ListView) mainLayout.findViewById(listIds[index]);
			menuAdatapter adapter=(menuAdatapter)view.getAdapter();
			adapter.setDataSource(list);
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			v.startAnimation(innAnimation);
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only Right on the first column returns true, which consumes the key so the list's own
		// focus handling does not also act on it. Every other key returns false and is handled
		// normally.
		boolean result=false;
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			// Any arrow press notifies OnMenuKey before focus moves, but only when a callback is
			// set.
			if((KeyEvent.KEYCODE_DPAD_DOWN==keyCode||KeyEvent.KEYCODE_DPAD_UP==keyCode
					||KeyEvent.KEYCODE_DPAD_RIGHT==keyCode||KeyEvent.KEYCODE_DPAD_LEFT==keyCode)&&mCallback!=null){
				mCallback.OnMenuKey();
			}

			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					if(v.getId()!=R.id.lv_main_first_level){
						if(v.getId()==R.id.lv_main_channel_second_level){}
					}

					break;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					if(v.getId()!=R.id.lv_main_first_level){
						if(v.getId()==R.id.lv_main_channel_second_level){}
					}

					break;
				// Left from the channel list makes the category column visible again and moves
				// focus to it.
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if(v.getId()==R.id.lv_main_channel_second_level){
						findViewById(R.id.linear_main_first_level).setVisibility(VISIBLE);
						findViewById(R.id.lv_main_first_level).requestFocus();
						ListView list=(ListView) findViewById(R.id.lv_main_first_level);
						menuAdatapter adatapter=(menuAdatapter)list.getAdapter();
						if(adatapter.getCount()!=0){
							list.requestFocus();
						}
					}else if(v.getId()==R.id.linear_main_first_level){
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Focus moves to the channel list, but the category column is hidden only when
					// the channel list has rows, so an empty channel list leaves the categories on
					// screen.
					if(v.getId()==R.id.lv_main_first_level){
						findViewById(R.id.lv_main_channel_second_level).requestFocus();
						ListView list=(ListView) findViewById(R.id.lv_main_channel_second_level);
						menuAdatapter adatapter=(menuAdatapter)list.getAdapter();
						if(adatapter.getCount()!=0){
							findViewById(R.id.linear_main_first_level).setVisibility(GONE);
							list.requestFocus();
						}
						result=true;
					}else if(v.getId()==R.id.lv_main_channel_second_level){
						// Right inside the channel list also hides the category column.
						findViewById(R.id.linear_main_first_level).setVisibility(GONE);

					}
					break;
				case KeyEvent.KEYCODE_ENTER:
					break;
			}
		}

		return result;
	}
	@Override
	public void onItemSelected(AdapterView<?> av, View v, int position, long id) {
		// Unlike in onKey, mCallback is not null-checked here or in onItemClick, so a callback
		// must be set before the lists report selections or clicks.
		Map<String,String> map=(Map<String,String>)av.getItemAtPosition(position);
		mCallback.OnItemSelected(getIndex(av.getId()), map);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}


	@Override
	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		Map<String,String> map=(Map<String,String>)av.getItemAtPosition(position);
		mCallback.OnItemClick(getIndex(av.getId()), map);
	}
	/**
	 * Common base that lets show and refreshContext treat every column alike: setDataSource
	 * replaces the rows, and getSelect maps an id to a row position.
	 */
	public abstract class menuAdatapter extends BaseAdapter {
		public abstract void setDataSource(List<Map<String, String>> datalist);
		public abstract int getSelect(String id);
	}
	public class firstLevelAdapter extends menuAdatapter {
		private List<Map<String, String>> mlist;
		private LayoutInflater li;

		public firstLevelAdapter(List<Map<String, String>> dataList) {
			this.mlist = dataList;
			li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, which show and onKey use to skip preselection or focus.
			return mlist == null ? 0 : mlist.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return mlist == null ? null : mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void setDataSource(List<Map<String, String>> datalist) {
			// Needs a non-null list, since it clears and refills the list passed to the
			// constructor.
			mlist.clear();
			mlist.addAll(datalist);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (mlist != null && li != null) {
				// A new row is inflated on every call, and the recycled view is not reused.
				v= li.inflate(R.layout.item_first_level, null);
				Map<String, String> map = mlist.get(position);
				TextView tv = (TextView) v.findViewById(R.id.tv_first_level_category_name);
				tv.setText(map.get("title"));
			}
			
			return v;
		}

		@Override
		public int getSelect(String id) {
			int  n=0;
			for(int i=0;i<mlist.size();i++){
				Map<String,String> map=mlist.get(i);
				if(map.get("id").equals(id)){
					n=i;
					break;
				}
			}
			return n;
		}

	}
	public class mainChannelAdapter extends menuAdatapter{
			private List<Map<String, String>> mlist;
			private LayoutInflater li;

			public mainChannelAdapter(List<Map<String, String>> datalist) {
				this.mlist = datalist;
				li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
				return mlist == null ? 0 : mlist.size();
			}

			@Override
			public Map<String, String> getItem(int position) {
				return mlist == null ? null : mlist.get(position);
			}

			@Override
			public long getItemId(int id) {
				return id;
			}

			@Override
			public void setDataSource(List<Map<String, String>> datalist) {
				mlist.clear();
				mlist.addAll(datalist);

			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (mlist != null && li != null) {
					// The row shows the title, the "id" value as the channel number, and the
					// "urls" and "tid" values in their own text views.
					Map<String, String> info = mlist.get(position);
		            convertView = li.inflate(R.layout.item_channel_list,null);
		            
		            TextView tv = (TextView) convertView.findViewById(R.id.tv_channel_name);
		            tv.setText(info.get("title"));
		            
		            ArialBlackTextView abTv = (ArialBlackTextView) convertView.findViewById(R.id.tv_channel_num);
	                abTv.setText(info.get("id"));

					TextView tvsrc = (TextView) convertView.findViewById(R.id.list_src);
					tvsrc.setText(info.get("urls"));

					TextView list_id = (TextView) convertView.findViewById(R.id.list_id);
					list_id.setText(info.get("tid"));

				}
				
				return convertView;
			}
			@Override
			public int getSelect(String id) {
				int  n=0;
				for(int i=0;i<mlist.size();i++){
					Map<String,String> map=mlist.get(i);
					if(map.get("id").equals(id)){
						n=i;
						break;
					}
				}
				return n;
			}

		}
	public class channelThreeAdapter extends menuAdatapter {
		private List<Map<String, String>> mlist;
		private LayoutInflater li;
		private Context context;

		/**
		 * Recomputed by getPosition each time a row is bound, and stays at -1 until the first
		 * bind.
		 */
		public int currentPosition = -1;

		public channelThreeAdapter(List<Map<String, String>> datalist) {
			this.mlist = datalist;
			this.context = ctx;
			li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCurrentPosition() {
			return currentPosition;
		}

		/**
		 * A null argument becomes an empty list, so later setDataSource calls have a list to
		 * clear.
		 */
		public void setList(List<Map<String, String>> list) {
			this.mlist = (list == null) ? new ArrayList<Map<String, String>>() : list;
		}

		@Override
		public int getCount() {
			return mlist == null ? 0 : mlist.size();
		}

		@Override
		public Map<String, String> getItem(int position) {
			return mlist == null ? null : mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void setDataSource(List<Map<String, String>> datalist) {
			mlist.clear();
			mlist.addAll(datalist);
		}

		SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");
		SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
		/**
		 * Joining today's date to a row's "HH:mm" gives an absolute instant that can be compared
		 * with the current time.
		 */
		SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd/HH:mm");

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (mlist != null && li != null) {
				// The whole list is scanned again for every row bound, so the highlight follows
				// the clock as rows redraw.
				currentPosition = this.getPosition();
				Map<String, String> info = mlist.get(position);
				String title = info.get("title");
				// Titles are read as a five-character start time, a separator, then the name. For
				// example, "19:30 News" gives time "19:30" and name "News". Titles need at least
				// six characters.
				String time = title.substring(0, 5);
				String name = title.substring(6).trim();

				convertView = li.inflate(R.layout.item_epg_list, null);
				TextView tvdate = (TextView) convertView.findViewById(R.id.list_date);
				tvdate.setText(time);

				TextView tv = (TextView) convertView.findViewById(R.id.tv_playbill_name);

				// The current row gets the cur_playing prefix and a tinted background. Other rows
				// are reset to transparent, since each row is inflated fresh.
				if (currentPosition == position) {
					String s = context.getResources().getString(R.string.cur_playing);
					tv.setText(s + name);
					convertView.setBackgroundColor(Color.argb(100, 10, 10, 50));
				} else {
					tv.setText(name);
					convertView.setBackgroundColor(Color.TRANSPARENT);
				}

				TextView tvsrc = (TextView) convertView.findViewById(R.id.list_tid);
				tvsrc.setText(info.get("tid"));

			}

			return convertView;
		}

		/**
		 * 获取当前正在播放的节目位置
		 *
		 * @return 第一条开始时间晚于当前时间的节目的前一条位置，都已开始时为最后一条，列表为空时返回 -1
		 */

		private int getPosition() {
			int position = -1;
			// Each start time is joined to today's date in the dfDateTime pattern. Rows are
			// assumed to be in start order: the first row starting after now marks the row before
			// it as current; when none starts after now, the last row is current. If the very first
			// row is still in the future, the result is -1.
			long currentTimeMillis = System.currentTimeMillis();
			Date date = new Date(currentTimeMillis);
			dfTime.format(date);
			String curDate = dfDate.format(date);
			if (null != mlist) {
				position = mlist.size() - 1;
				// Example: with starts 08:00, 12:00 and 18:00 at 13:00, i=2 is the first start
				// after now, so the position is 1.
				for (int i = 0; i < mlist.size(); i++) {
					String time = mlist.get(i).get("title").substring(0, 5);
					time=curDate + "/" + time;
					Date start;
					try {
						start = dfDateTime.parse(time);
						long startTime = start.getTime();
						if (currentTimeMillis < startTime) {
							position = i - 1;
							break;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			return position;
		}

		@Override
		public int getSelect(String id) {
			// Always returns 0, so preselecting by id in this column lands on the first row.
			return 0;
		}
	}
	/**
	 * index is the column number from getIndex: 0 for categories, 1 for channels.
	 */
	public interface MenuKeyCallback{
		public void OnMenuKey();
		public void OnItemClick(int index,Map<String, String> item);
		public void OnItemSelected(int index,Map<String, String> item);
	}
}
