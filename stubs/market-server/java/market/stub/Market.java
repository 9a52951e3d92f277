package market.stub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import market.stub.MarketServer.Request;

/**
 * Stand-in for the app-market server: its data and the answer of every endpoint the client
 * calls ({@link MarketServer} does the HTTP). Answers are computed from the seed (apps,
 * categories, columns, banners, topics, comments, gifts, keywords, pushes, the market's own
 * release) and from the run-time tables that the client's calls fill. Logical failures are
 * ordinary replies with the failure shape the client reads. Calls are serialised on {@link #db}.
 */
class Market {

	static final String DOWNLOAD = "/appmarket/download/";
	static final long DAY = 24L * 3600 * 1000;
	/** Search and favourites: page 1 holds 50 rows, later pages pageSize rows after those. */
	static final int FIRST_PAGE = 50;
	/** Start of the relative picture paths (gifts, tab icons): the client always puts SAVEPATH before them. */
	static final String RELATIVE = "/";

	final JSONObject db;
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Map<String, JSONObject> columns = new LinkedHashMap<String, JSONObject>();
	private final Random random = new Random();
	private int sequence;
	private String base;

	Market(JSONObject seed) {
		db = seed;
		long now = System.currentTimeMillis();
		for (String name : new String[] { "apps", "topics", "comments" }) {
			JSONArray rows = table(name);
			for (int i = 0; i < rows.size(); i++) {
				JSONObject row = rows.getJSONObject(i);
				row.put("time", now - row.getIntValue("age") * DAY - i * 60000L);
				if (!row.containsKey("id")) {
					row.put("id", next("c"));
				}
			}
		}
		indexColumns(table("columns"), "", null);
	}

	private void indexColumns(JSONArray nodes, String parentId, String kind) {
		for (int i = 0; i < nodes.size(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			node.put("parentId", parentId);
			node.put("sortId", String.valueOf(i + 1));
			if (!node.containsKey("kind") && kind != null) {
				node.put("kind", kind);
			}
			columns.put(node.getString("id"), node);
			if (node.containsKey("columns")) {
				indexColumns(node.getJSONArray("columns"), node.getString("id"), node.getString("kind"));
			}
		}
	}

	Object answer(String path, Request req) {
		base = req.base;
		if (path.equals("/clients.do")) {
			return req.remote;
		}
		if (path.equals("/appmarket_client/client/changePassword.action")) {
			return changePassword(req);
		}
		if (!path.startsWith("/appmarket/")) {
			return null;
		}
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".action", "");
		switch (name) {
		// catalogue
		case "oneMenuProductGetBoutiqueProduct": return columnList(req, "RECOMMEND", null, 1);
		case "oneMenuProductGetBoutiqueProductPage": return columnList(req, "RECOMMEND", null, 0);
		case "oneMenuProductGetApplicationNewest": return columnList(req, "NEW", "APP", 2);
		case "oneMenuProductGetApplicationNewestPage": return columnList(req, "NEW", "APP", 0);
		case "oneMenuProductGetGameNewProduct": return columnList(req, "NEW", "GAME", 3);
		case "oneMenuProductGetGameNewProductPage": return columnList(req, "NEW", "GAME", 0);
		case "oneMenuProductGetGameRankingDetail": return columnList(req, "RANKING", null, 0);
		case "oneMenuProductGetProductAD": return columnList(req, "CUSTOM", null, 0);
		case "oneMenuProductGetCategory": return categories(req);
		case "oneMenuProductGetCategoryDetail": return categoryApps(req);
		case "oneMenuProductGetTopics": return topics(req);
		case "oneMenuProductGetTopicsDetails": return topicApps(req, true);
		case "oneMenuProductGetTopicsDetailsPage": return topicApps(req, false);
		case "userBehaviorStatisticGetYouLike": return youLike(req);
		case "getAllColumnByChannelCode": return ok(channelBeans(table("columns")));
		// details, comments, search
		case "productDetailGetProduct": return details(req);
		case "productDetailGetProductIntroduction": return introduction(req);
		case "productDetailGetProductComment": return comments(req, true);
		case "productDetailGetProductCommentPage": return comments(req, false);
		case "submitIssueEvaluate": return addComment(req);
		case "searchInterfaceRecommend": return searchRecommend(req);
		case "getSearchKeyList": return search(req);
		// downloads, updates
		case "userBehaviorStatisticGetBehavior": return downloadEvent(req);
		case "userBehaviorStatisticGetDownHistory": return downloadHistory(req);
		case "getAppUpdateStars": return installedApps(req);
		case "getAppUpdateStarsList": return updateList(req);
		case "getVersionUpdateStars": return release(req);
		case "getVersion": return splash(req);
		// account
		case "useLogin": return login(req);
		case "login": return oauthLogin(req);
		case "useRegester": return register(req);
		case "getCaptchaCode": return captcha(req);
		case "changePassword": return resetPassword(req);
		case "updateUsername": return nickName(req);
		case "upload": return headImage(req);
		// points, gifts, addresses
		case "getMemberPoints": return memberPoints(req);
		case "getProductList": return gifts(req);
		case "getProductDetail": return gift(req);
		case "exchange": return exchange(req);
		case "getPointDownloadList": return pointApps(req);
		case "addPoints": return addPoints(req);
		case "getPointLogList": return pointLog(req, "user.id", true);
		case "getProductExchangedLog": return pointLog(req, "memberId", false);
		case "getUserDeliveryAddress": return addresses(req);
		case "getDeliveryAddressInfo": return address(req);
		case "saveUserDeliveryAddress": return saveAddress(req);
		case "deleteDeliveryAddress": return deleteAddress(req);
		case "getUserDefaultDeliveryAddress": return defaultAddress(req);
		// favourites
		case "selectLikeDownload": return favourites(req);
		case "collectionCancel": return favourite(req, "cancel");
		case "collectionAdd": return favourite(req, "add");
		case "collectionIsExist": return favourite(req, "check");
		// push
		case "msgPush": return push(req);
		case "msgPushReport": return pushReport(req);
		case "apkPush": return apkPush(req);
		case "apkPushReport": return apkPushReport(req);
		case "apkPushIsExist": return apkPushExists(req);
		// statistics, feedback
		case "userBehaviorStatisticGetClientActive": return clientActive(req);
		case "equipmentTotal": return device(req);
		case "userBehaviorStatisticGetUserBehavior": return behaviour(req);
		case "userBehaviorStatisticUserFeedback": return feedback(req);
		default: return null;
		}
	}

	// ---------------------------------------------------------------- catalogue

	/**
	 * Lists of a column. shape 0: bare array of one page; 1: page 1 with banners (listAD1) and
	 * grid banners (listAD2); 2: page 1 with banners only; 3: page 1 with featured apps as listAD1.
	 * An unknown or empty columnId falls back on the first column of the content type (rankings:
	 * most downloaded of all kinds; a banner's app collection: none).
	 */
	private JSONObject columnList(Request req, String type, String kind, int shape) {
		JSONObject column = columns.get(req.get("columnId"));
		if (column == null) {
			column = new JSONObject();
			column.put("contentType", type.equals("RANKING") ? "RANKING_HOT" : type);
			for (JSONObject node : columns.values()) {
				if (type.equals(node.getString("contentType")) && !type.equals("RANKING") && !type.equals("CUSTOM")
						&& (kind == null || kind.equals(node.getString("kind")))) {
					column = node;
					break;
				}
			}
			if (kind != null && !column.containsKey("kind")) {
				column.put("kind", kind);
			}
		}
		JSONArray page = appBeans(page(columnApps(column), req));
		if (shape == 0) {
			return ok(page);
		}
		JSONObject result = new JSONObject();
		result.put("listProduct", page);
		if (shape == 3) {
			List<JSONObject> featured = new ArrayList<JSONObject>();
			for (JSONObject app : appsOfKind(column.getString("kind"))) {
				if (app.getBooleanValue("featured")) {
					featured.add(app);
				}
			}
			result.put("listAD1", appBeans(featured));
		} else {
			result.put("listAD1", banners(column, "listAD1"));
		}
		if (shape == 1) {
			result.put("listAD2", banners(column, "listAD2"));
		}
		return ok(result);
	}

