/*
 * Builds a dialog whose list rows each show a label and a state marker. The favorite state comes
 * from the callback, and the auto-start and scale choices come from private shared preferences.
 * The constructor opens the preferences before calling initView, so mPrefs is ready before any row
 * is bound. Clicks on rows 0 to 3 toggle the favorite, toggle auto-start, advance the scale index,
 * or ask for contact, and each click then ends with onMenuDialogCallback. With no callback set,
 * rows show only their text and clicks and selections do nothing.
 */
package com.quavinia.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavinia.live.R;
import com.quavinia.live.constant.Const;

import java.util.Arrays;

public class MenuDialog extends Dialog {

    TextView mTextView;
    Context mContext;
    ListView mListView;
    MenuDialogCallback callback;
    /**
     * Cached favorite flag. It is re-read from callback.isFavorite() whenever a row is bound and
     * is flipped locally when row 0 is clicked.
     */
    boolean fav;
    SharedPreferences mPrefs;

    public MenuDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        // Must run before initView, because the row binder and click handler read mPrefs.
        mPrefs = context.getSharedPreferences("com.quavinia.live.prefs", Context.MODE_PRIVATE);
        initView();
    }

    /**
     * Rows query the callback when they are bound, and the listeners check it for null on every
     * event, so rows bound before it is set show only text.
     */
    public void setCallback(MenuDialogCallback callback) {
        this.callback = callback;
    }

    public MenuDialog(Context context) {
        // Theme 0 lets Dialog use its default theme.
        this(context, 0);
    }

    public void initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.menudialog, null);
        mTextView = (TextView) v.findViewById(R.id.menu_title);
        mListView = (ListView) v.findViewById(R.id.menu_dialog_list);
        // Row labels come from Constant.names. Positions 0 to 3 get the extra markers and actions
        // below, and any other position shows only its text.
        CommonAdapter<String> nameAdapter = new CommonAdapter<String>(mContext, Arrays.asList(Constant.names), R.layout.menu_dialog_item) {
           @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.menu_dialog_item_title, item);
                if (callback != null) {
                    fav = callback.isFavorite();
                    switch (helper.getmPosition()) {
                        case 0:
                            if (fav) {
                                helper.setImageResource(R.id.menu_dialog_item_img, R.drawable.fav_select);
                            } else {
                                helper.setImageResource(R.id.menu_dialog_item_img, R.drawable.fav_nomal);
                            }
                            System.out.println("convert 收藏频道:" + fav);
                            break;
                        case 1:
                            // auto_start defaults to false, so row 1 shows no icon until the flag
                            // is stored as true.
                            System.out.println("Const.AUTO_START:" + mPrefs.getBoolean("auto_start", false));
                            if (mPrefs.getBoolean("auto_start", false)) {
                                helper.setImageResource(R.id.menu_dialog_item_img, R.drawable.confirm);
                            } else {
                                helper.setImageResource(R.id.menu_dialog_item_img, 0);
                            }

                            break;
                        case 2:
                            // scale_default defaults to 2 and indexes Const.scale directly, so a
                            // stored value must stay within that array.
                            int n = mPrefs.getInt("scale_default", 2);
                            helper.setText(R.id.menu_dialog_item_detail, Const.scale[n]);

                            break;
                    }
                }
            }
        };
        mListView.setAdapter(nameAdapter);
        // A selection change, such as a D-pad move, also calls onMenuDialogCallback, not only a
        // click.
        mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (callback != null) {
                    callback.onMenuDialogCallback();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The clicked row's own views are edited, so the icon and detail text change
                // without rebinding the adapter.
                ImageView img=(ImageView) view.findViewById(R.id.menu_dialog_item_img);
                TextView tv=(TextView)view.findViewById(R.id.menu_dialog_item_detail);
                if (callback != null) {
                    switch (position) {
                        case 0:
                            // onFavorite gets the state before the toggle. For example, when fav
                            // is true, onFavorite(true) runs, then fav becomes false and the
                            // normal icon is shown.
                            callback.onFavorite(fav);
                            fav = !fav;
                            if (fav) {
                                img.setImageResource(R.drawable.fav_select);
                            } else {
                                img.setImageResource(R.drawable.fav_nomal);
                            }
                            System.out.println("Click 收藏频道:" + fav);
                            break;
                        case 1:
                            // The icon and the stored flag are switched together, and commit
                            // writes the preference synchronously before the log line reads it
                            // back.
                            if (mPrefs.getBoolean("auto_start", false)) {
                                img.setImageResource(0);
                                mPrefs.edit().putBoolean("auto_start", false).commit();
                            } else {
                                img.setImageResource(R.drawable.confirm);
                                mPrefs.edit().putBoolean("auto_start", true).commit();
                            }
                            System.out.println("Click----Const.AUTO_START:" + mPrefs.getBoolean("auto_start", false));
                            break;
                        case 2:
                            // Steps through Const.scale from the value the row shows and wraps to
                            // 0. With six entries, a stored 5 becomes 6, which wraps to 0.
                            int n=mPrefs.getInt("scale_default",2);
                            n++;
                            n=(n>=Const.scale.length)?0:n;
                            tv.setText(Const.scale[n]);
                            mPrefs.edit().putInt("scale_default", n).commit();
                            // onScale receives the index after wrapping, the same value that was
                            // just stored.
                            callback.onScale(n);
                            break;
                        case 3:
                            callback.onContact();
                            break;
                    }
                    // Runs after every click while a callback is set, including clicks on
                    // positions no case handles.
                    callback.onMenuDialogCallback();
                }
            }
        });
        setContentView(v);
    }

    public static interface MenuDialogCallback {
        public boolean isFavorite();

        public void onFavorite(boolean fav);

        public void onScale(int value);

        public void onContact();

        public void onMenuDialogCallback();
    }
}
