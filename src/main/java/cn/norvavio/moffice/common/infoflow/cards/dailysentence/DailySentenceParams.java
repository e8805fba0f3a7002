/*
 * Card parameters for a daily-sentence card that fetch the sentence from one of two sources and
 * can send a praise back to the same source. The constructor picks the source from the
 * sentencetype extra. request, which run also calls, tries cibaApi first and falls back to wpsApi
 * when that fails, then binds the card on the main thread. isWPSCard is the state these paths
 * share: a failed cibaApi fetch sets it, and later praise calls and the show report follow it.
 */
package cn.norvavio.moffice.common.infoflow.cards.dailysentence;

import android.net.Uri;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import unnamed.ClickStats;
import unnamed.PerfLogger;
import unnamed.Md5Util;
import unnamed.NetworkUtil;

public class DailySentenceParams extends Params {
	private static final long serialVersionUID = 1718652783311161295L;

	/**
	 * Selects the source for fetch, praise and the show report; true means wpsApi.
	 */
	private boolean isWPSCard = false;

	public final String API = OfficeApp.getInstance().getString(R.string.public_infoflow_ciba_api);

	public final String KEY = OfficeApp.getInstance().getString(R.string.public_infoflow_ciba_key);

	public static final String WPS_API = "good";

	public DailySentenceParams(Params p) {
		super(p);
		// If several sentencetype extras exist, the last one wins; with none, the card starts on
		// the ciba source.
		for (Params.Extras extras : p.extras) {
			if ("sentencetype".equals(extras.key)) {
				isWPSCard = "wps".equalsIgnoreCase(extras.value);
			}
		}
	}

	/**
	 * Returns false when the request throws or its response cannot be read. A failed fetch, but not a failed praise, also
	 * switches this card to the WPS source, so later praise calls go there.
	 */
	private boolean cibaApi(boolean praise) {
		Uri.Builder uri = Uri.parse(API).buildUpon();
		uri.appendQueryParameter("c", "dailysentence");
		uri.appendQueryParameter("key", "daily");

		// Seconds since the epoch. The same value goes into the query and into the signed text, so
		// both must use this one variable.
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		uri.appendQueryParameter("timestamp", timestamp);

		// The signed text is the key, then act's value for a praise, then the c and key values,
		// then the timestamp; a praise adds act=2 to both the query and the signed text.
		String sign = KEY + "dailysentencedaily" + timestamp;
		if (praise) {
			sign = KEY + "2dailysentencedaily" + timestamp;
			uri.appendQueryParameter("act", "2");
		}

		// The signature is an 18-character slice of the MD5 string, characters 2 through 19.
		uri.appendQueryParameter("signature", Md5Util.md5(sign).subSequence(2, 20).toString());

		String res;
		try {
			res = NetworkUtil.get(uri.toString(), null);
		} catch (Exception e) {
			e.printStackTrace();
			if (!praise) {
				isWPSCard = true;
			}
			return false;
		}

		// A praise response is never read; only a fetch turns the JSON object into extras.
		if (!praise) {
			PerfLogger.mark();

			ArrayList<Params.Extras> parsed = new ArrayList<Params.Extras>();
			// If present, the sid field becomes the card id, which wpsApi later sends.
			String sid = null;
			try {
				JsonParser parser = new JsonParser();
				JsonElement element = parser.parse(res);
				JsonObject object = element.getAsJsonObject();
				Set<Map.Entry<String, JsonElement>> set = object.entrySet();
				for (Map.Entry<String, JsonElement> entry : set) {
					// A null, object or array field is no text the card shows: it is left out.
					if (!entry.getValue().isJsonPrimitive()) {
						continue;
					}
					Params.Extras e = new Extras();
					e.key = entry.getKey();
					e.value = entry.getValue().getAsString();
					parsed.add(e);
					if ("sid".equals(e.key)) {
						sid = e.value;
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				isWPSCard = true;
				return false;
			}
			// Extras are replaced only after the whole body parsed, so a failed parse keeps the
			// old ones; a success drops every earlier extra, sentencetype included.
			extras = parsed;
			if (sid != null) {
				id = sid;
			}
		}
		return true;
	}

	private void wpsApi(boolean praise) {
		// The base URL resource depends on whether the channel starts with "cn".
		int res = OfficeApp.getInstance().getChannel().startsWith("cn") ? R.string.public_infoflow_url_cn : R.string.public_infoflow_url_en;
		Uri.Builder uri = Uri.parse(OfficeApp.getInstance().getString(res)).buildUpon();
		uri.appendPath(WPS_API);
		try {
			if (praise) {
				// A praise posts the card id as a form body and ignores the reply.
				NetworkUtil.post(uri.toString(), "id=" + id, null);
			} else {
				// A fetch sends the id as a query parameter and appends the reply text, as a
				// praise extra, to whatever extras the card already holds.
				uri.appendQueryParameter("id", id);
				String praiseText = NetworkUtil.get(uri.toString(), null);
				Extras praiseExtras = new Extras();
				praiseExtras.key = "praise";
				praiseExtras.value = praiseText;
				extras.add(praiseExtras);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isWpsCard() {
		return isWPSCard;
	}

	@Override
	public Params load() {
		return super.load();
	}

	@Override
	public void onShowGa() {
		ClickStats.report(cardType, isWPSCard ? "wps" : "ciba");
	}

	public void praise() {
		if (isWPSCard) {
			wpsApi(true);
		} else {
			cibaApi(true);
		}
	}

	public void request() {
		if (isWPSCard) {
			wpsApi(false);
		} else {
			// Falls back only when cibaApi fails, and by then cibaApi has set isWPSCard, so later
			// requests go straight to wpsApi.
			if (!cibaApi(false)) {
				wpsApi(false);
			}
		}

		// The card is bound even when both sources failed.
		if (mCard != null) {
			mCard.bindOnMainThread(this);
		}
	}

	@Override
	public void run() {
		request();
	}
}