	private List<JSONObject> columnApps(JSONObject column) {
		if (column.containsKey("apps")) {
			return appsById(column.getJSONArray("apps"));
		}
		String type = column.getString("contentType");
		List<JSONObject> apps = appsOfKind(column.getString("kind"));
		if ("NEW".equals(type)) {
			sort(apps, "new");
		} else if ("RANKING_SOARING".equals(type)) {
			sort(apps, "soaring");
		} else if ("RANKING_GOOD".equals(type)) {
			sort(apps, "good");
		} else if (type == null || type.startsWith("RANKING")) {
			sort(apps, "hot");
		} else if ("CUSTOM".equals(type)) {
			apps.clear();
		}
		return apps;
	}

	private JSONArray banners(JSONObject column, String slot) {
		JSONArray beans = new JSONArray();
		for (JSONObject banner : where("banners", "columnId", column.getString("id"), "slot", slot)) {
			JSONObject bean = new JSONObject();
			bean.put("name", banner.getString("name"));
			bean.put("imageUrl", url("banner/" + banner.getString("id") + ".png"));
			bean.put("activityName", banner.getString("activityName"));
			bean.put("redirectId", banner.getString("redirectId"));
			bean.put("advLocation", String.valueOf(beans.size() + 1));
			JSONObject app = find("apps", "id", banner.getString("redirectId"));
			if (app != null) {
				bean.put("appPackage", app.getString("appPackage"));
			}
			beans.add(bean);
		}
		return beans;
	}

