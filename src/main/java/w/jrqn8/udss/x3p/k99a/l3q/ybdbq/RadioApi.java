/*
 * Builds request URLs for a radio backend's api.php methods, fetches each as text through
 * HttpClient.getText, and hands the body to a ResultParser method that turns it into an
 * ApiResponse. Typed fetches (UI config, radios, themes) share fetchTyped and pass a Gson
 * TypeToken type, so the generic item type survives erasure. Cover art is found in a chain:
 * findArtwork tries an iTunes search, then falls back to searchArtwork's Last.fm track searches,
 * and each Last.fm hit goes through extractArtworkUrl, which may scrape a page for an image. Most
 * methods catch any exception, print it and return null, so callers must treat null as failure;
 * extractArtworkUrl instead returns its input.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.content.Context;
import android.text.TextUtils;

import appone.emisoras.de.radio.de.puertorico.model.RadioModel;
import appone.emisoras.de.radio.de.puertorico.model.ThemeModel;
import appone.emisoras.de.radio.de.puertorico.model.UIConfigModel;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RadioApi {
	public static ApiResponse<Object> fetchResponse(String url) {
		try {
			String json = HttpClient.getText(url, "");
			return ResultParser.parseRadios(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads a bundled asset with the platform default charset; type must describe the whole
	 * ApiResponse of T, not just T.
	 */
	public static <T> ApiResponse<T> loadAssetResponse(Context context, String fileName, Type type) {
		try {
			InputStream is = context.getAssets().open(fileName);
			InputStreamReader reader = new InputStreamReader(is);
			return ResultParser.parseJson(reader, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static ApiResponse<UIConfigModel> fetchUiConfig(String baseUrl, String apiKey) {
		try {
			// With base B and key K this yields B/api/api.php?method=getRemoteConfigs&api_key=K.
			String url = baseUrl + String.format("/api/api.php?method=%1$s", "getRemoteConfigs") + "&api_key=" + apiKey;
			// The exact "&api_key=" plus key substring is swapped for asterisks, so the key itself
			// never reaches the log line.
			DebugLog.log("DCM", "==========>getUIConfigModel=" + url.replace("&api_key=" + apiKey, "&api_key=***"));
			// The anonymous TypeToken subclass records the full ApiResponse of UIConfigModel type,
			// which a plain class literal would lose to erasure.
			Type type = new TypeToken<ApiResponse<UIConfigModel>>(){}.getType();
			return fetchTyped(url, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static ApiResponse<Object> fetchTopRadios(String url) {
		try {
			String json = HttpClient.getText(url, "");
			System.out.println("call getTopRadioList-" + url + "," + json);
			// Same fetch as fetchResponse, but the body is parsed with parseCategories.
			return ResultParser.parseCategories(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String findArtwork(String title, String artistName, String lastFmApiKey) {
		try {
			StringBuilder str = new StringBuilder();
			
			// Artist comes first with a hyphen after it; if both parts are empty the search still
			// runs with an empty term.
			if (!TextUtils.isEmpty(artistName)) {
				str.append(artistName);
				str.append("-");
			}
			if (!TextUtils.isEmpty(title)) {
				str.append(title);
			}
			
			// Runs of whitespace become single hyphens, so artist "The Band" and title "Some Song"
			// give "The-Band-Some-Song" before URL encoding; limit=1 asks for one song at most.
			str = new StringBuilder(str.toString().replaceAll("\\s+", "-"));
			//fetch image iTunes
			String iTunesSearchUrl = String.format("https://itunes.apple.com/search?term=%1$s&entity=song&limit=1", URLEncoder.encode(str.toString()));

			String json = HttpClient.getText(iTunesSearchUrl, "");
			String url = ResultParser.parseArtwork(json);

			// A null or empty iTunes result falls back to Last.fm with the original, unhyphenated
			// title and artist; an exception here returns null without that fallback.
			if (!TextUtils.isEmpty(url)) {
				return url;
			} else {
				return searchArtwork(title, artistName, lastFmApiKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Optional parameters are appended only when set: offset when 0 or more, limit and genre_id
	 * when above 0, is_feature=1 when true, q when non-empty. Offset 0, limit 20, genre -1 gives
	 * "...&api_key=K&offset=0&limit=20".
	 */
	public static ApiResponse<RadioModel> fetchRadios(String baseUrl, String apiKey, long genreId, String query, int offset, int limit, boolean isFeatured) {
		try {
			StringBuilder sb = new StringBuilder(baseUrl);
			sb.append(String.format("/api/api.php?method=%1$s", "getRadios"));
			sb.append("&api_key=");
			sb.append(apiKey);

			if (offset >= 0) {
				sb.append("&offset=");
				sb.append(offset);
			}
			if (limit > 0) {
				sb.append("&limit=");
				sb.append(limit);
			}
			if (genreId > 0) {
				sb.append("&genre_id=");
				sb.append(genreId);
			}
			if (isFeatured) {
				sb.append("&is_feature=1");
			}

			if (!TextUtils.isEmpty(query)) {
				sb.append("&q=");
				// Encoding keeps spaces and ampersands in the query from splitting parameters;
				// form encoding turns a space into a plus sign.
				sb.append(URLEncoder.encode(query));
			}

			String url = sb.toString();
			DebugLog.log("DCM", "==========>getListRadioModel=" + url.replace("&api_key=" + apiKey, "&api_key=***"));
			Type type = new TypeToken<ApiResponse<RadioModel>>(){}.getType();
			return fetchTyped(url, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Shared by the typed fetchers; nothing checks T against type, so the caller's TypeToken alone
	 * decides what Gson builds.
	 */
	public static <T> ApiResponse<T> fetchTyped(String url, Type type) {
		try {
			String json = HttpClient.getText(url, "");
			return ResultParser.parseJson(new StringReader(json), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same optional-parameter rules as fetchRadios, with app_type added only when appType is above
	 * 0.
	 */
	public static ApiResponse<ThemeModel> fetchThemes(String baseUrl, String apiKey, int offset, int limit, int appType) {
		try {
			StringBuilder sb = new StringBuilder(baseUrl);
			sb.append(String.format("/api/api.php?method=%1$s", "getThemes"));
			sb.append("&api_key=");
			sb.append(apiKey);

			if (offset >= 0) {
				sb.append("&offset=");
				sb.append(offset);
			}
			if (limit > 0) {
				sb.append("&limit=");
				sb.append(limit);
			}			
			if (appType > 0) {
				sb.append("&app_type=");
				sb.append(appType);
			}

			String url = sb.toString();
			DebugLog.log("DCM", "==========>getListThemes=" + url.replace("&api_key=" + apiKey, "&api_key=***"));
			Type type = new TypeToken<ApiResponse<ThemeModel>>(){}.getType();
			return fetchTyped(url, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Lookups run in this order: track plus artist, then artist alone (both only when an artist is
	 * given), then track alone. The first non-empty image wins. An empty track name returns null
	 * before any request is made.
	 */
	public static String searchArtwork(String trackName, String artistName, String lastFmApiKey) {
		// %1$s takes the URL-encoded search text and %2$s the API key; limit=1 asks for a single
		// match.
		String lastFmUrl = "http://ws.audioscrobbler.com/2.0/?method=track.search&track=%1$s&api_key=%2$s&format=json&limit=1";
		try {
			if (TextUtils.isEmpty(trackName)) {
				return null;
			}
			
			//search both artist and track
			if (!TextUtils.isEmpty(artistName)) {
				// Track and artist are joined with a space into one search term.
				String url = String.format(lastFmUrl, URLEncoder.encode(trackName + " " + artistName), lastFmApiKey);
				url = ResultParser.parseTrackImage(HttpClient.getText(url, ""));
				if (!TextUtils.isEmpty(url)) {
					return extractArtworkUrl(url);
				}
			}

			// url first holds the request address, then the parsed image address; it stays null
			// when no artist is given, so the check below is skipped.
			String url = null;
			if (!TextUtils.isEmpty(artistName)) {
				url = String.format(lastFmUrl, URLEncoder.encode(artistName), lastFmApiKey);
				url = ResultParser.parseTrackImage(HttpClient.getText(url, ""));
			}
			if (!TextUtils.isEmpty(url)) {
				return extractArtworkUrl(url);
			}
			
			// Last attempt searches by track name alone.
			url = String.format(lastFmUrl, URLEncoder.encode(trackName), lastFmApiKey);
			url = ResultParser.parseTrackImage(HttpClient.getText(url, ""));
			if (!TextUtils.isEmpty(url)) {
				return extractArtworkUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String extractArtworkUrl(String url) {
		//use html selector
		try {
			if (url.startsWith("https://www.last.fm") && !url.toLowerCase().endsWith(".png") && !url.toLowerCase().endsWith(".jpg")) {
				Element doc = Jsoup.connect(url).get();
				if (doc != null) {
					ArrayList<Element>list = doc.getElementsByClass(" js-video-preview-playlink video-preview-playlink");
					if (list != null && list.size() > 0) {
						for (Element item: list) {
							ArrayList<Element>list2 = item.getElementsByClass("video-preview");
							if (list2 != null && list2.size() > 0) {
								for (Element item2: list2) {
									Elements list3 = item2.getElementsByTag("img");
									if (list3 != null && list3.size() > 0) {
										Element item3 = list3.first();
										// The first image found wins and ends the scan at once.
										return item3.attr("src");
									}
								}
							}
						}
					}
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	public static ApiResponse<Object> fetchResponseCopy(String url) {
		try {
			String json = HttpClient.getText(url, "");

			// Parsed with parseGenres, then wrapped in a new ApiResponse.
			ApiResponse<Object> response = ResultParser.parseGenres(json);
			// Only pages, total and the items are copied into the new response, so adding or
			// removing entries in it leaves the parser's list untouched.
			ApiResponse<Object> clone = new ApiResponse<>();
			clone.setPages(response.getPages());
			clone.setTotal(response.getTotal());
			clone.setData(new ArrayList(response.getItems())); // new list, same objects
			return clone;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static ApiResponse<ThemeModel> fetchDefaultThemes(String baseUrl, String apiKey) {
		// Offset and limit of -1 drop both parameters; appType 1 adds "&app_type=1".
		return fetchThemes(baseUrl, apiKey, -1, -1, 1);
	}
	
	public static ApiResponse<RadioModel> fetchRadiosPage(String baseUrl, String apiKey, int offset, int limit) {
		// Genre -1, a null query and false drop those filters, leaving only paging.
		return fetchRadios(baseUrl, apiKey, -1L, null, offset, limit, false);
	}
}
