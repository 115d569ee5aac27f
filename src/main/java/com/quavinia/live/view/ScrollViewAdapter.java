package com.quavinia.live.view;

import android.content.Context;

import com.quavinia.live.R;
import com.quavinia.live.model.Film;

import java.util.List;

/**
 * Each row shows only the film's image. getFilmImg is the picture's URL, shown through BitmapUtils.
 */
public class ScrollViewAdapter extends CommonAdapter<Film> {



    public ScrollViewAdapter(Context context, List<Film> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, Film item) {
       helper.setImageResource(R.id.img,item.getFilmImg());
    }
}