	private JSONArray channelBeans(JSONArray nodes) {
		JSONArray beans = new JSONArray();
		for (int i = 0; i < nodes.size(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			JSONObject bean = new JSONObject();
			for (String key : new String[] { "id", "name", "parentId", "sortId", "contentType" }) {
				bean.put(key, node.getString(key));
			}
			bean.put("imageUrl", RELATIVE + "column/" + node.getString("id") + ".png");
			bean.put("onClickImageUrl", RELATIVE + "column/" + node.getString("id") + "_on.png");
			JSONArray children = channelBeans(node.containsKey("columns") ? node.getJSONArray("columns") : new JSONArray());
			bean.put("columns", children);
			bean.put("hasChild", children.isEmpty() ? "0" : "1");
			bean.put("hasAdvertise", where("banners", "columnId", node.getString("id")).isEmpty() ? "0" : "1");
			bean.put("status", "1");
			beans.add(bean);
		}
		return beans;
	}

	private JSONObject categories(Request req) {
		JSONArray beans = new JSONArray();
		for (JSONObject category : where("categories", "parentId", req.get("categoryId"))) {
			Set<String> tags = new LinkedHashSet<String>();
			for (JSONObject app : appsOfCategory(category.getString("id"))) {
				for (String tag : app.getString("tag").split(",")) {
					if (tags.size() < 6) {
						tags.add(tag);
					}
				}
			}
			JSONObject bean = new JSONObject();
			bean.put("id", category.getString("id"));
			bean.put("name", category.getString("name"));
			bean.put("iconUrl", url("category/" + category.getString("id") + ".png"));
			bean.put("typeDesc", tags.isEmpty() ? category.getString("name") : String.join(",", tags));
			beans.add(bean);
		}
		return ok(beans);
	}

	private JSONObject categoryApps(Request req) {
		List<JSONObject> apps = appsOfCategory(req.get("categoryId"));
		sort(apps, "hot");
		return ok(appBeans(page(apps, req)));
	}

	private List<JSONObject> appsOfCategory(String id) {
		List<JSONObject> apps = new ArrayList<JSONObject>();
		for (JSONObject app : rows("apps")) {
			JSONObject category = find("categories", "id", app.getString("categoryId"));
			if (app.getString("categoryId").equals(id) || category != null && category.getString("parentId").equals(id)) {
				apps.add(app);
			}
		}
		return apps;
	}

	/** Topics of a column (all topics when none belongs to it), newest first. */
	private JSONObject topics(Request req) {
		List<JSONObject> topics = where("topics", "columnId", req.get("columnId"));
		if (topics.isEmpty()) {
			topics = rows("topics");
		}
		sort(topics, "new");
		JSONArray beans = new JSONArray();
		for (JSONObject topic : page(topics, req)) {
			beans.add(topicBean(topic));
		}
		return ok(beans);
	}

	private JSONObject topicApps(Request req, boolean first) {
		JSONObject topic = find("topics", "id", req.get("specialTopicId"));
		if (topic == null) {
			return fail("专题不存在");
		}
		JSONArray page = appBeans(page(appsById(topic.getJSONArray("apps")), req));
		if (!first) {
			return ok(page);
		}
		topic.put("viewCount", topic.getIntValue("viewCount") + 1);
		JSONObject result = new JSONObject();
		result.put("listProduct", page);
		result.put("specialTopic", topicBean(topic));
		return ok(result);
	}

	private JSONObject topicBean(JSONObject topic) {
		JSONObject bean = new JSONObject();
		String id = topic.getString("id");
		bean.put("id", id);
		bean.put("name", topic.getString("name"));
		bean.put("description", topic.getString("description"));
		bean.put("createTime", time(topic.getLongValue("time")));
		bean.put("viewCount", topic.getString("viewCount"));
		bean.put("imageUrl", url("topic/" + id + "_logo.png"));
		bean.put("url", url("topic/" + id + ".png"));
		if (topic.containsKey("nickname")) {
			bean.put("nickname", topic.getString("nickname"));
		}
		return bean;
	}

	/** Popular apps this device has not downloaded, its categories first, shuffled. */
	private JSONObject youLike(Request req) {
		Set<String> downloaded = new HashSet<String>();
		final Set<String> liked = new HashSet<String>();
		for (JSONObject event : where("events", "imei", req.get("imei"))) {
			if (event.containsKey("paid")) {
				downloaded.add(event.getString("paid"));
				liked.add(find("apps", "id", event.getString("paid")).getString("categoryId"));
			}
		}
		List<JSONObject> apps = new ArrayList<JSONObject>();
		for (JSONObject app : rows("apps")) {
			if (!downloaded.contains(app.getString("id"))) {
				apps.add(app);
			}
		}
		sort(apps, "hot");
		Collections.sort(apps, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Boolean.compare(liked.contains(b.getString("categoryId")), liked.contains(a.getString("categoryId")));
			}
		});
		apps = new ArrayList<JSONObject>(apps.subList(0, Math.min(12, apps.size())));
		Collections.shuffle(apps, random);
		return ok(appBeans(apps.subList(0, Math.min(8, apps.size()))));
	}

	// ---------------------------------------------------------------- details, comments, search

	private JSONObject product(Request req) {
		JSONObject app = find("apps", "id", req.get("id"));
		if (app == null) {
			app = find("apps", "id", req.get("appId"));
		}
		return app != null ? app : find("apps", "appPackage", req.get("appPackage"));
	}

	private JSONObject details(Request req) {
		JSONObject app = product(req);
		if (app == null) {
			return fail("应用不存在");
		}
		app.put("viewCount", app.getIntValue("viewCount") + 1);
		return ok(appBean(app));
	}

	private JSONObject introduction(Request req) {
		JSONObject app = product(req);
		if (app == null) {
			return fail("应用不存在");
		}
		JSONObject product = new JSONObject();
		for (String key : new String[] { "description", "developers", "editorRemark", "tag" }) {
			product.put(key, app.getString(key));
		}
		List<JSONObject> related = appsOfCategory(app.getString("categoryId"));
		related.remove(app);
		sort(related, "hot");
		JSONArray shots = new JSONArray();
		for (int i = 1; i <= app.getIntValue("screenshots"); i++) {
			JSONObject shot = new JSONObject();
			shot.put("imgUrl", url("shot/" + app.getString("id") + "_" + i + ".png"));
			shots.add(shot);
		}
		JSONObject result = new JSONObject();
		result.put("product", product);
		result.put("listProduct", appBeans(related.subList(0, Math.min(4, related.size()))));
		result.put("listScreenshot", shots);
		return ok(result);
	}

	private JSONObject comments(Request req, boolean first) {
		JSONObject app = product(req);
		if (app == null) {
			return fail("应用不存在");
		}
		List<JSONObject> comments = where("comments", "appId", app.getString("id"));
		sort(comments, "new");
		JSONArray beans = new JSONArray();
		for (JSONObject comment : page(comments, req)) {
			JSONObject bean = new JSONObject();
			for (String key : new String[] { "nickname", "mobileType", "userContent" }) {
				bean.put(key, comment.getString(key));
			}
			bean.put("comStar", comment.getFloatValue("comStar"));
			bean.put("createTime", time(comment.getLongValue("time")));
			bean.put("commentCount", comments.size());
			beans.add(bean);
		}
		if (!first) {
			return ok(beans);
		}
		JSONObject stars = new JSONObject();
		int[] counts = new int[6];
		float sum = 0;
		for (JSONObject comment : comments) {
			float star = comment.getFloatValue("comStar");
			sum += star;
			counts[Math.max(1, Math.min(5, Math.round(star)))]++;
		}
		stars.put("countStar", comments.size());
		stars.put("averScore", comments.isEmpty() ? 0 : Math.round(sum * 10 / comments.size()) / 10f);
		for (int i = 1; i <= 5; i++) {
			stars.put("star" + i, counts[i]);
		}
		JSONObject result = new JSONObject();
		result.put("commentStar", stars);
		result.put("listComment", beans);
		return ok(result);
	}

	private JSONObject addComment(Request req) {
		JSONObject app = find("apps", "id", req.get("comment.baseId"));
		if (app == null || req.get("comment.userContent").isEmpty()) {
			return fail("评论失败");
		}
		JSONObject user = user(req.get("comment.suid"));
		JSONObject comment = new JSONObject();
		comment.put("id", next("c"));
		comment.put("appId", app.getString("id"));
		comment.put("userId", user == null ? "" : user.getString("id"));
		comment.put("nickname", user == null ? "匿名用户" : user.getString("nickName"));
		comment.put("name", req.get("comment.name"));
		comment.put("userContent", req.get("comment.userContent"));
		comment.put("comStar", parseFloat(req.get("comment.comStar")));
		comment.put("mobileType", req.get("comment.mobileType"));
		comment.put("source", req.get("comment.source"));
		comment.put("time", System.currentTimeMillis());
		table("comments").add(comment);
		return ok("评论成功");
	}

	/** Hot words (by searchTimes) and hot apps (by downloads), page N of each, wrapping round. */
	private JSONObject searchRecommend(Request req) {
		List<JSONObject> words = rows("keywords");
		Collections.sort(words, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getIntValue("searchTimes") - a.getIntValue("searchTimes");
			}
		});
		JSONArray keyWords = new JSONArray();
		for (JSONObject word : wrap(words, req.getInt("pageIndex", 1), req.getInt("keyWordsPageSize", 6))) {
			JSONObject bean = new JSONObject();
			bean.put("id", word.getString("id"));
			bean.put("keyWords", word.getString("keyWords"));
			bean.put("searchTimes", word.getIntValue("searchTimes"));
			bean.put("sortId", words.indexOf(word) + 1);
			bean.put("status", "1");
			keyWords.add(bean);
		}
		List<JSONObject> apps = rows("apps");
		sort(apps, "hot");
		JSONArray listApps = new JSONArray();
		for (JSONObject app : wrap(apps, req.getInt("pageIndex", 1), req.getInt("appPageSize", 3))) {
			JSONObject bean = new JSONObject();
			for (String key : new String[] { "id", "appName", "appPackage", "remark" }) {
				bean.put(key, app.getString(key));
			}
			bean.put("imgUrl", url("icon/" + app.getString("id") + ".png"));
			bean.put("fileUrl", url("apk/" + app.getString("id") + ".apk"));
			bean.put("downloadCount", downloads(app));
			bean.put("star", star(app));
			bean.put("size", app.getLongValue("size"));
			bean.put("packageVersionCode", app.getIntValue("packageVersionCode"));
			listApps.add(bean);
		}
		JSONObject result = new JSONObject();
		result.put("keyWords", keyWords);
		result.put("listApps", listApps);
		return ok(result);
	}

	/** accuracySearch: name or package equal to the words; fuzzySearch: words in name, tags or remark. */
	private JSONObject search(Request req) {
		String words = req.get("keyWords").toLowerCase();
		List<JSONObject> accurate = new ArrayList<JSONObject>();
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (!words.isEmpty()) {
			for (JSONObject app : rows("apps")) {
				if (app.getString("appName").toLowerCase().equals(words) || app.getString("appPackage").equals(words)) {
					accurate.add(app);
				} else if ((app.getString("appName") + "," + app.getString("tag") + "," + app.getString("remark")).toLowerCase().contains(words)) {
					found.add(app);
				}
			}
			if (req.getInt("pageIndex", 1) <= 1) {
				JSONObject word = find("keywords", "keyWords", req.get("keyWords"));
				if (word == null) {
					word = new JSONObject();
					word.put("id", next("kw"));
					word.put("keyWords", req.get("keyWords"));
					table("keywords").add(word);
				}
				word.put("searchTimes", word.getIntValue("searchTimes") + 1);
			}
		}
		sort(found, "hot");
		List<JSONObject> all = new ArrayList<JSONObject>(accurate);
		all.addAll(found);
		List<JSONObject> page = pageAfterFirst(all, req);
		JSONArray accuracySearch = new JSONArray();
		JSONArray fuzzySearch = new JSONArray();
		for (JSONObject app : page) {
			(accurate.contains(app) ? accuracySearch : fuzzySearch).add(appBean(app));
		}
		JSONObject result = new JSONObject();
		result.put("accuracySearch", accuracySearch);
		result.put("fuzzySearch", fuzzySearch);
		return ok(result);
	}

	// ---------------------------------------------------------------- downloads, updates

	/** One download statistic (0 click, 1 downloaded, 2 installed, 3 uninstalled). */
	private JSONObject downloadEvent(Request req) {
		JSONObject app = find("apps", "id", req.get("download.paid"));
		if (app == null) {
			app = find("apps", "appPackage", req.get("download.appPackage"));
		}
		JSONObject event = new JSONObject();
		for (String key : new String[] { "imei", "scid", "appPackage", "packageVersion", "packageVersionCode",
				"operateStatus", "ownerId", "marketVersion", "downloadType" }) {
			event.put(key, req.get("download." + key));
		}
		if (app != null) {
			event.put("paid", app.getString("id"));
		}
		event.put("time", System.currentTimeMillis());
		table("events").add(event);
		return ok("");
	}

	/** A user's downloads (clicked or finished), the latest per app, newest first. */
	private JSONObject downloadHistory(Request req) {
		JSONArray beans = new JSONArray();
		Map<String, JSONObject> latest = new LinkedHashMap<String, JSONObject>();
		List<JSONObject> events = rows("events");
		Collections.reverse(events);
		for (JSONObject event : events) {
			String status = event.getString("operateStatus");
			if (event.getString("ownerId").equals(req.get("userId")) && !req.get("userId").isEmpty()
					&& event.containsKey("paid") && ("0".equals(status) || "1".equals(status))
					&& !latest.containsKey(event.getString("paid"))) {
				latest.put(event.getString("paid"), event);
			}
		}
		for (JSONObject event : page(new ArrayList<JSONObject>(latest.values()), req)) {
			JSONObject bean = appBean(find("apps", "id", event.getString("paid")));
			bean.put("opreaTime", event.getString("time"));
			beans.add(bean);
		}
		JSONObject result = new JSONObject();
		result.put("listUserDownHistory", beans);
		return message(true, result, user(req.get("userId")) == null ? "false" : "true");

	}

	/** The installed-app list upload (part "file", JSON, or zipped / gzipped JSON); answers the updates under "data". */
	private JSONObject installedApps(Request req) {
		JSONArray list = null;
		try {
			list = JSON.parseArray(unpack(req.files.get("file")));
		} catch (Exception e) {
			// not JSON: answered below
		}
		if (list == null) {
			return fail("文件无法读取");
		}
		map("installed").put(req.get("imei"), list);
		return updateList(req);
	}

	/** The updates of the device's last upload, under "data" as the upload answers them. */
	private JSONObject updateList(Request req) {
		JSONObject answer = ok(null);
		answer.put("data", updates(req.get("imei")));
		return answer;
	}

	/** Apps of the device's last uploaded list that the market has in a higher version. */
	private JSONArray updates(String imei) {
		JSONArray beans = new JSONArray();
		JSONArray installed = map("installed").getJSONArray(imei);
		if (installed == null) {
			return beans;
		}
		for (int i = 0; i < installed.size(); i++) {
			JSONObject entry = installed.getJSONObject(i);
			JSONObject app = find("apps", "appPackage", entry.getString("name"));
			if (app != null && app.getIntValue("packageVersionCode") > entry.getIntValue("packageVersionCode")) {
				JSONObject bean = new JSONObject();
				for (String key : new String[] { "id", "appPackage", "appName", "packageVersion", "packageVersionCode",
						"size", "updateRemark", "remark" }) {
					bean.put(key, app.getString(key));
				}
				bean.put("fileUrl", url("apk/" + app.getString("id") + ".apk"));
				bean.put("imgUrl", url("icon/" + app.getString("id") + ".png"));
				bean.put("state", 0);
				beans.add(bean);
			}
		}
		return beans;
	}

	/** The market's own update: offered under "data" and "result" when newer than packageVersionCode (none sent: no update). */
	private JSONObject release(Request req) {
		JSONObject release = db.getJSONObject("release");
		if (release.getIntValue("packageVersionCode") <= req.getInt("packageVersionCode", Integer.MAX_VALUE)) {
			return fail("已是最新版本");
		}
		JSONObject bean = new JSONObject();
		for (String key : new String[] { "appName", "appPackage", "packageVersion", "packageVersionCode", "size",
				"updateRemark", "forceUpdate" }) {
			bean.put(key, release.get(key));
		}
		bean.put("id", "market-" + release.getIntValue("packageVersionCode"));
		bean.put("fileUrl", url("apk/market-" + release.getIntValue("packageVersionCode") + ".apk"));
		JSONObject answer = ok(bean);
		answer.put("data", bean);
		return answer;
	}

	/** Size of an APK file served under download/, or -1. */
	long apkSize(String file) {
		String id = file.replace("apk/", "").replace(".apk", "");
		JSONObject app = find("apps", "id", id);
		if (app != null) {
			return app.getLongValue("size");
		}
		JSONObject release = db.getJSONObject("release");
		return id.equals("market-" + release.getIntValue("packageVersionCode")) ? release.getLongValue("size") : -1;
	}

	// ---------------------------------------------------------------- account

	private JSONObject login(Request req) {
		JSONObject user = find("users", "account", req.get("user.account"));
		if (user == null) {
			user = find("users", "mobile", req.get("user.account"));
		}
		if (user == null || !user.getString("pwd").equals(req.get("user.pwd"))) {
			return fail("账号或密码错误");
		}
		startSession(req, user);
		return ok(userBean(user));
	}

	/** Third-party sign-in: finds or creates the user of (type, openId) with a random secret. */
	private JSONObject oauthLogin(Request req) {
		if (req.get("openId").isEmpty() || req.get("type").isEmpty()) {
			return fail("授权信息不完整");
		}
		String account = req.get("type") + "_" + req.get("openId");
		JSONObject user = find("users", "account", account);
		if (user == null) {
			user = newUser(account, "", UUID.randomUUID().toString().replace("-", ""));
			user.put("nickName", req.get("nickName").isEmpty() ? account : req.get("nickName"));
			user.put("oauthType", req.get("type"));
			user.put("oauthOpenId", req.get("openId"));
			if (req.get("imageUrl").startsWith(base + DOWNLOAD)) {
				user.put("imageUrl", req.get("imageUrl").substring((base + DOWNLOAD).length()));
			}
		}
		user.put("oauthAccessToken", req.get("accessToken"));
		user.put("oauthExpiresIn", req.get("expiresIn"));
		startSession(req, user);
		return ok(userBean(user));
	}

	private JSONObject register(Request req) {
		String mobile = req.get("user.mobile");
		if (find("users", "mobile", mobile) != null || find("users", "account", mobile) != null) {
			return fail("用户已存在");
		}
		if (!mobile.matches("\\d{11}") || req.get("user.pwd").isEmpty()) {
			return fail("手机号或密码无效");
		}
		if (!useCaptcha(mobile, "CaptchaRegister", req.get("captchaCode"))) {
			return fail("验证码错误");
		}
		JSONObject user = newUser(mobile, mobile, req.get("user.pwd"));
		int bonus = db.getIntValue("registerPoints");
		if (bonus > 0) {
			addPointLog(user, bonus, "0", "注册奖励", "", "注册", "", "");
		}
		startSession(req, user);
		return ok(userBean(user));
	}

	/** Issues a code (no SMS here: read it with MarketServer.captcha or from the log). */
	private JSONObject captcha(Request req) {
		String mobile = req.get("mobile");
		String type = req.get("captchaType");
		if (mobile.isEmpty() || "CaptchaResetPassword".equals(type) && find("users", "mobile", mobile) == null) {
			return fail("该手机号未注册");
		}
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < req.getInt("length", 4); i++) {
			code.append(random.nextInt(10));
		}
		JSONObject captcha = new JSONObject();
		captcha.put("mobile", mobile);
		captcha.put("captchaType", type);
		captcha.put("code", code.toString());
		captcha.put("expires", System.currentTimeMillis() + req.getInt("validSeconds", 600) * 1000L);
		table("captchas").add(captcha);
		System.out.println("[market stand-in] captcha " + type + " for " + mobile + ": " + code);
		if (!map("sessions").containsKey(req.session)) {

			startSession(req, null);
		}
		return ok("验证码已发送");
	}

	private JSONObject resetPassword(Request req) {
		JSONObject user = find("users", "mobile", req.get("user.mobile"));
		if (user == null || req.get("user.pwd").isEmpty()
				|| !useCaptcha(req.get("user.mobile"), "CaptchaResetPassword", req.get("captchaCode"))) {
			return fail("修改失败");
		}
		user.put("pwd", req.get("user.pwd"));
		return ok("修改成功");
	}

	/** Change while logged in; "data": 1 old password wrong, 2 new one empty, 3 the same, 4 done. */
	private JSONObject changePassword(Request req) {
		JSONObject user = user(req.get("user.id"));
		String code;
		if (user == null || !user.getString("pwd").equals(req.get("oldPwd"))) {
			code = "1";
		} else if (req.get("user.pwd").isEmpty()) {
			code = "2";
		} else if (req.get("user.pwd").equals(req.get("oldPwd"))) {
			code = "3";
		} else {
			user.put("pwd", req.get("user.pwd"));
			code = "4";
		}
		JSONObject answer = ok(null);
		answer.put("success", code.equals("4"));
		answer.put("data", code);
		return answer;
	}

	private JSONObject nickName(Request req) {
		JSONObject user = user(req.get("user.id"));
		if (user == null || req.get("user.nickName").isEmpty()) {
			return message(false, "修改失败");
		}
		user.put("nickName", req.get("user.nickName"));
		return message(true, req.get("user.nickName"));
	}

	/** Head image upload (part "logo"); served afterwards at download/head/<uid>.png. */
	private JSONObject headImage(Request req) {
		JSONObject user = user(req.get("uid"));
		if (user == null) {
			return message(false, "该用户不存在!");
		}
		byte[] logo = req.files.get("logo");
		if (logo == null || logo.length == 0) {
			return message(false, "上传失败");
		}
		String file = "head/" + user.getString("id") + ".png";
		uploads.put(file, logo);
		user.put("imageUrl", file);
		return message(true, url(file));
	}

	private JSONObject newUser(String account, String mobile, String pwd) {
		JSONObject user = new JSONObject();
		user.put("id", next("u"));
		user.put("account", account);
		user.put("mobile", mobile);
		user.put("pwd", pwd);
		user.put("nickName", mobile.isEmpty() ? account : mobile.substring(0, 3) + "****" + mobile.substring(7));
		user.put("registTime", time(System.currentTimeMillis()));
		table("users").add(user);
		return user;
	}

	private JSONObject userBean(JSONObject user) {
		JSONObject bean = new JSONObject();
		for (String key : new String[] { "id", "account", "pwd", "nickName", "mobile" }) {
			bean.put(key, user.getString(key));
		}
		bean.put("chineseName", user.getString("nickName"));
		if (user.containsKey("imageUrl")) {
			bean.put("imageUrl", url(user.getString("imageUrl")));
		}
		return bean;
	}

	private void startSession(Request req, JSONObject user) {
		req.newSession = UUID.randomUUID().toString().replace("-", "");
		map("sessions").put(req.newSession, user == null ? "" : user.getString("id"));
	}

	/** The last captcha issued for the mobile (of the type) must be the code, unused and unexpired; it is used then. */
	private boolean useCaptcha(String mobile, String type, String code) {
		JSONObject captcha = last(where("captchas", "mobile", mobile, "captchaType", type));
		boolean good = captcha != null && captcha.getString("code").equals(code) && !captcha.getBooleanValue("used")
				&& captcha.getLongValue("expires") > System.currentTimeMillis();
		if (good) {
			captcha.put("used", true);
		}
		return good;
	}

	String lastCaptcha(String mobile) {
		JSONObject captcha = last(where("captchas", "mobile", mobile));
		return captcha == null ? null : captcha.getString("code");
	}

	// ---------------------------------------------------------------- points, gifts

	int points(String userId) {
		int sum = 0;
		for (JSONObject log : where("pointLogs", "memberId", userId)) {
			sum += log.getIntValue("pointValue");
		}
		return sum;
	}

	private void addPointLog(JSONObject user, int value, String actionType, String actionTypeName, String objectId,
			String objectName, String objectTypeName, String channelId) {
		JSONObject log = new JSONObject();
		log.put("id", next("pl"));
		log.put("memberId", user.getString("id"));
		log.put("nickName", user.getString("nickName"));
		log.put("mobilePhoneNumber", user.getString("mobile"));
		log.put("channelId", channelId);
		log.put("actionType", actionType);
		log.put("actionTypeName", actionTypeName);
		log.put("objectId", objectId);
		log.put("objectName", objectName);
		log.put("objectTypeName", objectTypeName);
		log.put("pointValue", value);
		log.put("totalPoints", points(user.getString("id")) + value);
		log.put("createdTime", time(System.currentTimeMillis()));
		table("pointLogs").add(log);
	}

	/** Failure for an unknown user: the client reads the key "false" as "log in again". */
	private JSONObject loginExpired() {
		JSONObject answer = fail("请重新登录");
		answer.put("false", true);
		return answer;
	}

	private JSONObject memberPoints(Request req) {
		JSONObject user = user(req.get("user.id"));
		if (user == null) {
			return loginExpired();
		}
		JSONObject bean = new JSONObject();
		bean.put("id", "mp-" + user.getString("id"));
		bean.put("memberId", user.getString("id"));
		bean.put("channelId", req.get("channelId"));
		bean.put("totalPoints", points(user.getString("id")));
		bean.put("createdTime", user.getString("registTime"));
		List<JSONObject> logs = pointLogs(user.getString("id"), null);
		bean.put("modifiedTime", logs.isEmpty() ? user.getString("registTime") : logs.get(0).getString("createdTime"));
		return ok(bean);
	}

	private JSONObject gifts(Request req) {
		JSONArray beans = new JSONArray();
		for (JSONObject gift : page(rows("gifts"), req)) {
			JSONObject bean = new JSONObject();
			bean.put("id", gift.getString("id"));
			bean.put("name", gift.getString("name"));
			bean.put("pointValue", gift.getIntValue("pointValue"));
			bean.put("imageUrl", RELATIVE + "gift/" + gift.getString("id") + ".png");
			beans.add(bean);
		}
		return ok(beans);
	}

	private JSONObject gift(Request req) {
		JSONObject gift = find("gifts", "id", req.get("id"));
		if (gift == null) {
			return fail("礼品不存在");
		}
		JSONObject bean = new JSONObject();
		for (String key : new String[] { "id", "name", "pointValue", "count", "description" }) {
			bean.put(key, gift.get(key));
		}
		bean.put("exchangedCount", gift.getIntValue("exchangedCount"));
		bean.put("imageUrl", RELATIVE + "gift/" + gift.getString("id") + ".png");
		return ok(bean);
	}

	/** The caller is the session's user, else the owner of the delivery address. */
	private JSONObject exchange(Request req) {
		JSONObject gift = find("gifts", "id", req.get("id"));
		JSONObject address = find("addresses", "id", req.get("deliveryAddressId"));
		JSONObject user = user(map("sessions").getString(req.session));
		if (user == null && address != null) {
			user = user(address.getString("userId"));
		}
		if (user == null) {
			return fail("请先登录");
		}
		if (gift == null) {
			return fail("礼品不存在");
		}
		if (address == null || !address.getString("userId").equals(user.getString("id"))) {
			return fail("请先添加收货地址");
		}
		if (gift.getIntValue("count") <= 0) {
			return fail("礼品已兑完");
		}
		if (points(user.getString("id")) < gift.getIntValue("pointValue")) {
			return fail("积分不足");
		}
		gift.put("count", gift.getIntValue("count") - 1);
		gift.put("exchangedCount", gift.getIntValue("exchangedCount") + 1);
		JSONObject exchange = new JSONObject();
		exchange.put("id", next("ex"));
		exchange.put("userId", user.getString("id"));
		exchange.put("giftId", gift.getString("id"));
		exchange.put("address", address.clone());
		exchange.put("pointValue", gift.getIntValue("pointValue"));
		exchange.put("createdTime", time(System.currentTimeMillis()));
		table("exchanges").add(exchange);
		addPointLog(user, -gift.getIntValue("pointValue"), "2", "兑换", gift.getString("id"), gift.getString("name"), "礼品",
				req.get("channelId"));
		return ok("兑换成功");
	}

	private JSONObject pointApps(Request req) {
		List<JSONObject> apps = new ArrayList<JSONObject>();
		for (JSONObject app : rows("apps")) {
			if (app.getIntValue("pointValue") > 0) {
				apps.add(app);
			}
		}
		return ok(appBeans(page(apps, req)));
	}

	/** Awards an app's points once per user, app and action. */
	private JSONObject addPoints(Request req) {
		JSONObject user = user(req.get("user.id"));
		JSONObject app = find("apps", "id", req.get("objectId"));
		if (user == null) {
			return fail("请先登录");
		}
		if (app == null || app.getIntValue("pointValue") <= 0) {
			return fail("该应用没有积分奖励");
		}
		String action = req.get("actionType").isEmpty() ? app.getString("actionType") : req.get("actionType");
		for (JSONObject log : pointLogs(user.getString("id"), true)) {
			if (log.getString("objectId").equals(app.getString("id")) && log.getString("actionType").equals(action)) {
				return fail("已领取过该奖励");
			}
		}
		addPointLog(user, app.getIntValue("pointValue"), action, "运行应用", app.getString("id"), app.getString("appName"),
				"应用", req.get("channelId"));
		return ok("获得" + app.getIntValue("pointValue") + "积分");
	}

	/** Income (positive) or spending (negative) entries of the point log, newest first. */
	private JSONObject pointLog(Request req, String userParam, boolean income) {
		JSONObject user = user(req.get(userParam));
		if (user == null) {
			return loginExpired();
		}
		return ok(page(pointLogs(user.getString("id"), income), req));

	}

	private List<JSONObject> pointLogs(String userId, Boolean income) {
		List<JSONObject> logs = new ArrayList<JSONObject>();
		for (JSONObject log : where("pointLogs", "memberId", userId)) {
			if (income == null || income == log.getIntValue("pointValue") > 0) {
				logs.add(0, log);
			}
		}
		return logs;
	}

	// ---------------------------------------------------------------- addresses

	private static final String[] ADDRESS_FIELDS = { "recipient", "mobilePhoneNumber", "telephoneNumber", "province",
			"city", "area", "detailAddress", "postCode", "country", "isDefault" };

	private JSONObject addressBean(JSONObject address) {
		JSONObject bean = address.clone();
		bean.remove("userId");
		return bean;
	}

	private JSONObject addresses(Request req) {
		JSONObject user = user(req.get("user.id"));
		if (user == null) {
			return loginExpired();
		}
		JSONArray beans = new JSONArray();
		for (JSONObject address : page(where("addresses", "userId", user.getString("id")), req)) {
			beans.add(addressBean(address));
		}
		return ok(beans);
	}

	private JSONObject address(Request req) {
		JSONObject user = user(req.get("user.id"));
		JSONObject address = find("addresses", "id", req.get("deliveryAddress.id"));
		if (user == null || address == null || !address.getString("userId").equals(user.getString("id"))) {
			return loginExpired();
		}
		JSONArray beans = new JSONArray();
		beans.add(addressBean(address));
		return ok(beans);
	}

	/** New (empty id) or changed address; a default one clears the others, the first one is the default. */
	private JSONObject saveAddress(Request req) {
		JSONObject user = user(req.get("user.id"));
		if (user == null) {
			return loginExpired();
		}
		String userId = user.getString("id");
		JSONObject address = find("addresses", "id", req.get("deliveryAddress.id"));
		if (address != null && !address.getString("userId").equals(userId)) {
			return loginExpired();
		}
		if (address == null) {
			address = new JSONObject();
			address.put("id", next("addr"));
			address.put("userId", userId);
			address.put("createdTime", time(System.currentTimeMillis()));
			table("addresses").add(address);
		}
		for (String field : ADDRESS_FIELDS) {
			address.put(field, req.get("deliveryAddress." + field));
		}
		address.put("modifiedTime", time(System.currentTimeMillis()));
		List<JSONObject> mine = where("addresses", "userId", userId);
		if (mine.size() == 1) {
			address.put("isDefault", "1");
		}
		if (!"1".equals(address.getString("isDefault"))) {
			address.put("isDefault", "0");
		}
		for (JSONObject other : mine) {
			if (other != address && "1".equals(address.getString("isDefault"))) {
				other.put("isDefault", "0");
			}
		}
		return ok(address.getString("id"));
	}

	private JSONObject deleteAddress(Request req) {
		JSONObject user = user(req.get("user.id"));
		JSONObject address = find("addresses", "id", req.get("deliveryAddress.id"));
		if (user == null || address == null || !address.getString("userId").equals(user.getString("id"))) {
			return loginExpired();
		}
		table("addresses").remove(address);
		List<JSONObject> rest = where("addresses", "userId", user.getString("id"));
		if ("1".equals(address.getString("isDefault")) && !rest.isEmpty()) {
			rest.get(0).put("isDefault", "1");
		}
		return ok("删除成功");
	}

	/** The default address as an object; none: success without result. */
	private JSONObject defaultAddress(Request req) {
		JSONObject user = user(req.get("user.id"));
		if (user == null) {
			return loginExpired();
		}
		JSONObject address = find("addresses", "userId", user.getString("id"), "isDefault", "1");
		return ok(address == null ? null : addressBean(address));
	}

	// ---------------------------------------------------------------- favourites

	private List<JSONObject> favouritesOf(String userId) {
		List<JSONObject> apps = new ArrayList<JSONObject>();
		for (JSONObject favourite : where("favourites", "userId", userId)) {
			apps.add(0, find("apps", "id", favourite.getString("appId")));
		}
		return apps;
	}

	/** Newest first; a user without favourites gets message "没有数据" (the client's empty view). */
	private JSONObject favourites(Request req) {
		List<JSONObject> apps = favouritesOf(req.get("suid"));
		if (apps.isEmpty()) {
			return message(false, null, "没有数据");
		}
		return message(true, appBeans(pageAfterFirst(apps, req)), "true");
	}

	/** add / cancel / check a favourite (suid, appId); message "true" or "false". */
	private JSONObject favourite(Request req, String operation) {
		JSONObject user = user(req.get("suid"));
		JSONObject app = find("apps", "id", req.get("appId"));
		if (user == null || app == null) {
			return message(false, "false");
		}
		JSONObject found = find("favourites", "userId", user.getString("id"), "appId", app.getString("id"));
		if (operation.equals("check")) {
			return message(found != null, found != null ? "true" : "false");
		}
		if (operation.equals("cancel")) {
			if (found == null) {
				return message(false, "false");
			}
			table("favourites").remove(found);
			return message(true, "true");
		}
		if (found == null) {
			found = new JSONObject();
			found.put("userId", user.getString("id"));
			found.put("appId", app.getString("id"));
			found.put("type", req.get("type"));
			found.put("time", System.currentTimeMillis());
			table("favourites").add(found);
		}
		return message(true, "true");
	}

	// ---------------------------------------------------------------- push

	/** The next push message this device has not had yet (none: an empty list). */
	private JSONObject push(Request req) {
		JSONArray beans = new JSONArray();
		for (JSONObject push : rows("pushes")) {
			if (where("pushDeliveries", "pushId", push.getString("pushId"), "imei", req.get("imei")).isEmpty()) {
				JSONObject bean = push.clone();
				bean.put("imgUrl", url("push/" + push.getString("pushId") + ".png"));
				beans.add(bean);
				JSONObject delivery = new JSONObject();
				delivery.put("pushId", push.getString("pushId"));
				delivery.put("imei", req.get("imei"));
				delivery.put("time", System.currentTimeMillis());
				table("pushDeliveries").add(delivery);
				break;
			}
		}
		return ok(beans);
	}

	private JSONObject pushReport(Request req) {
		for (JSONObject delivery : where("pushDeliveries", "pushId", req.get("cpId"), "imei", req.get("imei"))) {
			delivery.put("clicked", System.currentTimeMillis());
		}
		return find("pushes", "pushId", req.get("cpId")) != null ? ok("") : fail("推送不存在");
	}

	/** The "must-have" bundle in the client's AjaxResponse shape: titleInfo and each section as JSON strings. */
	private JSONObject apkPush(Request req) {
		JSONObject bundle = db.getJSONObject("apkPush");
		JSONObject title = new JSONObject();
		for (String key : new String[] { "id", "name", "description" }) {
			title.put(key, bundle.getString(key));
		}
		Map<String, String> sections = new LinkedHashMap<String, String>();
		JSONArray list = bundle.getJSONArray("sections");
		for (int i = 0; i < list.size(); i++) {
			JSONObject section = list.getJSONObject(i);
			sections.put(section.getString("title"), appBeans(appsById(section.getJSONArray("apps"))).toJSONString());

		}
		JSONObject result = new JSONObject();
		result.put("titleInfo", title.toJSONString());
		result.put("results", sections);
		JSONObject answer = ok(result);
		answer.put("code", 0);
		return answer;
	}

	private JSONObject apkPushReport(Request req) {
		JSONObject report = new JSONObject();
		report.put("cpId", req.get("cpId"));
		report.put("imei", req.get("imei"));
		report.put("time", System.currentTimeMillis());
		table("apkPushReports").add(report);
		return ok("");
	}

	/** ret 2: a bundle exists that this device has not reported yet; ret 1: none. */
	private JSONObject apkPushExists(Request req) {
		String id = db.getJSONObject("apkPush").getString("id");
		JSONObject answer = ok("");
		answer.put("ret", where("apkPushReports", "cpId", id, "imei", req.get("imei")).isEmpty() ? 2 : 1);
		return answer;
	}

	/** The splash picture the client shows from the day before this request for the seed's days. */
	private JSONObject splash(Request req) {
		JSONObject splash = db.getJSONObject("splash");
		JSONObject controller = new JSONObject();
		long now = System.currentTimeMillis();
		controller.put("url", url(splash.getString("picture")));
		controller.put("urlStartTime", now - DAY);
		controller.put("urlDownloadTime", now);
		controller.put("urlLastTime", now + splash.getIntValue("days") * DAY);
		JSONArray list = new JSONArray();
		list.add(controller);
		return ok(list);
	}

	// ---------------------------------------------------------------- statistics, feedback

	private JSONObject clientActive(Request req) {
		JSONObject active = new JSONObject();
		for (String key : new String[] { "imei", "scid", "marketVersion", "mac", "telphone" }) {
			active.put(key, req.get("clientActive." + key));
		}
		active.put("time", System.currentTimeMillis());
		table("clientActives").add(active);
		JSONObject answer = ok("");
		answer.put("isSuccess", 1);
		return answer;
	}

	private JSONObject device(Request req) {
		JSONObject device = map("devices").getJSONObject(req.get("imei"));
		if (device == null) {
			device = new JSONObject();
			device.put("firstSeen", System.currentTimeMillis());
			map("devices").put(req.get("imei"), device);
		}
		device.putAll(req.params);
		device.put("lastSeen", System.currentTimeMillis());
		return ok("");
	}

	/** The start report (part "file": JSON, zipped or gzipped); kept raw and, when readable, decoded. */
	private JSONObject behaviour(Request req) {
		byte[] file = req.files.get("file");
		if (file == null) {
			return fail("没有文件");
		}
		JSONObject behaviour = new JSONObject();
		behaviour.put("size", file.length);
		behaviour.put("time", System.currentTimeMillis());
		try {
			JSONObject report = JSON.parseObject(unpack(fromBase64(file)));
			behaviour.put("report", report);
			behaviour.put("imei", report.getJSONObject("head").getString("imei"));
		} catch (Exception e) {
			behaviour.put("raw", new String(file, StandardCharsets.ISO_8859_1));
		}
		table("behaviours").add(behaviour);
		return ok("");
	}

	/** The bytes a Base64 text stands for (the start report is gzip sent as Base64 text); other files as they are. */
	private static byte[] fromBase64(byte[] file) {
		try {
			return java.util.Base64.getDecoder().decode(new String(file, StandardCharsets.ISO_8859_1).trim());
		} catch (IllegalArgumentException e) {
			return file;
		}
	}

	/** Accepted with result "反馈成功" when a contact and the contents are given. */
	private JSONObject feedback(Request req) {
		String contact = null;
		for (String type : new String[] { "qq", "telphone", "email" }) {
			if (!req.get("feedBack." + type).isEmpty()) {
				contact = type;
			}
		}
		JSONObject answer = new JSONObject();
		if (contact == null || req.get("feedBack.contents").isEmpty()) {
			answer.put("success", "false");
			answer.put("result", "请填写联系方式和内容");
			return answer;
		}
		JSONObject feedback = new JSONObject();
		feedback.put("contactType", contact);
		feedback.put("contact", req.get("feedBack." + contact));
		feedback.put("ownerId", req.get("feedBack.ownerId"));
		feedback.put("imei", req.get("feedBack.imei"));
		feedback.put("contents", req.get("feedBack.contents"));
		feedback.put("time", System.currentTimeMillis());
		table("feedbacks").add(feedback);
		answer.put("success", "true");
		answer.put("result", "反馈成功");
		return answer;
	}

	// ---------------------------------------------------------------- apps

	/** The client's AppResourceBean of an app (id and appId both, absolute picture and APK URLs). */
	private JSONObject appBean(JSONObject app) {
		JSONObject bean = new JSONObject();
		String id = app.getString("id");
		bean.put("id", id);
		bean.put("appId", id);
		for (String key : new String[] { "appName", "appPackage", "packageVersion", "editorRemark", "remark", "tag",
				"language", "security" }) {
			bean.put(key, app.getString(key));
		}
		bean.put("packageVersionCode", app.getIntValue("packageVersionCode"));
		bean.put("size", app.getLongValue("size"));
		bean.put("star", star(app));
		bean.put("downloadCount", String.valueOf(downloads(app)));
		bean.put("imgUrl", url("icon/" + id + ".png"));
		bean.put("fileUrl", url("apk/" + id + ".apk"));
		bean.put("createTime", time(app.getLongValue("time")));
		bean.put("type", "GAME".equals(app.getString("kind")) ? "2" : "1");
		JSONObject category = find("categories", "id", app.getString("categoryId"));
		if (category != null) {
			bean.put("name", category.getString("name"));
			bean.put("categoryName", category.getString("name"));
		}
		if (app.getBooleanValue("featured")) {
			bean.put("adImgUrl", url("ad/" + id + ".png"));
		}
		if (app.getIntValue("pointValue") > 0) {
			bean.put("pointValue", app.getString("pointValue"));
			bean.put("actionType", app.getString("actionType"));
		}
		return bean;
	}

	private JSONArray appBeans(List<JSONObject> apps) {
		JSONArray beans = new JSONArray();
		for (JSONObject app : apps) {
			beans.add(appBean(app));
		}
		return beans;
	}

	private List<JSONObject> appsById(JSONArray ids) {
		List<JSONObject> apps = new ArrayList<JSONObject>();
		for (int i = 0; i < ids.size(); i++) {
			JSONObject app = find("apps", "id", ids.getString(i));
			if (app != null) {
				apps.add(app);
			}
		}
		return apps;
	}

	private List<JSONObject> appsOfKind(String kind) {
		return kind == null ? rows("apps") : where("apps", "kind", kind);
	}

	/** Seed count plus the finished downloads reported since. */
	private long downloads(JSONObject app) {
		return app.getLongValue("downloadCount") + where("events", "paid", app.getString("id"), "operateStatus", "1").size();
	}

	/** Rounded average of the comments' stars, else the seed's. */
	private int star(JSONObject app) {
		List<JSONObject> comments = where("comments", "appId", app.getString("id"));
		if (comments.isEmpty()) {
			return app.getIntValue("star");
		}
		float sum = 0;
		for (JSONObject comment : comments) {
			sum += comment.getFloatValue("comStar");
		}
		return Math.round(sum / comments.size());
	}

	/** Download events of the last seven days. */
	private int recent(JSONObject app) {
		int count = 0;
		for (JSONObject event : where("events", "paid", app.getString("id"))) {
			if (event.getLongValue("time") > System.currentTimeMillis() - 7 * DAY) {
				count++;
			}
		}
		return count;
	}

	/** new: newest first; hot: most downloaded; good: best rated; soaring: most downloaded this week, then newest. */
	private void sort(List<JSONObject> rows, final String order) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int result = 0;
				if (order.equals("good")) {
					result = star(b) - star(a);
				} else if (order.equals("soaring")) {
					result = recent(b) - recent(a);
				}
				if (result == 0 && (order.equals("hot") || order.equals("good"))) {
					result = Long.compare(downloads(b), downloads(a));
				}
				return result != 0 ? result : Long.compare(b.getLongValue("time"), a.getLongValue("time"));
			}
		});
	}

	// ---------------------------------------------------------------- helpers

	private JSONObject user(String id) {
		return find("users", "id", id);
	}

	/** Rows pageSize * (pageIndex - 1) onwards (pageIndex from 1, pageSize 20 unless sent). */
	private static <T> List<T> page(List<T> rows, Request req) {
		int size = Math.max(1, req.getInt("pageSize", 20));
		int from = (Math.max(1, req.getInt("pageIndex", 1)) - 1) * size;
		return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	/** Search and favourites: page 1 = rows 0..49, page N = pageSize rows after 50 + (N - 2) * pageSize. */
	private static <T> List<T> pageAfterFirst(List<T> rows, Request req) {
		int index = Math.max(1, req.getInt("pageIndex", 1));
		int size = Math.max(1, req.getInt("pageSize", 20));
		int from = index == 1 ? 0 : FIRST_PAGE + (index - 2) * size;
		int to = index == 1 ? FIRST_PAGE : from + size;
		return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(to, rows.size())));
	}

	/** Page N of size rows, wrapping round the list. */
	private static <T> List<T> wrap(List<T> rows, int index, int size) {
		List<T> page = new ArrayList<T>();
		for (int i = 0; i < size && !rows.isEmpty(); i++) {
			page.add(rows.get(((Math.max(1, index) - 1) * size + i) % rows.size()));
		}
		return page;
	}

	JSONArray table(String name) {
		JSONArray rows = db.getJSONArray(name);
		if (rows == null) {
			rows = new JSONArray();
			db.put(name, rows);
		}
		return rows;
	}

	private JSONObject map(String name) {
		JSONObject map = db.getJSONObject(name);
		if (map == null) {
			map = new JSONObject();
			db.put(name, map);
		}
		return map;
	}

	/** A copy of a table's rows, as objects. */
	private List<JSONObject> rows(String name) {
		JSONArray rows = table(name);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.size(); i++) {
			list.add(rows.getJSONObject(i));
		}
		return list;
	}

	/** The rows of a table whose keys hold the given values (key, value, key, value ...); a null value matches none. */
	private List<JSONObject> where(String table, String... pairs) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		rows: for (JSONObject row : rows(table)) {
			for (int i = 0; i < pairs.length; i += 2) {
				if (pairs[i + 1] == null || !pairs[i + 1].equals(row.getString(pairs[i]))) {
					continue rows;
				}
			}
			list.add(row);
		}
		return list;
	}

	/** The first of those rows; none when the first value is empty. */
	private JSONObject find(String table, String... pairs) {
		List<JSONObject> rows = pairs[1] == null || pairs[1].isEmpty() ? null : where(table, pairs);
		return rows == null || rows.isEmpty() ? null : rows.get(0);
	}

	private static JSONObject last(List<JSONObject> rows) {
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	private String next(String prefix) {
		return prefix + (++sequence);
	}

	private String url(String file) {
		return base + DOWNLOAD + file;
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	private static float parseFloat(String text) {
		try {
			return Float.parseFloat(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Text of an upload that may be plain, gzipped or the first entry of a zip. */
	private static String unpack(byte[] file) throws IOException {
		if (file == null) {
			return null;
		}
		InputStream in = null;
		if (file.length > 2 && (file[0] & 0xff) == 0x1f && (file[1] & 0xff) == 0x8b) {
			in = new GZIPInputStream(new ByteArrayInputStream(file));
		} else if (file.length > 2 && file[0] == 'P' && file[1] == 'K') {
			ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file));
			zip.getNextEntry();
			in = zip;
		}
		return new String(in == null ? file : MarketServer.readAll(in), StandardCharsets.UTF_8);
	}

	private static JSONObject ok(Object result) {
		JSONObject answer = new JSONObject();
		answer.put("success", true);
		answer.put("result", result);
		return answer;
	}

	/** success false with the message under "result" and "message". */
	private static JSONObject fail(String message) {
		JSONObject answer = new JSONObject();
		answer.put("success", false);
		answer.put("result", message);
		answer.put("message", message);
		return answer;
	}

	/** The "message" convention: "true" / "false", with a result text. */
	private static JSONObject message(boolean success, String result) {
		return message(success, result, success ? "true" : "false");
	}

	private static JSONObject message(boolean success, Object result, String message) {
		JSONObject answer = new JSONObject();
		answer.put("success", success);
		answer.put("message", message);
		answer.put("result", result);
		return answer;
	}
}
