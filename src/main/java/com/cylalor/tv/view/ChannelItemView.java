/*
 * Builds one channel row in a vertical layout. The top line puts the channel name on the left and
 * a right-aligned pair of HD and replay icons. A smaller line below it shows a caller-supplied
 * text. setData fills both lines from a ChannelItem, shows or hides each icon from its flag, and
 * stores the channel id that getCid later returns. The remaining methods recolor both text lines
 * for the playing, selected and focused states, and swap the icon drawables between focused and
 * unfocused versions.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cylalor.tv.R;
import com.cylalor.tv.model.channel.ChannelItem;
import com.cylalor.tv.view.base.AlwaysMarqueeTextView;
import com.cylalor.tv.view.base.BaseChannelLinearLayout;

/**
 * @Description:  列表页面频道列表内部每个item的样式对象
 * @PackageName com.cylalor.tv.view
 * @FileName ChannelItemView.java
 */
public class ChannelItemView extends BaseChannelLinearLayout {


    /**
     * The top-line name, built with size 30; currentPlayView below it is the second line, built
     * with size 20.
     */
    private AlwaysMarqueeTextView channelNameView = null;
    private AlwaysMarqueeTextView currentPlayView = null;

    private boolean playing = false;

    /**
     * Stays null until setData runs.
     */
    private String cid = null;


    /**
     * The name view spans this row's whole width. The icon group is added after it, so the icons
     * draw on top of the name at the right edge.
     */
    private RelativeLayout rl_top = null;

    private ImageView iv_back = null;
    private ImageView iv_hd = null;


    public ChannelItemView(Context context) {
        super(context);
        init(context);
    }


   //初始化页面布局
    @Override
    protected void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rl_top = new RelativeLayout(context);
        rl_top.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl_top.setLayoutParams(rl_params);
        addView(rl_top);

        channelNameView = new AlwaysMarqueeTextView(context);
        RelativeLayout.LayoutParams name_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        name_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        name_params.addRule(RelativeLayout.CENTER_VERTICAL);
        channelNameView.setTextSize(changeTextSize(30));
        channelNameView.setTextColor(getColor(R.color.deep_text));
        channelNameView.setLayoutParams(name_params);
        channelNameView.setSingleLine(true);
        channelNameView.setEllipsize(TruncateAt.END);
        
        rl_top.addView(channelNameView);

        // Holds iv_hd first, then iv_back, from left to right. It is anchored to the right edge
        // and vertically centered.
        LinearLayout ll_view = new LinearLayout(context);
        RelativeLayout.LayoutParams ll_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ll_view.setOrientation(LinearLayout.HORIZONTAL);
        ll_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ll_params.addRule(RelativeLayout.CENTER_VERTICAL);
        ll_view.setLayoutParams(ll_params);

        rl_top.addView(ll_view);


        // Both icons start with their unfocused drawables. Their visibility is decided later in
        // setData.
        iv_hd = new ImageView(context);
        iv_hd.setBackgroundResource(R.drawable.cs_hd_unfocus);
        LinearLayout.LayoutParams hd_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iv_hd.setLayoutParams(hd_params);
        ll_view.addView(iv_hd);


        iv_back = new ImageView(context);
        iv_back.setBackgroundResource(R.drawable.cs_back_unfocus);
        LinearLayout.LayoutParams back_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left margin, passed through changeWidth, separates the replay icon from the HD icon.
        back_params.setMargins(changeWidth(5), 0, 0, 0);
        iv_back.setLayoutParams(back_params);
        ll_view.addView(iv_back);


