package com.quavinia.live.view;

import android.app.Dialog;
import android.content.Context;

import com.quavinia.live.R;
import com.quavinia.live.manager.AuthDao;
import com.quavinia.live.model.Film;
import com.quavinia.live.util.ItemInfo;

import java.util.ArrayList;

/**
 * The exit dialog: a BackDialogView with the recommended films and the exit button. The exit button
 * calls onBackFinish, a film calls onBackView with that film.
 */
public class BackDialog implements BackDialogView.IBackCallBack {
	private Context mContext;
	private ArrayList<Film> mFilms;
	private BackView mCallback;
	private Dialog mDialog;

	public interface BackView {
		void onBackView(Film film);

		void onBackFinish();
	}

	public BackDialog(Context context, ArrayList<Film> films, BackView callback) {
		mContext = context;
		mFilms = films;
		mCallback = callback;
	}

	/**
	 * No films are shown while the lists have not loaded.
	 */
	public Dialog createDialog() {
		BackDialogView view = new BackDialogView(mContext);
		view.setData(AuthDao.warpperItemInfo(mFilms == null ? new ArrayList<Film>() : mFilms));
		view.setOnBack(this);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(view);
		return mDialog;
	}

	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		mCallback.onBackFinish();
	}

	@Override
	public void onOpen(ItemInfo item) {
		mCallback.onBackView(item.getFilm());
	}
}
