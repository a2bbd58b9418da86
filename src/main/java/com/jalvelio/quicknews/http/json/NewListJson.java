/*
 * Parses a news list response into NewsItem objects through one shared instance. parseList reads
 * data.<id> as an array and, for each entry, chooses between the plain mapping in parseItem and a
 * multi-image mapping built from the imgextra array. Entries with exactly two extras become
 * three-image items for NewItemView.bindImageItem. The latest list is also held in the public res
 * field.
 */
package com.jalvelio.quicknews.http.json;

import android.content.Context;

import com.jalvelio.home.NewsTag;
import com.jalvelio.home.NewsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewListJson extends JsonPacket {

	
	public List<NewsItem> res;

	public NewListJson(Context context) {
		super(context);
	}

	private static Context appContext;

	public static NewListJson getInstance(Context context) {
		appContext=context;
		// The holder creates the instance on first use, with the Context given in that first call;
		// later contexts update appContext but not the instance.
		return InstanceHolder.instance;
	}

	// 单例模式
	static class InstanceHolder {
		private static final NewListJson instance = new NewListJson(appContext);
	}

	/**
	 * 網絡新聞列表
	 * 
	 * @param input
	 *            網絡返回的字元串
	 */
	public List<NewsItem> parseList(String input, String id) {
		
		// res is replaced at the start of every call, so a list returned earlier is not changed;
		// null or empty input still returns null and leaves res empty.
		res = new ArrayList<NewsItem>();

		try {
			if (input == null || input.equals("")) {
				return null;
			}
			JSONObject all = new JSONObject(input);
			JSONArray array = all.getJSONObject("data").getJSONArray(id);

			for (int i = 0; i < array.length(); i++) {
				NewsItem item = new NewsItem();

				JSONObject obj = array.getJSONObject(i);
				// optString gives "" when imgextra is absent, so the contains test below never
				// sees null.
				String img = obj.optString("imgextra");

				// The test looks for "imgsrc" in the array's string form, so an imgextra whose
				// entries carry no imgsrc key is treated as a plain item.
				if (!obj.has("imgextra") || !img.contains("imgsrc")) {
					item = parseItem(obj);

				} else {
					item.setTitle(getStringOrEmpty("title", obj));
					item.setNewsId(getStringOrEmpty("docid", obj));
					item.setTimestamp(getIntOrDefault("timestamp", obj));
					item.setUrl(getStringOrEmpty("bigImgsrc", obj));
					JSONArray extras = obj.getJSONArray("imgextra");

					List<String> imgs = parseImageUrls(extras);

					if (imgs.size() == 2) {
						NewsTag tag = new NewsTag();

						// The entry's own imgsrc becomes the third URL, so bindImageItem can read
						// indices 0 to 2; for example, extras a and b give [a, b, imgsrc].
						imgs.add(getStringOrEmpty("imgsrc", obj));
						tag.setTags(imgs);
						item.setTag(tag);
						item.setImageUrl(getStringOrEmpty("imgsrc", obj));
						item.setLink(getStringOrEmpty("link", obj));
					} else {
						item.setSummary(getStringOrEmpty("digest", obj));
						item.setSourceName(getStringOrEmpty("ptime", obj));
						item.setPublishTime(getStringOrEmpty("source", obj));
						item.setImageUrl(getStringOrEmpty("imgsrc", obj));
						item.setLink(getStringOrEmpty("link", obj));
						
					}

				}
				res.add(item);

			}

		} catch (Exception e) {
			// A failure partway through is only logged; items added before it stay in res and are
			// returned.
			e.printStackTrace();
		}

		return res;
	}

	
	/**
	 * Returns the last element of the array, or null when the array is empty; an element that
	 * cannot be read as an object is logged and the previous one is kept.
	 */
	public JSONObject getLastObject(JSONArray array) {
		JSONObject obj = null;
		for (int k = 0; k < array.length(); k++) {
			try {
				obj = array.getJSONObject(k);
			} catch (JSONException e) {
			
				e.printStackTrace();
			}

		}
		return obj;
	}

	
	
	public List<String> parseImageUrls(JSONArray array) throws Exception {
		List<String> tags = new ArrayList<String>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject objImg = array.getJSONObject(i);
			String imgUrl = getStringOrEmpty("imgsrc", objImg);
			tags.add(imgUrl);
		}

		return tags;
	}

	public NewsItem parseItem(JSONObject obj) throws Exception {
		String id = getStringOrEmpty("docid", obj);
		String title = getStringOrEmpty("title", obj);
		String digest = getStringOrEmpty("digest", obj);
		String imageUrl = getStringOrEmpty("imgsrc", obj);
		String source = getStringOrEmpty("source", obj);
		String ptime = getStringOrEmpty("ptime", obj);
		String tname = getStringOrEmpty("TAG", obj);
		String link = getStringOrEmpty("link", obj);
		// timestamp is -1 when it is absent.
		int timestamp = getIntOrDefault("timestamp", obj);
		String bigImage = getStringOrEmpty("bigImgsrc", obj);
		NewsItem item = new NewsItem();
		item.setSummary(digest);
		item.setNewsId(id);
		item.setImageUrl(imageUrl);
		item.setTitle(title);
		item.setSourceName(ptime);
		item.setPublishTime(source);
		item.setAuthor(tname);
		item.setLink(link);
		item.setTimestamp(timestamp);
		item.setUrl(bigImage);

		return item;
	}

	/**
	 * Same mapping as parseItem, but without link, timestamp and big image URL.
	 */
	public NewsItem parseSimpleItem(JSONObject obj) throws Exception {
		String id = getStringOrEmpty("docid", obj);
		String title = getStringOrEmpty("title", obj);
		String digest = getStringOrEmpty("digest", obj);
		String imageUrl = getStringOrEmpty("imgsrc", obj);
		String source = getStringOrEmpty("source", obj);
		String ptime = getStringOrEmpty("ptime", obj);
		String tname = getStringOrEmpty("TAG", obj);

		NewsItem item = new NewsItem();
		item.setSummary(digest);
		item.setNewsId(id);
		item.setImageUrl(imageUrl);
		item.setTitle(title);
		item.setSourceName(ptime);
		item.setPublishTime(source);
		item.setAuthor(tname);

		return item;
	}
}