        // This line uses LinearLayout params because its parent is this vertical layout. The
        // top-row children use RelativeLayout params instead.
        LinearLayout.LayoutParams play_params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        currentPlayView = new AlwaysMarqueeTextView(context);
        currentPlayView.setTextSize(changeTextSize(20));
        currentPlayView.setTextColor(getColor(R.color.deep_text));
        currentPlayView.setLayoutParams(play_params);
        currentPlayView.setSingleLine(true);
        currentPlayView.setEllipsize(TruncateAt.END);
        addView(currentPlayView);
    }

    /**
     * item must not be null, since its getters are called directly. Each flag counts only when it
     * equals the string "1"; null or any other value hides that icon. For example, getBackEnable
     * "1" with getHasHD "0" shows the replay icon and removes the HD icon with GONE, so the replay
     * icon moves up to the right edge.
     */
    public void setData(ChannelItem item, String content) {
        channelNameView.setText(item.getTitle());
        currentPlayView.setText(content);

        if ("1".equals(item.getBackEnable())) {
            iv_back.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.GONE);
        }

        if ("1".equals(item.getHasHD())) {
            iv_hd.setVisibility(View.VISIBLE);
        } else {
            iv_hd.setVisibility(View.GONE);
        }
        cid = item.getChannelId();
    }

    /**
     * Both lines turn dark_blue_text while playing and go back to deep_text otherwise.
     */
    public void setPlaying(boolean isPlaying) {
        playing = isPlaying;
        if (isPlaying) {
            channelNameView.setTextColor(getColor(R.color.dark_blue_text));
            currentPlayView.setTextColor(getColor(R.color.dark_blue_text));
        } else {
            channelNameView.setTextColor(getColor(R.color.deep_text));
            currentPlayView.setTextColor(getColor(R.color.deep_text));
        }
    }

    /**
     * A repeat limit of -1 makes both lines scroll forever. Passing false restores end ellipsis
     * only and leaves horizontal scrolling on.
     */
    public void setMarquee(boolean state) {
        if (state) {
            channelNameView.setEllipsize(TruncateAt.MARQUEE);
            channelNameView.setHorizontallyScrolling(true);
            channelNameView.setMarqueeRepeatLimit(-1);

            currentPlayView.setEllipsize(TruncateAt.MARQUEE);
            currentPlayView.setHorizontallyScrolling(true);
            currentPlayView.setMarqueeRepeatLimit(-1);
        } else {
            channelNameView.setEllipsize(TruncateAt.END);
            currentPlayView.setEllipsize(TruncateAt.END);
        }
    }

    /**
     * super.setSelected is not called, so only the two text colors change.
     */
    @Override
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            channelNameView.setTextColor(getColor(R.color.light_blue_text));
            currentPlayView.setTextColor(getColor(R.color.light_blue_text));
        } else {
            channelNameView.setTextColor(getColor(R.color.dark_text));
            currentPlayView.setTextColor(getColor(R.color.dark_text));
        }
    }

    /**
     * Ellipsize is reset to END on both lines before the colors change. Every focus change
     * therefore stops a marquee started by setMarquee, so setMarquee(true) must be called again
     * after this to bring scrolling back.
     */
    @Override
    public void focusEvent(boolean isFocus) {
        channelNameView.setEllipsize(TruncateAt.END);
        currentPlayView.setEllipsize(TruncateAt.END);
        if (isFocus) {
            channelNameView.setTextColor(getColor(R.color.dark_text));
            currentPlayView.setTextColor(getColor(R.color.dark_text));
            iv_back.setBackgroundResource(R.drawable.cs_back_focus);
            iv_hd.setBackgroundResource(R.drawable.cs_hd_focus);
        } else {
            channelNameView.setTextColor(getColor(R.color.deep_text));
            currentPlayView.setTextColor(getColor(R.color.deep_text));
            iv_back.setBackgroundResource(R.drawable.cs_back_unfocus);
            iv_hd.setBackgroundResource(R.drawable.cs_hd_unfocus);
        }
    }

    /**
     * Swaps only the icon drawables, using the same pair that focusEvent sets, and leaves the text
     * colors and ellipsis alone.
     */
    public void changeIcon(boolean isFocus) {
        if (isFocus) {
            iv_back.setBackgroundResource(R.drawable.cs_back_focus);
            iv_hd.setBackgroundResource(R.drawable.cs_hd_focus);
        } else {
            iv_back.setBackgroundResource(R.drawable.cs_back_unfocus);
            iv_hd.setBackgroundResource(R.drawable.cs_hd_unfocus);
        }
    }

    /**
     * Returns null if setData has not been called yet.
     */
    public String getCid() {
        return cid;
    }

}
