package com.quavinia.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinia.live.R;

public class BlockImageView extends LinearLayout {
	ImageView BlockBg;
	ImageView BlockIco;
	TextView BlockTitle;
	float icoX = 0;
	float titleX = 0;

	public BlockImageView(Context context) {
		this(context, null);
	}

	public BlockImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.block, this);
		if (!isInEditMode()) {
			BlockBg = (ImageView) findViewById(R.id.block_bg);
			BlockIco = (ImageView) findViewById(R.id.block_ico);
			BlockTitle = (TextView) findViewById(R.id.block_title);

			TypedArray styled = context.obtainStyledAttributes(attrs,
					R.styleable.BlockBG);
			int itemBg = styled.getResourceId(R.styleable.BlockBG_blockBg, -1);
			int itemIco = styled.getResourceId(R.styleable.BlockBG_blockIco, -1);
			if (itemBg != -1)
				BlockBg.setBackgroundResource(itemBg);
			if (itemIco != -1)
				BlockIco.setBackgroundResource(itemIco);
			styled.recycle();
		}
	}

	public void setVal(String title, Bitmap bg, Bitmap ico) {
		BlockTitle.setText(title);
		if (bg != null) {
			BlockBg.setBackground(new BitmapDrawable(bg));
		}
		if (ico != null) {
			BlockIco.setBackground(new BitmapDrawable(ico));
		}
	}

}
