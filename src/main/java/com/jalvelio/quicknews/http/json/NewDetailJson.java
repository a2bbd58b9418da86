/*
 * Turns a detail response into one ArticleInfo through a lazily created shared instance.
 * loadDetail finds the article object under the id key, and parseDetail copies its string fields,
 * the first video entry and the img array into an ArticleInfo. The result is also kept in the
 * public detail field.
 */
package com.jalvelio.quicknews.http.json;

import android.content.Context;

import com.jalvelio.home.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewDetailJson extends JsonPacket {

	public ArticleInfo detail;

	public NewDetailJson(Context context) {
		super(context);
	}

	public static NewDetailJson instance;

	/**
	 * The first Context passed is kept; later calls return the same object whatever context they
	 * pass.
	 */
	public static NewDetailJson getInstance(Context context) {
		if (instance == null) {
			instance = new NewDetailJson(context);
		}
		return instance;
	}

	public ArticleInfo loadDetail(String input, String id) {
		try {
			// Null or empty input returns null, and so does a parse failure below.
			if (input == null || input.equals("")) {
				return null;
			}

			JSONObject all = new JSONObject(input);
			// The article sits under a top-level key equal to its id; a missing key throws and
			// gives null.
			JSONObject result = all.getJSONObject(id);
			detail = parseDetail(result);

		} catch (Exception e) {
			// 解析失败时返回null，不返回上次的结果
			detail = null;
		} finally {
			
			// Runs on every path, including the early null return.
			System.gc();
		}

		return detail;
	}

	public List<String> parseImages(JSONArray array) throws Exception {
		List<String> tags = new ArrayList<String>();

		for (int i = 0; i < array.length(); i++) {
			JSONObject objImg = array.getJSONObject(i);
			// A missing src adds "", so the list keeps one entry per array element.
			String imgUrl = getStringOrEmpty("src", objImg);
			tags.add(imgUrl);
		}

		return tags;
	}

	public ArticleInfo parseDetail(JSONObject obj) throws Exception {
		String docId = getStringOrEmpty("docid", obj);
		String title = getStringOrEmpty("title", obj);
		String source = getStringOrEmpty("source", obj);
		String ptime = getStringOrEmpty("ptime", obj);
		String body = getStringOrEmpty("body", obj);
		String coverUrl = "";
		String videoUrl = "";
		if(obj.has("video")){
			JSONArray videoArray = obj.getJSONArray("video");
			
			// Only the first video entry is read; an empty array throws here, so loadDetail
			// returns null.
			JSONObject videoObj=videoArray.getJSONObject(0);
			videoUrl=getStringOrEmpty("url_mp4", videoObj);
			coverUrl = getStringOrEmpty("cover", videoObj);
			
		}
		
		// img is required: without it getJSONArray throws and the whole detail parse fails.
		JSONArray array = obj.getJSONArray("img");
		List<String> images = parseImages(array);

		ArticleInfo detail = new ArticleInfo();
		detail.setTitle(docId);
		detail.setTags(images);
		detail.setCategory(ptime);

		detail.setSource(source);
		detail.setAuthor(title);
		detail.setDate(body);
		
		
		
		detail.setLink(videoUrl);
		detail.setImageUrl(coverUrl);
		return detail;
	}

}
