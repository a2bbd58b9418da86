/*
 * Checks, under Robolectric, how NewListJson.parseList turns a channel's news list into NewsItem
 * objects and how NewDetailJson.loadDetail turns one article's JSON into an ArticleInfo. Both
 * parsers are built with the test Application as their context. The list test reads one shared
 * three-item fixture, and each test also pins what comes back for empty, null or incomplete input.
 */
package com.jalvelio.quicknews.http.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvelio.home.ArticleInfo;
import com.jalvelio.home.NewsItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The runner provides RuntimeEnvironment.getApplication(), the context both parsers are built
 * with.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParsersTest {

	/**
	 * Three items under channel "5100": "a" carries every field, "b" has two imgextra entries, and
	 * "c" has one imgextra entry and no timestamp.
	 */
	private static final String LIST = "{\"data\":{\"5100\":["
			+ "{\"docid\":\"a\",\"title\":\"Plain\",\"digest\":\"d\",\"imgsrc\":\"http://i/a.png\",\"source\":\"src\","
			+ "\"ptime\":\"2026-01-01\",\"TAG\":\"t\",\"link\":\"http://l/a\",\"timestamp\":100,\"bigImgsrc\":\"http://b/a.png\"},"
			+ "{\"docid\":\"b\",\"title\":\"Group\",\"imgsrc\":\"http://i/b.png\",\"link\":\"http://l/b\",\"timestamp\":90,"
			+ "\"bigImgsrc\":\"http://b/b.png\",\"imgextra\":[{\"imgsrc\":\"http://x/1.png\"},{\"imgsrc\":\"http://x/2.png\"}]},"
			+ "{\"docid\":\"c\",\"title\":\"One extra\",\"digest\":\"dc\",\"imgsrc\":\"http://i/c.png\",\"source\":\"sc\","
			+ "\"ptime\":\"pc\",\"link\":\"http://l/c\",\"imgextra\":[{\"imgsrc\":\"http://x/3.png\"}]}]}}";

	@Test
	public void parseListReadsPlainGroupAndOtherItems() {
		List<NewsItem> items = NewListJson.getInstance(RuntimeEnvironment.getApplication()).parseList(LIST, "5100");
		assertEquals(3, items.size());

		NewsItem plain = items.get(0);
		assertEquals("Plain", plain.getTitle());
		assertEquals("http://l/a", plain.getLink());
		// getUrl comes from bigImgsrc and getImageUrl from imgsrc.
		assertEquals("http://b/a.png", plain.getUrl());
		assertEquals("http://i/a.png", plain.getImageUrl());
		assertEquals(100, plain.getTimestamp());
		assertNull(plain.getTag());

		NewsItem group = items.get(1);
		// Group tags list the imgextra sources in order, then the item's own imgsrc last: x/1,
		// x/2, then i/b.
		assertEquals(Arrays.asList("http://x/1.png", "http://x/2.png", "http://i/b.png"), group.getTag().getTags());
		assertEquals("http://l/b", group.getLink());
		assertEquals(90, group.getTimestamp());

		NewsItem other = items.get(2);
		// A single imgextra entry yields no tag, unlike item "b" with two.
		assertNull(other.getTag());
		assertEquals("pc", other.getSourceName());
		assertEquals("sc", other.getPublishTime());
		// Item "c" has no timestamp field, so it reads as -1.
		assertEquals(-1, other.getTimestamp());
	}

	@Test
	public void parseListEmptyInputAndMissingChannel() {
		NewListJson parser = NewListJson.getInstance(RuntimeEnvironment.getApplication());
		// Empty or null input gives null, but a channel key absent from the data gives an empty
		// list.
		assertNull(parser.parseList("", "5100"));
		assertNull(parser.parseList(null, "5100"));
		assertTrue(parser.parseList(LIST, "7").isEmpty());
	}

	@Test
	public void loadDetailParsesAndGivesNullOnFailure() {
		NewDetailJson parser = new NewDetailJson(RuntimeEnvironment.getApplication());
		// The article sits under its docid key, with img and video arrays.
		String good = "{\"d1\":{\"docid\":\"d1\",\"title\":\"T\",\"source\":\"S\",\"ptime\":\"P\",\"body\":\"<p>B</p>\","
				+ "\"img\":[{\"src\":\"http://i/1.png\"}],\"video\":[{\"url_mp4\":\"http://v/1.mp4\",\"cover\":\"http://c/1.png\"}]}}";
		ArticleInfo detail = parser.loadDetail(good, "d1");
		assertEquals("d1", detail.getTitle());
		assertEquals("T", detail.getAuthor());
		assertEquals("<p>B</p>", detail.getDate());
		// Link and image URL come from the first video's url_mp4 and cover, and tags come from the
		// img sources.
		assertEquals("http://v/1.mp4", detail.getLink());
		assertEquals("http://c/1.png", detail.getImageUrl());
		assertEquals(Arrays.asList("http://i/1.png"), detail.getTags());

		// An entry holding only docid yields null, as does empty input.
		assertNull(parser.loadDetail("{\"d2\":{\"docid\":\"d2\"}}", "d2"));
		assertNull(parser.loadDetail("", "d1"));
	}
}
