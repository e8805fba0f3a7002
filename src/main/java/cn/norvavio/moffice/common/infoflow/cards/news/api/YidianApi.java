/*
 * Converts news entries from a remote feed into card Params one at a time, keeping a per-channel
 * cache that is refilled with a page of ten when it runs empty. convert reads the channel from the
 * channel_id extra, defaulting to "0", takes the first cached entry and picks a text, one-picture
 * or three-picture card type from its image count. fetchNews signs each request, drops entries
 * whose docid was already seen, and stores the next offset for each channel through PrefManager.
 * The singleton's cache, seen-id set and endReached are shared by all callers.
 */
package cn.norvavio.moffice.common.infoflow.cards.news.api;

import android.net.Uri;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.util.JSONUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

import unnamed.CardBase;
import unnamed.JsonBean;
import unnamed.ParamsConverter;
import unnamed.PrefManager;
import unnamed.Md5Util;
import unnamed.NetworkUtil;

public final class YidianApi implements ParamsConverter {
	/**
	 * Lazy singleton, created on the first getInstance call.
	 */
	private static YidianApi instance;
	private Random random = new Random();
	/**
	 * Set once the default channel "0" returns an empty page; after that, fetchNews skips that
	 * channel for the life of the instance.
	 */
	public boolean endReached = false;

	private YidianApi() {
	}

	public static YidianApi getInstance() {
		if (instance == null) {
			instance = new YidianApi();
		}
		return instance;
	}

	String API = OfficeApp.getInstance().getString(R.string.public_infoflow_yidian_api);

	String KEY = OfficeApp.getInstance().getString(R.string.public_infoflow_yidian_key);

	public static class YidianBean implements JsonBean {
		private static final long serialVersionUID = 1L;

		@Expose
		@SerializedName("docid")
		String docid;
		@Expose
		@SerializedName("title")
		String title;
		@Expose
		@SerializedName("date")
		String date;
		@Expose
		@SerializedName("source")
		String source;
		@Expose
		@SerializedName("url")
		String url;
		@Expose
		@SerializedName("images")
		String[] images;
	}

	/**
	 * Docids returned so far across all channels; cleared whenever a page comes back empty.
	 */
	public Set<String> seenDocIds = new HashSet<String>();

	/**
	 * Entries waiting to be converted, keyed by channel id; convert removes them from the front.
	 */
	private HashMap<String, List<YidianBean>> channelCache = new HashMap<String, List<YidianBean>>();

	/**
	 * fetchNews and convert both lock the instance, so the cache, seen set and offsets change
	 * under one lock.
	 */
	private synchronized void fetchNews(String channelId) {
		if (endReached && ("0".equals(channelId))) {
			return;
		}

		// One offset per channel, e.g. yidian_offset_0 for the default channel, starting at 0.
		int offset = PrefManager.get(PrefManager.PrefType.SP).getInt("yidian_offset_" + channelId, 0);
		Uri.Builder uri = Uri.parse(API).buildUpon();
		uri.appendQueryParameter("channel_id", channelId);
		uri.appendQueryParameter("offset", String.valueOf(offset));
		uri.appendQueryParameter("count", String.valueOf(10));
		// The millisecond ts and a random nonce are hashed with the key, as ts+KEY+nonce, into the
		// secret parameter.
		String ts = String.valueOf(System.currentTimeMillis());
		uri.appendQueryParameter("ts", ts);
		String nonce = String.valueOf(random.nextInt());
		uri.appendQueryParameter("nonce", nonce);
		uri.appendQueryParameter("secret", Md5Util.md5(ts + KEY + nonce));
		try {
			String json = NetworkUtil.get(uri.toString(), null);
			JSONObject jb = new JSONObject(json);
			List<YidianBean> list = JSONUtil.getGson().fromJson(jb.getString("result"),
					new TypeToken<List<YidianBean>>() {
					}.getType());
			// Removes repeats in place, against earlier pages and within this page, because each
			// new docid goes into the set as it is read.
			Iterator<YidianBean> it = list.iterator();
			while (it.hasNext()) {
				YidianBean bean = it.next();
				if (seenDocIds.contains(bean.docid)) {
					it.remove();
				} else {
					seenDocIds.add(bean.docid);
				}
			}
			List<YidianBean> cacheList = channelCache.get(channelId);
			if (cacheList == null) {
				cacheList = new ArrayList<YidianBean>();
				channelCache.put(channelId, cacheList);
			}
			cacheList.addAll(list);
			// Paging advances by the requested 10, not by the number kept: a page of 10 with 3
			// repeats still moves offset 20 to 30.
			int nextOffset = offset + 10;
			// A page that is empty after filtering, even one made only of repeats, resets the
			// channel to offset 0 and forgets seen ids, so the feed starts over.
			if (list.size() == 0) {
				seenDocIds.clear();
				nextOffset = 0;
			}
			if (list.size() == 0 && "0".equals(channelId)) {
				endReached = true;
			}
			PrefManager.get(PrefManager.PrefType.SP).putInt("yidian_offset_" + channelId, nextOffset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final synchronized Params convert(Params p) {
		String channelId = p.get("channel_id");
		if (TextUtils.isEmpty(channelId)) {
			channelId = "0";
		}
		List<YidianBean> cacheList = channelCache.get(channelId);
		// Fetches only when the cache is empty, then reads the map again because fetchNews may
		// have created the list.
		if (cacheList == null || cacheList.size() == 0) {
			fetchNews(channelId);
		}
		cacheList = channelCache.get(channelId);
		if (cacheList == null || cacheList.size() == 0) {
			return null;
		}
		// Takes the oldest cached entry, so entries come out in feed order.
		YidianBean b = cacheList.remove(0);
		Params result = new Params(p);
		result.id = b.docid;
		// Card type comes from the image count: none gives news_text; one gives news_onepic with
		// an images extra; three or more give news_threepic with images1, images2 and so on;
		// exactly two leave news_text with no image extras.
		CardBase.CardType t = CardBase.CardType.news_text;
		if (b.images == null) {
			t = CardBase.CardType.news_text;
		} else if (b.images.length == 1) {
			t = CardBase.CardType.news_onepic;
			Params.Extras e = new Params.Extras();
			e.key = "images";
			e.value = b.images[0];
			result.extras.add(e);
		} else if (b.images.length >= 3) {
			t = CardBase.CardType.news_threepic;
			for (int i = 0; i < b.images.length; i++) {
				Params.Extras e = new Params.Extras();
				e.key = "images" + (i + 1);
				e.value = b.images[i];
				result.extras.add(e);
			}
		}
		result.cardType = t.name();
		result.name = b.docid;
		Params.Extras e = new Params.Extras();
		e.key = "title";
		e.value = b.title;
		result.extras.add(e);
		e = new Params.Extras();
		e.key = "url";
		e.value = b.url;
		result.extras.add(e);
		e = new Params.Extras();
		e.key = "date";
		e.value = b.date;
		result.extras.add(e);

		e = new Params.Extras();
		e.key = "channel_id";
		// Copies the raw channel_id extra, so an item without one gets that value rather than the
		// "0" used for the cache lookup.
		e.value = p.get("channel_id");
		result.extras.add(e);
		// Runs after every extra has been added, so it covers the full list.
		result.resetExtraMap();
		return result;
	}
}
