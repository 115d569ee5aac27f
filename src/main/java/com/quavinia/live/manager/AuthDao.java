/*
 * Keeps the user, the URL list, the channel list and the film lists in static fields and fills
 * them by fetching and parsing responses from the local proxy and remote services. The calls
 * depend on each other: the channel-list URL needs both the user and the URL list, and play-URL
 * resolution walks the channel list. So requestUser, requestUrlLists, requestLiveTvChannel and
 * requestLiveTVPlayUrl are meant to run in that order, as the support service runs them. Every
 * request catches its exceptions, and one thrown before the assignment leaves the field as it was,
 * so callers use the has* methods to see what has loaded.
 */
package com.quavinia.live.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavinia.live.LaucherApplication;
import com.quavinia.live.constant.Config;
import com.quavinia.live.model.Film;
import com.quavinia.live.model.LiveClassList;
import com.quavinia.live.model.LiveTv;
import com.quavinia.live.model.LiveTvSort;
import com.quavinia.live.model.UrlList;
import com.quavinia.live.model.User;
import com.quavinia.live.model.parser.ChannelTvParser;
import com.quavinia.live.model.parser.FilmParser;
import com.quavinia.live.model.parser.UrlListParser;
import com.quavinia.live.model.parser.UserParser;
import com.quavinia.live.util.ItemInfo;
import com.quavinia.live.util.NetworkTools;
import com.voole.tvutils.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class AuthDao {
	
	private static final String TAG = AuthDao.class.getSimpleName() ;
	
	public static final String AUTH_DOMIAN = "http://127.0.0.1:";
	
	
	/**
	 * null means not yet loaded, which is exactly what the has* methods test.
	 */
	private static User mUser;
	
	private static UrlList mUrlList;
	
	private static LiveClassList mLiveClassList;
	
	private static ArrayList<Film> filmsBack;
	
	private static ArrayList<Film> films;
	
	static SharedPreferences mPrefs ;
	static{
		mUser = null;
		mUrlList = null;
		mLiveClassList = null;
		filmsBack = null;
		films = null;
	}
	
	public static ArrayList<Film> getFilmsBack() {
		return filmsBack;
	}
	
	public static ArrayList<Film> getFilms() {
		return films;
	}

	public static LiveClassList getmLiveClassList() {
		return mLiveClassList;
	}


	public static UrlList getmUrlList() {
		return mUrlList;
	}

	public static void setmUrlList(UrlList mUrlList) {
		AuthDao.mUrlList = mUrlList;
	}

	public static User getUser() {
		return mUser;
	}

	public static boolean hasUser(){
		return mUser != null;
	}
	
	public static boolean hasUrlList(){
		return mUrlList != null;
	}
	
	public static boolean hasLiveClassList(){
		return mLiveClassList != null;
	}
	
	public static boolean hasFilmBack(){
		return filmsBack != null;
	}
	
	public static String requestAllLiveTvChannelTodayProgram(){
		String liveTV = mUrlList.getLiveTV();
		String url = "";
		if(liveTV != null){
			// Drops the final character of the base URL before the service path, which starts with
			// a slash, is appended. The user's string form supplies the query parameters after
			// ctype=4. A null base yields an empty string.
			liveTV = liveTV.substring(0,liveTV.length()-1);
			url = liveTV + "/b2b/livetv/service.php?ctype=4&"+mUser.toString();
		}
		return url;
	}
	
	public static String requestLiveTvUrl(String fid){
		String url = null;
		// The token comes from the application singleton. The response is JSON whose return_url
		// field is the playable address, and any failure in fetching or parsing returns null.
		String rt_url = Config.playauth + "/playauth?mid=1&sid=1&fid=" + fid + "&pid=1&playtype=1000&output=json&token="+ BaseApplication.GetInstance().tokenGet(null);
		try {
			String result = NetworkTools.getResult(rt_url);
			JSONObject playJson = new JSONObject(result);
			url = playJson.getString("return_url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	public static void requestLiveTVPlayUrl() {
		String url = null;
		for(int i = 0; i < mLiveClassList.getLiveTvSorts().size(); i++){
			for(int j = 0;j < mLiveClassList.getLiveTvSorts().get(i).getLiveTvs().size();j++){
				LiveTv liveTv = mLiveClassList.getLiveTvSorts().get(i).getLiveTvs().get(j);
				try {
					// fid is the channel id and title joined by an underscore and URL-encoded as
					// UTF-8; for example, id 12 and title "A B" give "12_A+B".
					String fid = URLEncoder.encode(liveTv.getTvId()+"_"+ liveTv.getTitle(), "utf8");
					url = requestLiveTvUrl(fid);
					// A channel with no resolvable URL gets an empty play URL instead of keeping
					// an older one.
					if(url == null || "".equals(url)){
						liveTv.setPlayUrl("");
					}else{
						// The upstream URL is quoted after the play prefix, and &amp; entities are
						// turned back into plain & so its query parameters stay separate.
						String realUrl = Config.play + "'"+url+"'";
						realUrl = realUrl.replaceAll("&amp;", "&");
						liveTv.setPlayUrl(realUrl);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Each sort is pushed to the model with its index as soon as all of its channels are
			// resolved, so the data updates category by category.
			LaucherApplication.getAppContext().mModel.updateData(mLiveClassList.getLiveTvSorts().get(i),i);
		}
	}
	
	public static void requestLiveTvChannel() {
		try {
			System.out.println("URL:"+requestAllLiveTvChannelTodayProgram());
			// The URL comes from mUrlList and mUser, so both must already be loaded for this fetch
			// to succeed.
			String result = NetworkTools.getResult(requestAllLiveTvChannelTodayProgram());
			System.out.println("result:"+result);
			ChannelTvParser channelTvParser = new ChannelTvParser(result);
			channelTvParser.parser();
			mLiveClassList = channelTvParser.getmLiveClassList();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	public static void requestUrlLists() {
		try {
			// The root of the local play-auth endpoint returns the URL list.
			String result = NetworkTools.getResult(Config.playauth);
			UrlListParser urlListParser = new UrlListParser(result);
			urlListParser.parser();
			mUrlList = urlListParser.getUrlList();
			System.out.println("tvLive url :"+mUrlList.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void requestUser(){
		try {
			String result = NetworkTools.getResult(Config.auth);
			System.out.println("URL:"+ Config.auth+"\n"+"requestUser:"+result);
			UserParser userParser = new UserParser(result);
			userParser.parser();
			mUser = userParser.getUser();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void requestFilmListBack() {
		try {
			mPrefs = LaucherApplication.getAppContext().getSharedPreferences("com.quavinia.live.prefs", Context.MODE_PRIVATE);
			// A value stored under film_url_back overrides the default query, and &amp; entities
			// are decoded before fetching.
			String result = NetworkTools.getResult(mPrefs.getString("film_url_back",Config.film_url_back).replaceAll("&amp;", "&"));
			FilmParser filmParser = new FilmParser(result);
			filmParser.parser();
			filmsBack = filmParser.getFilms();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void requestFilmList() {
		try {
			mPrefs = LaucherApplication.getAppContext().getSharedPreferences("com.quavinia.live.prefs", Context.MODE_PRIVATE);
			// Same as the backup list, but using the film_url key and default.
			String result = NetworkTools.getResult(mPrefs.getString("film_url",Config.film_url).replaceAll("&amp;", "&"));
			FilmParser filmParser = new FilmParser(result);
			filmParser.parser();
			films = filmParser.getFilms();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps each film in its own ItemInfo, keeping the order; an empty list gives an empty result.
	 */
	public static ArrayList<ItemInfo> warpperItemInfo(ArrayList<Film> films){
		ArrayList<ItemInfo> results = new ArrayList<ItemInfo>();
		for (Film film : films) {
			ItemInfo mInfo = new ItemInfo();
			mInfo.setFilm(film);
			results.add(mInfo);
		}
		return results;
	}
	
	
}
