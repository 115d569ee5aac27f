/*
 * Shows one category name as a single text line inside a full-width vertical row. The text color
 * reflects whichever state was set most recently: playing, selected or focused. Scrolling of long
 * names is switched on and off through setMarquee, and getText returns the shown name with
 * surrounding whitespace removed.
 */
package com.cylalor.tv.view;

import android.content.Context;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylalor.tv.R;
import com.cylalor.tv.view.base.AlwaysMarqueeTextView;
import com.cylalor.tv.view.base.BaseChannelLinearLayout;

/**
 * @Description:  列表页面栏目导航内部item的样式对象
 * @PackageName com.cylalor.tv.view
 * @FileName AssortItemView.java
 */
public class AssortItemView extends BaseChannelLinearLayout {


    /**
     * The row's only child. setPlaying, setSelected and focusEvent each overwrite its text color,
     * so the call made last decides the color on screen.
     */
    private AlwaysMarqueeTextView sortTextView = null;

    /**
     * Holds the last value passed to setPlaying; the visible state comes from the text color set
     * there.
     */
    private boolean playing = false;

    public AssortItemView(Context context) {
        super(context);
        init(context);
    }

   //初始化页面布局
    @Override
    protected void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        sortTextView = new AlwaysMarqueeTextView(context);
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sortTextView = new AlwaysMarqueeTextView(context);
        sortTextView.setGravity(Gravity.CENTER_VERTICAL);
        sortTextView.setLayoutParams(params);
        // The size 30 is passed through changeTextSize rather than set directly; the channel row
        // uses the same call for its own text sizes.
        sortTextView.setTextSize(changeTextSize(30));
        sortTextView.setTextColor(getColor(R.color.deep_text));
        addView(sortTextView);
    }

    public void setData(String sortName) {
        sortTextView.setText(sortName);
    }

    public void setPlaying(boolean isPlaying) {
        playing = isPlaying;
        if (isPlaying) {
            sortTextView.setTextColor(getColor(R.color.dark_blue_text));
        } else {
            sortTextView.setTextColor(getColor(R.color.deep_text));
        }
    }

    /**
     * A repeat limit of -1 makes the marquee scroll forever. Passing false only restores end
     * ellipsis and leaves horizontal scrolling turned on.
     */
    public void setMarquee(boolean state) {
        if (state) {
            sortTextView.setEllipsize(TruncateAt.MARQUEE);
            sortTextView.setHorizontallyScrolling(true);
            sortTextView.setMarqueeRepeatLimit(-1);
        } else {
            sortTextView.setEllipsize(TruncateAt.END);
        }
    }

    /**
     * Only recolors the text. super.setSelected is not called, so the View's own selected flag is
     * left as it was.
     */
    @Override
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            sortTextView.setTextColor(getColor(R.color.light_blue_text));
        } else {
            sortTextView.setTextColor(getColor(R.color.dark_text));
        }
    }

    /**
     * Trims the result, so a name set as "  Movies " comes back as "Movies".
     */
    public String getText() {
        return sortTextView.getText().toString().trim();
    }

    /**
     * The focused color is dark_text, the same color setSelected(false) uses. Losing focus returns
     * the text to deep_text, the color set in init.
     */
    @Override
    public void focusEvent(boolean isFocus) {
        if (isFocus) {
            sortTextView.setTextColor(getColor(R.color.dark_text));
        } else {
            sortTextView.setTextColor(getColor(R.color.deep_text));
        }
    }

}
