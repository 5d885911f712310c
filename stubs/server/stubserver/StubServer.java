/*
 * start loads store.txt before the server opens. load splits it into tab-separated rows per
 * [section], builds books, units, chapters and users from them, and only then calls routes, which
 * keys each handler by host plus lower-cased path. handle merges query and body parameters into
 * one case-insensitive map, where the body wins on a clash. It takes the user from the cmfuToken
 * cookie, or else from the i parameter. dispatch runs under the server's lock, so the handlers
 * reach the shared maps one request at a time.
 */
package stubserver;

import static stubserver.Json.o;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers (book store, cloud shelf, purchases, charging, games, ads): one
 * JDK HTTP server that the app reaches through the http.proxyHost/http.proxyPort properties. It
 * routes on the Host header and the path, and computes each answer from the request, the data in
 * stubs/server/data/store.txt and what it keeps while it runs (each user's shelf, purchases,
 * bookmarks, votes). Users are named by the login token (cookie cmfuToken). Charge and recharge
 * orders stay unpaid and every balance is 0, unless a test sets one with setBalance; ads: none.
 */
public final class StubServer {
	private static final String VIP_HEADER_KEY = "YOUR_16_CHAR_KEY";
	private static final int PAGE_SIZE = 4;
	private static final List<Map<String, Object>> GAME_MONEY = List.of(o("Price", 100, "ReChageValue", "100 书币"),
		o("Price", 500, "ReChageValue", "500 书币"));

	interface Route {
		Object answer(Req req) throws Exception;
	}

	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	static final class Req {
		String host;
		String path;
		final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		User user;

		String s(String key, String def) {
			String value = params.get(key);
			return value == null ? def : value;
		}

		long n(String key, long def) {
			try {
				return Long.parseLong(s(key, "").trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		int i(String key, int def) {
			return (int) n(key, def);
		}
	}

	static final class Book {
		int id, category, click, vote, month, unitBuy, unitLease, urge;
		String name, author, sub, description;
		boolean vip, finished;
		final List<Chapter> chapters = new ArrayList<>();
		final List<String[]> volumes = new ArrayList<>();
		final List<Unit> units = new ArrayList<>();
		final List<Integer> ratings = new ArrayList<>();
		final List<Object> reviews = new ArrayList<>(), tips = new ArrayList<>();
	}

	static final class Chapter {
		int book, id, price;
		String volume, name, text;
		long unit, time;
		boolean vip;
	}

	static final class Unit {
		long id;
		String name;
		int priceBuy, priceLease;
		final List<Chapter> chapters = new ArrayList<>();
	}

	static final class User {
		String account, nick;
		long id;
		int type, balance, tickets = 2, monthTickets = 1, bagAvailable, bagCount;
		long bagCreated, bagExpires;
		final LinkedHashMap<Integer, Integer> shelf = new LinkedHashMap<>();
		final List<String> shelfNames = new ArrayList<>(Collections.singletonList("我的书架"));
		final Set<Integer> bought = new HashSet<>();
		final Map<Long, Long> rented = new HashMap<>();
		final Set<Integer> autoBuy = new HashSet<>();
		final List<Object> consumed = new ArrayList<>();
		final List<Map<String, Object>> charges = new ArrayList<>();
		final Map<Integer, List<Map<String, Object>>> bookmarks = new HashMap<>();
		final Map<Integer, Integer> monthVotes = new HashMap<>();
		final List<Integer> games = new ArrayList<>();
		final List<Object> feedback = new ArrayList<>();
		final Map<String, String> settings = new HashMap<>();
		int shakes;
	}

	private final Map<String, List<String[]>> data = new HashMap<>();
	private final Map<Integer, Book> books = new LinkedHashMap<>();
	private final Map<Integer, Chapter> chapters = new HashMap<>();
	private final Map<Long, Unit> units = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<Integer, byte[]> covers = new HashMap<>();
	private final Map<String, List<Object>> comments = new HashMap<>();
	private int nextMark = 1;
	private long rentLength = 24L * 3600 * 1000;
	private HttpServer server;

	public static void main(String[] args) throws Exception {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stub server on 127.0.0.1:" + stub.port());
	}

	/** Starts on 127.0.0.1 at the port (0: a free one), with the data of stubs/server/data (or -Dstub.data). */
	public static StubServer start(int port) throws IOException {
		StubServer stub = new StubServer();
		stub.load(new File(System.getProperty("stub.data", "stubs/server/data"), "store.txt"));
		stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		stub.server.createContext("/", stub::handle);
		stub.server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "stub-server");
			thread.setDaemon(true);
			return thread;
		}));
		stub.server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Test-only: how long a day's rent lasts (ms), so that a test can see a rental run out. */
	public synchronized void setRentLength(long millis) {
		rentLength = millis;
	}

	/** Test-only: gives the account a balance (points). */
	public synchronized void setBalance(String account, int balance) {
		user(account).balance = balance;
	}

	// ---------------------------------------------------------------- data

	private void load(File file) throws IOException {
		String section = "";
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("["))
				section = line.substring(1, line.indexOf(']'));
			else
				data.computeIfAbsent(section, k -> new ArrayList<>()).add(line.split("\t"));
		}
		for (String[] r : rows("books")) {
			Book b = new Book();
			b.id = num(r[0]);
			b.name = r[1];
			b.author = r[2];
			b.category = num(r[3]);
			b.sub = r[4];
			b.vip = "1".equals(r[5]);
			b.finished = "1".equals(r[6]);
			b.click = num(r[7]);
			b.vote = num(r[8]);
			b.month = num(r[9]);
			b.unitBuy = num(r[10]);
			b.unitLease = num(r[11]);
			b.description = r[12];
			books.put(b.id, b);
		}
		for (String[] r : rows("volumes"))
			books.get(num(r[0])).volumes.add(new String[] {r[1], r[2]});
		for (String[] r : rows("units")) {
			Unit u = new Unit();
			u.id = Long.parseLong(r[1]);
			u.name = r[2];
			u.priceBuy = num(r[3]);
			u.priceLease = num(r[4]);
			units.put(u.id, u);
			books.get(num(r[0])).units.add(u);
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		for (String[] r : rows("chapters")) {
			Chapter c = new Chapter();
			c.book = num(r[0]);
			c.id = num(r[1]);
			c.volume = r[2];
			c.unit = Long.parseLong(r[3]);
			c.vip = "1".equals(r[4]);
			c.price = num(r[5]);
			try {
				c.time = day.parse(r[6]).getTime();
			} catch (Exception e) {
				throw new IOException(e);
			}
			c.name = r[7];
			c.text = r[8];
			books.get(c.book).chapters.add(c);
			chapters.put(c.id, c);
			if (c.unit > 0)
				units.get(c.unit).chapters.add(c);
		}
		for (String[] r : rows("reviews"))
			books.get(num(r[0])).reviews.add(o("UserName", r[1], "Content", r[2]));
		for (String[] r : rows("users")) {
			User u = user(r[0]);
			u.id = Long.parseLong(r[1]);
			u.nick = r[2];
			u.type = num(r[3]);
			for (String id : r[4].split(","))
				u.shelf.put(num(id), 0);
		}
		for (String[] r : rows("charges"))
			try {
				user(r[0]).charges.add(o("OrderId", r[1], "Price", Double.parseDouble(r[3]), "Status", 0, "CreateTime", day.parse(r[2]).getTime()));
			} catch (Exception e) {
				throw new IOException(e);
			}
		routes();
	}

	private List<String[]> rows(String section) {
		return data.getOrDefault(section, Collections.emptyList());
	}

	private String[] row(String section, int key) {
		for (String[] r : rows(section))
			if (num(r[0]) == key)
				return r;
		return null;
	}

	private static int num(String text) {
		return Integer.parseInt(text.trim());
	}

	private synchronized User user(String account) {
		User u = users.get(account);
		if (u == null) {
			u = new User();
			u.account = account;
			u.nick = account;
			u.id = 20001 + users.size();
			users.put(account, u);
		}
		return u;
	}

	/** The user of a token "base64url(account).digest", or null. */
	private User fromToken(String token) {
		if (token == null || token.indexOf('.') <= 0)
			return null;
		try {
			String account = new String(Base64.getUrlDecoder().decode(token.substring(0, token.indexOf('.'))),
				StandardCharsets.UTF_8);
			return account.isEmpty() ? null : user(account);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Req req = new Req();
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host == null)
				host = exchange.getRequestURI().getHost();
			req.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			req.path = exchange.getRequestURI().getPath();
			params(exchange.getRequestURI().getRawQuery(), req.params);
			params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), req.params);
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			if (cookie != null)
				for (String part : cookie.split(";"))
					if (part.trim().startsWith("cmfuToken="))
						req.user = fromToken(part.trim().substring("cmfuToken=".length()));
			if (req.user == null)
				req.user = fromToken(req.params.get("i"));
			Object answer;
			synchronized (this) {
				answer = dispatch(req);
			}
			Reply reply = answer instanceof Reply ? (Reply) answer
				: answer instanceof String ? new Reply(200, "text/html; charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8))
					: new Reply(200, "application/json; charset=UTF-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
			byte[] body = reply.body;
			String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
			if (accept != null && accept.contains("gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
					out.write(body);
				}
				body = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			exchange.getResponseHeaders().set("Content-Type", reply.type);
			exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static void params(String text, Map<String, String> into) {
		if (text == null || text.isEmpty())
			return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private Object dispatch(Req req) throws Exception {
		Route route = routes.get(req.host + req.path.toLowerCase());
		if (route != null)
			return route.answer(req);
		if (req.host.equals("files.rd.example"))
			return freeChapter(req);
		if (req.host.startsWith("image") || req.host.startsWith("covers.") || req.host.startsWith("me."))
			return cover(req);
		if (req.path.startsWith("/userApk/") && req.path.endsWith(".apk"))
			return new Reply(200, "application/vnd.android.package-archive", ("PK stand-in " + req.path).getBytes(StandardCharsets.UTF_8));
		return new Reply(404, "text/plain", ("no route " + req.host + req.path).getBytes(StandardCharsets.UTF_8));
	}

	private void route(String hosts, String path, Route route) {
		for (String host : hosts.split(" "))
			routes.put(host + path.toLowerCase(), route);
	}

	// ---------------------------------------------------------------- routes

	private void routes() {
		String store = "api.bookstore.example 4.if.bookstore.example api.novelstore.example bookstore.example";
		String api = "api.reader.example";
		// book store pages
		route(store, "/BookStoreAPI/GetStackData.ashx", r -> ok(o("CoverBookList", groupRows(r.i("siteid", 0), true),
			"RecommendList", groupRows(r.i("siteid", 0), false))));
		route(store, "/BookStoreAPI/GetBookChannel.ashx", this::channel);
		route(store, "/BookStoreAPI/GetRecommendDetail.ashx", r -> list(group(r.i("GroupId", 0), r.i("ChannelId", 0)), r));
		route(store, "/BookStoreAPI/GetVouchSpeciaContent.ashx", r -> list(group(r.i("sid", 0), 0), r));
		route(store, "/BookStoreAPI/GetRecommendFull.ashx", this::recommendFull);
		route(store, "/BookStoreAPI/GetFinishData.ashx", r -> ok(o("CoverBookList", finishCovers(), "RecommendList",
			rows(select(b -> b.finished)))));
		route(store, "/BookStoreAPI/GetTopBooks.ashx", this::top);
		route(store, "/BookStoreAPI/GetBookStore.ashx", this::filter);
		route(store, "/BookStoreAPI/GetRelatedBooks.ashx", r -> list(select(b -> b.category == book(r).category && b != book(r)), r));
		route(store, "/BookStoreAPI/GetAuthorBooks.ashx", r -> list(select(b -> b.author.equals(book(r).author)), r));
		route(store, "/BookStoreAPI/GetBookInfo.ashx", r -> book(r) == null ? fail(-1, "书籍不存在") : o("Result", 0, "Data", info(book(r), r.user)));
		route(store, "/BookStoreAPI/GetBookState.ashx", r -> book(r) == null ? fail(-1, "书籍不存在") : o("Result", 0, "State", book(r).chapters.size()));
		route(store, "/BookStoreAPI/GetBookChapterList.ashx", this::directory);
		route(store, "/BookStoreAPI/GetFindData.ashx", this::find);
		route(store, "/BookStoreAPI/GetShakeBooks.ashx", this::shake);
		route(store, "/BookStoreAPI/GetUserFavorNew.ashx", r -> list(select(b -> r.user == null || !r.user.shelf.containsKey(b.id)), r));
		route(store, "/BookStoreAPI/GetChargeLog.ashx", r -> {
			if (r.user == null)
				return fail(-1, "请先登录");
			List<Map<String, Object>> log = new ArrayList<>(r.user.charges);
			log.sort(Comparator.comparingLong(c -> -(long) c.get("CreateTime")));
			return ok(log);
		});
		route(store, "/BookStoreAPI/GetUserConsumeLog.ashx", r -> r.user == null ? fail(-1, "请先登录") : ok(page(r.user.consumed, r)));
		route(store + " api.novels.example", "/BookStoreAPI/GetSearchTops.ashx", r -> {
			List<Object> words = new ArrayList<>();
			for (String[] w : rows("hotwords"))
				words.add(o("LabelName", w[0]));
			return ok(words);
		});
		route("search.books.example api.novels.example", "/api/SearchBooksRmt.ashx", this::search);
		route("search.books.example api.novels.example", "/api/SearchSuggest.ashx", this::suggest);
		route("books.example", "/BookUnit/GetUnitBookList.ashx", this::deals);
		route(api, "/BookStoreAPI/ExchangeDuShuQuan.ashx", r -> fail(-1, r.s("actionCode", "").trim().isEmpty() ? "请输入兑换码" : "兑换码无效"));
		route(api, "/subject/zansubject.txt", r -> o("Result", 0, "Title", "章节点赞", "Description", "读到喜欢的章节，点个赞告诉作者。"));
		route(api, "/VipUpgrade.htm", r -> "<html><body><h3>VIP会员</h3><p>累计消费满100点即可升级为VIP会员。</p></body></html>");
		// user, cloud shelf and reading data
		route(api, "/api/GetQDUserId.ashx", r -> r.user == null ? o("Result", -2, "UserId", 0) : o("Result", 0, "UserId", r.user.id));
		route(api, "/api/GetUserCenterInfo.ashx", this::profile);
		route(api, "/api/BookCase.ashx", this::bookCase);
		route(api, "/api/UpdateUserSetting.ashx", r -> r.user == null ? fail(-1, "请先登录") : o("Result", 0));
		route(api, "/api/UploadUserSetting.ashx", r -> {
			if (r.user == null)
				return fail(-1, "请先登录");
			r.user.settings.putAll(r.params);
			return o("Result", 0, "Message", "");
		});
		route(api, "/api/CrashReport.ashx", r -> o("Result", r.params.isEmpty() ? -1 : 0));
		route(api, "/api/Bookmark.ashx", this::bookmark);
		route(api, "/api/FeedBack.ashx", this::feedback);
		route(api, "/api/GetForumPostList.ashx", r -> {
			List<Object> rows = new ArrayList<>();
			for (Object post : r.user == null ? new ArrayList<>() : r.user.feedback) {
				rows.add(o("UserName", r.user.nick, "Content", ((Map<?, ?>) post).get("Content")));
				rows.add(o("UserName", "客服", "Content", ((Map<?, ?>) post).get("Reply")));
			}
			return ok(rows);
		});
		route(api, "/api/Interaction.ashx", this::interaction);
		route(api, "/api/GetBookReviewList.ashx", r -> book(r) == null ? fail(-3, "书籍不存在") : ok(page(book(r).reviews, r)));
		route(api, "/api/GetBookDaShangList.ashx", r -> book(r) == null ? fail(-3, "书籍不存在") : ok(page(book(r).tips, r)));
		route(api, "/api/VipUpgrade.ashx", this::vipUpgrade);
		route(api, "/api/CheckVersion.ashx", r -> {
			String[] v = rows("version").get(0);
			return o("Result", 0, "VersionCode", num(v[0]), "VersionName", v[1], "Description", v[2],
				"Url", "http://res.example/userApk/reader/" + v[0] + ".apk");
		});
		route(api, "/api/GetPluginList.ashx", this::plugins);
		route(api, "/api/AddPackageInfo.ashx", r -> o("Result", r.s("PackageName", "").isEmpty() ? -1 : 0));
		// purchases
		route(api, "/api/BuyInfo.ashx", this::buyInfo);
		route(api, "/api/ChapterBuyInfo.ashx", this::chapterBuyInfo);
		route(api, "/api/ChapterBuyList.ashx", this::chapterBuyList);
		route(api, "/api/BuyChapter.ashx", this::buyChapters);
		route(api, "/api/CheckChapters.ashx", this::checkChapters);
		route(api, "/api/SetAutoBuy.ashx", this::setAutoBuy);
		route(api, "/api/AutoBuyList.ashx", r -> r.user == null ? fail(-1, "请先登录")
			: ok(rows(select(b -> r.user.autoBuy.contains(b.id)))));
		route(api, "/api/GetBookUnits.ashx", this::bookUnits);
		route(api, "/api/GetUnitChapters.ashx", this::unitChapters);
		route(api, "/api/RentUnits.ashx", this::rentUnits);
		route(api, "/api/BuyUnits.ashx", this::buyUnits);
		route(api, "/api/BuyBag.ashx", this::buyBag);
		route(api, "/api/GetUserUnitBag.ashx", this::bagInfo);
		route("4.if.rd.example", "/api/IGetVipContent.ashx", this::vipChapter);
		// charging: orders stay unpaid
		route(api, "/Recharge/RechargeModeList.ashx", r -> {
			List<Object> modes = new ArrayList<>();
			for (String[] m : rows("chargemodes"))
				modes.add(o("ModeId", num(m[0]), "Name", m[1], "Description", m[2], "Key", m[3], "Url", m[4].equals("-") ? "" : m[4]));
			return ok(modes);
		});
		route("pay.reader.example", "/Web/Charge.aspx", r -> {
			StringBuilder page = new StringBuilder("<html><body><h3>网银充值</h3><p>到账前订单为未支付</p>");
			for (String[] g : rows("goods"))
				page.append("<p><a href=\"sms:106600000?body=QD").append(g[0]).append("\">").append(g[2]).append("</a></p>");
			return page.append("</body></html>").toString();
		});
		route("pay.reader.example", "/Umpay/Trade.ashx", r -> trade(r, "GoodsId"));
		route("pay.reader.example", "/Card/Trade.ashx", r -> r.s("cardNo", "").isEmpty() || r.s("cardPwd", "").isEmpty()
			? fail(-1, "请输入充值卡号和密码") : unpaid(r, "Card" + r.s("amount", ""), r.n("amount", 0)));
		route(api, "/api/GetIapGoods.ashx", r -> {
			List<Object> goods = new ArrayList<>();
			for (String[] g : rows("goods"))
				goods.add(o("Name", g[2], "Amount", num(g[1]), "Type", -1, "PayCode", "MM" + g[0]));
			return ok(goods);
		});
		route(api, "/api/IapOrder.ashx", r -> {
			// the carrier SDK's order id starts with the pay code of the goods: MM{GoodsId}-
			double price = 0;
			for (String[] g : rows("goods"))
				price = r.s("OrderId", "").startsWith("MM" + g[0] + "-") ? num(g[1]) / 100.0 : price;
			return unpaid(r, r.s("OrderId", ""), price);
		});
		route("api.example", "/HuaJianPay/Trade.ashx", r -> trade(r, "ServiceId"));
		// games
		route("api.example api.gamearea.example", "/GameArea/GetGameIndex.ashx", r -> o("Result", 0, "Data",
			o("GetFirstVouch", gameRows(0, 2), "GetNewGameList", gameRows(2, 4), "GetHotGameList", gameRows(0, 6))));
		route("api.example api.gamearea.example", "/GameArea/GetGameList.ashx", this::gameList);
		route("api.example api.gamearea.example", "/GameArea/GetGameInfo.ashx", this::gameDetail);
		route("api.example api.gamearea.example", "/GameArea/GetGameComments.ashx", r -> ok(comments.getOrDefault(r.s("gameId", ""), new ArrayList<>())));
		route("api.example api.gamearea.example", "/GameArea/AddGameComment.ashx", r -> {
			if (r.user == null)
				return o("Result", "-1", "msg", "请先登录");
			if (row("games", r.i("gameId", 0)) == null || r.s("content", "").trim().isEmpty())
				return o("Result", "-2", "msg", "评论内容不能为空");
			comments.computeIfAbsent(r.s("gameId", ""), k -> new ArrayList<>()).add(o("UserName", r.user.nick, "Content", r.s("content", "")));
			return o("Result", "0", "msg", "评论成功");
		});
		route("api.example api.gamearea.example", "/GameArea/GetUserGameList.ashx", r -> {
			List<Object> list = new ArrayList<>();
			if (r.user != null)
				for (int id : r.user.games)
					list.add(game(row("games", id)));
			return ok(list);
		});
		route("4.if.bookapp.example api.gamearea.example", "/GameArea/AddUserDownLoadGame.ashx", r -> {
			if (r.user != null && row("games", r.i("gid", 0)) != null && !r.user.games.contains(r.i("gid", 0)))
				r.user.games.add(r.i("gid", 0));
			return o("Result", 0);
		});
		route("api.example", "/GameArea/GetGameReChageInfo.ashx", r -> o("Result", 0, "Data", o("gameName", "星际远航",
			"gameAreaName", "一区", "userName", r.user == null ? "" : r.user.nick, "userBlance", r.user == null ? 0 : r.user.balance,
			"Money", GAME_MONEY)));
		// a game order stays unpaid like every recharge
		route("api.example", "/GameArea/GameReChage.ashx", r -> {
			for (Map<String, Object> m : GAME_MONEY)
				if (m.get("ReChageValue").equals(r.s("ReChageValue", "")))
					return unpaid(r, "G" + System.currentTimeMillis(), (Integer) m.get("Price") / 100.0);
			return fail(-1, "请选择充值金额");
		});
	}

	// ---------------------------------------------------------------- answers

	private static Map<String, Object> ok(Object data) {
		return o("Result", 0, "Message", "", "Data", data);
	}

	private static Map<String, Object> fail(int result, String message) {
		return o("Result", result, "Message", message);
	}

	private Book book(Req r) {
		return books.get(r.i("BookId", r.i("b", 0)));
	}

	private List<Book> select(java.util.function.Predicate<Book> test) {
		List<Book> list = new ArrayList<>();
		for (Book b : books.values())
			if (test.test(b))
				list.add(b);
		return list;
	}

	/** The PageIndex-th (from 1) page of PageSize (default 4) items. */
	private static <T> List<T> page(List<T> list, Req r) {
		int index = Math.max(1, r.i("PageIndex", r.i("p", 1)));
		int size = Math.max(1, r.i("PageSize", PAGE_SIZE));
		int from = Math.min(list.size(), (index - 1) * size);
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}

	private Map<String, Object> list(List<Book> list, Req r) {
		return ok(rows(page(list, r)));
	}

	private List<Object> rows(List<Book> list) {
		List<Object> rows = new ArrayList<>();
		for (Book b : list)
			rows.add(bookRow(b));
		return rows;
	}

	private String categoryName(int id) {
		String[] c = row("categories", id);
		return c == null ? "" : c[1];
	}

	private Map<String, Object> bookRow(Book b) {
		Chapter last = b.chapters.get(b.chapters.size() - 1);
		Chapter lastFree = null;
		int words = 0;
		for (Chapter c : b.chapters) {
			words += c.text.length();
			if (!c.vip)
				lastFree = c;
		}
		Chapter lastVip = last.vip ? last : null;
		return o("BookId", b.id, "BookName", b.name, "AuthorName", b.author, "CategoryId", b.category,
			"CategoryName", categoryName(b.category), "SubCategoryName", b.sub, "Description", b.description,
			"BookIntro", b.description, "BookStatus", b.finished ? "完本" : "连载", "IsVip", b.vip ? 1 : 0,
			"WordsCount", words, "WordsCnt", words, "ClickAll", b.click, "ClickMonth", b.click / 10, "ClickWeek", b.click / 40,
			"VoteAll", b.vote, "VoteMonth", b.month, "VoteWeek", b.month / 4,
			"LastUpdateChapterID", lastFree == null ? 0 : lastFree.id, "LastUpdateChapterName", lastFree == null ? "" : lastFree.name,
			"LastChapterUpdateTime", lastFree == null ? 0 : lastFree.time, "LastVipUpdateChapterId", lastVip == null ? 0 : lastVip.id,
			"LastVipUpdateChapterName", lastVip == null ? "" : lastVip.name, "LastVipChapterUpdateTime", lastVip == null ? 0 : lastVip.time,
			"LastChapterId", last.id, "EnableBookUnitBuy", b.unitBuy, "EnableBookUnitLease", b.unitLease,
			"UnitCount", b.units.size(), "UnitBuyCount", 0, "ReviewPostCnt", b.ratings.size(), "ImageStatus", 1,
			"ImageUrl", coverUrl(b.id), "SignStatus", 1, "IsCanDaShang", 1, "ExtraName", "", "ExtraValue", "",
			"RecommendReason", categoryName(b.category) + "佳作");
	}

	private static String coverUrl(int bookId) {
		return "http://image.bookstore.example/books/" + bookId + "/" + bookId + ".jpg";
	}

	private Map<String, Object> info(Book b, User user) {
		Map<String, Object> row = bookRow(b);
		int vipCount = 0;
		for (Chapter c : b.chapters)
			vipCount += c.vip ? 1 : 0;
		row.put("ChapterCount", b.chapters.size() - vipCount);
		row.put("VipChapterCount", vipCount);
		row.put("LastReadChapter", 0);
		row.put("IsOnShelf", user != null && user.shelf.containsKey(b.id) ? 1 : 0);
		return row;
	}

	/** Rows of the recommend groups of a site tab: the cover books, or every book with its group. */
	private List<Object> groupRows(int site, boolean covers) {
		List<Object> list = new ArrayList<>();
		for (String[] g : rows("groups")) {
			if (num(g[1]) != site || g[0].equals("129") || g[0].equals("11458") || num(g[0]) < 100 || covers && !"1".equals(g[3]))
				continue;
			for (String id : g[5].split(",")) {
				Map<String, Object> row = bookRow(books.get(num(id)));
				row.put("GroupId", num(g[0]));
				row.put("GroupName", g[2]);
				row.put("IsShowCover", num(g[3]));
				row.put("OrderIdEx", num(g[4]));
				list.add(row);
				if (covers)
					break;
			}
		}
		return list;
	}

	/** A group's books; group 129 is "same category": of the category or channel that ChannelId names. */
	private List<Book> group(int groupId, int channel) {
		String[] g = row("groups", groupId);
		List<Book> list = new ArrayList<>();
		if (g != null)
			for (String id : g[5].split(",")) {
				Book b = books.get(num(id));
				if (channel <= 0 || groupId != 129 || of(b, channel))
					list.add(b);
			}
		return list;
	}

	private int channelOf(Book b) {
		return num(row("categories", b.category)[2]);
	}

	/** Whether the book is of the category or the channel with this id (no channel shares a category's id). */
	private boolean of(Book b, int id) {
		return b.category == id || channelOf(b) == id;
	}

	/** A channel's page, or a category's (a book's category opens the channel page with its id). */
	private Object channel(Req r) {
		int cid = r.i("cid", 40);
		List<Book> inChannel = select(b -> of(b, cid));
		List<Object> categories = new ArrayList<>();
		for (String[] c : rows("categories"))
			if (num(c[0]) == cid || num(c[2]) == cid)
				categories.add(o("CategoryId", num(c[0]), "CategoryName", c[1], "Name", c[1]));
		inChannel.sort(Comparator.comparingInt(b -> -b.click));
		return o("Result", 0, "Message", "", "CategoryTopPic", rows(inChannel.subList(0, Math.min(2, inChannel.size()))),
			"RecomBookWeekly", rows(inChannel), "RecomVipRecommendedFiction", rows(select(b -> b.vip && of(b, cid))),
			"CategoryStrongRecom", rows(select(b -> b.finished && of(b, cid))), "Categories", categories);
	}

	private Object recommendFull(Req r) {
		List<Object> list = new ArrayList<>();
		long day = 24L * 3600 * 1000, today = System.currentTimeMillis() / day * day;
		int n = 0;
		for (Book b : group(r.i("GroupId", 11458), 0)) {
			Map<String, Object> row = bookRow(b);
			row.put("Description", "&lt;p&gt;" + b.description + "&lt;/p&gt;");
			row.put("BookIntro", "<p>" + b.description + "</p>");
			row.put("ShowTime", today - day * n++);
			list.add(row);
		}
		return list;
	}

	private List<Object> finishCovers() {
		List<Object> list = new ArrayList<>();
		for (String[] g : rows("groups"))
			if (num(g[0]) < 100)
				list.add(o("Id", num(g[0]), "Name", g[2], "Description", g[2], "ImageUrl", coverUrl(num(g[5].split(",")[0]))));
		return list;
	}

	private Object top(Req r) {
		String[] t = row("tops", r.i("TopId", 1));
		String order = t == null ? "click" : t[2];
		List<Book> list = select(b -> !order.equals("finish") || b.finished);
		list.sort(Comparator.comparingLong(b -> -(order.equals("vote") ? b.vote : order.equals("month") ? b.month
			: order.equals("update") ? b.chapters.get(b.chapters.size() - 1).time : b.click)));
		return list(list, r);
	}

	/** The category filter: channel (a category id, or 女生's channel id 41), action (0 serial, 1 finished), vip; order 6 clicks. */
	private Object filter(Req r) {
		int category = r.i("channel", -1), action = r.i("action", -1);
		String[] vip = r.s("vipBoutiqueSignstatus", "-1a-1a-1").split("a");
		List<Book> list = select(b -> (category < 0 || of(b, category)) && (action < 0 || b.finished == (action == 1))
			&& (vip[0].equals("-1") || b.vip == vip[0].equals("1")));
		list.sort(Comparator.comparingInt(b -> r.i("order", 6) == 6 ? -b.click : -b.vote));
		return list(list, r);
	}

	/** What a sort label names: total clicks, votes, words, users who keep the book on their shelf (收藏), else the last update. */
	private long measure(Book b, String by) {
		long words = 0, shelved = 0;
		for (Chapter c : b.chapters)
			words += c.text.length();
		for (User u : users.values())
			shelved += u.shelf.containsKey(b.id) ? 1 : 0;
		return by.equals("click") ? b.click : by.equals("vote") ? b.vote : by.equals("words") ? words : by.equals("shelf") ? shelved
			: b.chapters.get(b.chapters.size() - 1).time;
	}

	private Object deals(Req r) {
		String ids = r.s("categoryId", "-1");
		List<Object> list = new ArrayList<>();
		List<String[]> deals = new ArrayList<>(rows("deals"));
		int order = r.i("order", 2);
		// the filter's labels: 2 按更新时间, 3 按总点击, 4 按总推荐, 5 按字数从多到少, 6 按字数从少到多
		if (order >= 2 && order <= 6)
			deals.sort(Comparator.comparingLong(d -> (order == 6 ? 1 : -1)
				* measure(books.get(num(d[0])), List.of("update", "click", "vote", "words", "words").get(order - 2))));
		for (String[] d : deals) {
			Book b = books.get(num(d[0]));
			if (ids.equals("-1") || ("," + ids + ",").contains("," + b.category + ",")) {
				Map<String, Object> row = bookRow(b);
				row.put("Price", num(d[1]));
				row.put("OriginalPrice", num(d[2]));
				list.add(row);
			}
		}
		return ok(page(list, r));
	}

	private Object search(Req r) {
		String key = r.s("key", "").trim().toLowerCase();
		if (key.isEmpty())
			return fail(-1, "请输入关键字");
		List<Book> list = select(b -> b.name.toLowerCase().contains(key) || b.author.toLowerCase().contains(key)
			|| categoryName(b.category).contains(key) || b.sub.contains(key));
		int ranker = r.i("ranker", 0);
		// the sort tags: 1 人气, 2 更新, 3 字数, 4 收藏
		if (ranker >= 1 && ranker <= 4)
			list.sort(Comparator.comparingLong(b -> -measure(b, List.of("click", "update", "words", "shelf").get(ranker - 1))));
		Map<String, Object> answer = o("Result", 0, "Message", "", "TotalCount", list.size(), "Data", rows(page(list, r)));
		for (String[] a : rows("authors"))
			if (a[0].equalsIgnoreCase(key)) {
				List<Object> works = new ArrayList<>();
				for (Book b : select(b -> b.author.equals(a[0])))
					works.add(o("BookId", b.id, "BookName", b.name));
				answer.put("Author", o("AuthorName", a[0], "AuthorFrom", a[1], "AuthorFansCount", a[2], "AuthorResume", a[3],
					"BookReview", a[4], "AuthorImageUrl", "http://me.bookstore.example/Images/UserImages/100x100/1.jpg",
					"ListBookInfo", works));
			}
		return answer;
	}

	private Object suggest(Req r) {
		String key = r.s("key", "").trim();
		List<Object> list = new ArrayList<>();
		if (!key.isEmpty())
			for (Book b : select(b -> b.name.contains(key) || b.author.contains(key)))
				list.add(o("BookId", b.id, "BookName", b.name, "AuthorName", b.author));
		return ok(list);
	}

	private Object find(Req r) {
		List<Object> banners = new ArrayList<>(), notes = new ArrayList<>();
		String show = "com.jaltelio.QDReader.ui.v3.ShowBookActivity";
		for (Book b : select(b -> b.vip))
			banners.add(o("BookId", b.id, "ImageUrl", coverUrl(b.id), "Action", "GoTo", "ClassName", show, "Extra", o("QDBookId", b.id)));
		for (Book b : books.values())
			notes.add(o("BookId", b.id, "Description", b.name + "：" + b.description, "Text", b.name, "Color", "#333333",
				"Action", "GoTo", "ClassName", show, "Extra", o("QDBookId", b.id)));
		return o("Result", 0, "ImageData", banners, "PublickData", List.of(o("Text", "VIP会员说明", "Color", "#cc3300",
			"Action", "OpenUrl", "Extra", o("Url", "http://api.reader.example/VipUpgrade.htm"))), "Data", notes);
	}

	/** Each shake of a user gives the next book. */
	private Object shake(Req r) {
		List<Book> all = new ArrayList<>(books.values());
		int n = r.user == null ? (int) (System.nanoTime() % all.size()) : r.user.shakes++;
		return ok(List.of(bookRow(all.get(n % all.size()))));
	}

	private Object profile(Req r) {
		User u = r.user;
		if (u == null)
			return fail(-1, "请先登录");
		List<Object> recommended = new ArrayList<>();
		for (Book b : select(b -> !u.shelf.containsKey(b.id)))
			recommended.add(o("QDBookId", b.id, "BookName", b.name));
		return o("Result", 0, "Data", o("UserId", u.id, "NickName", u.nick, "Balance", u.balance,
			"HeadImage", "/Images/head100x100.gif", "MobileCharge", 0, "MonthTicket", u.monthTickets,
			"ticketAvailableMain", u.tickets, "ticketAvallableMM", 0, "ticketAvallableWX", 0, "UserUnitBag", u.bagCount == 0 ? o() : bag(u),
			"UserType", u.type, "SuperButtonList", new ArrayList<>(), "HasMore", recommended.size() > 3 ? 1 : 0,
			"RecommendBookList", recommended));
	}

	private Object bookCase(Req r) {
		User u = r.user;
		if (u == null)
			return fail(-202, "请先登录");
		String action = r.s("a", "books");
		if (action.equals("names")) {
			List<Object> names = new ArrayList<>();
			for (String name : u.shelfNames)
				names.add(o("CaseName", name));
			return ok(names);
		}
		if (action.equals("add")) {
			Book b = book(r);
			if (b == null)
				return fail(-3, "书籍不存在");
			if (!u.shelf.containsKey(b.id) && u.shelf.size() >= 100)
				return fail(-1, "书架已满");
			u.shelf.putIfAbsent(b.id, 0);
			return o("Result", 0, "Message", "已加入书架");
		}
		if (action.equals("del"))
			return o("Result", u.shelf.remove(r.i("BookId", 0)) == null ? -3 : 0, "Message", "");
		int category = r.i("CategoryId", -1);
		List<Object> list = new ArrayList<>();
		for (Map.Entry<Integer, Integer> e : u.shelf.entrySet())
			if (category < 0 || e.getValue() == category) {
				Map<String, Object> row = bookRow(books.get(e.getKey()));
				row.put("FavoriteGroup", e.getValue());
				list.add(row);
			}
		return ok(page(list, r));
	}

	private Object bookmark(Req r) {
		if (r.user == null)
			return fail(-1, "请先登录");
		List<Map<String, Object>> marks = r.user.bookmarks.computeIfAbsent(r.i("BookId", 0), k -> new ArrayList<>());
		String action = r.s("a", "list");
		if (action.equals("add"))
			marks.add(o("Id", nextMark++, "ChapterId", r.i("ChapterId", 0), "Position", r.n("Position", 0),
				"Description", r.s("Description", ""), "CreateTime", System.currentTimeMillis()));
		else if (action.equals("del"))
			marks.removeIf(m -> m.get("Id").equals(r.i("Id", 0)) || r.i("Id", 0) == 0);
		return o("Result", 0, "Message", "", "Count", marks.size(), "Data", new ArrayList<>(marks));
	}

	private Object feedback(Req r) {
		String action = r.s("a", "list");
		if (action.equals("check"))
			return o("Result", 0, "FeedBackLastPostId", String.valueOf(r.user == null ? 0 : r.user.feedback.size()),
				"Balance", r.user == null ? 0 : r.user.balance);
		if (action.equals("post")) {
			String text = r.s("Content", "").trim();
			if (text.isEmpty())
				return fail(-1, "反馈内容不能为空");
			Map<String, Object> post = o("Id", r.user == null ? 0 : r.user.feedback.size() + 1, "Content", text,
				"Contact", r.s("Contact", ""), "CreateTime", System.currentTimeMillis(), "Reply", "感谢您的反馈，我们会尽快处理。");
			if (r.user != null)
				r.user.feedback.add(post);
			return o("Result", 0, "Message", "提交成功");
		}
		return ok(r.user == null ? new ArrayList<>() : page(r.user.feedback, r));
	}

	private Object interaction(Req r) {
		Book b = book(r);
		User u = r.user;
		if (b == null)
			return fail(-3, "书籍不存在");
		if (u == null)
			return fail(-1, "请先登录");
		if (r.s("a", "config").equals("submit")) {
			int amount = Math.max(1, r.i("Amount", 1));
			switch (r.s("Action", "")) {
			case "tj":
				if (u.tickets < amount)
					return fail(-3, "推荐票不足");
				u.tickets -= amount;
				b.vote += amount;
				break;
			case "yp":
			case "fhp":
				if (u.monthTickets < amount)
					return fail(-3, r.s("Action", "").equals("yp") ? "月票不足" : "粉红票不足");
				u.monthTickets -= amount;
				b.month += amount;
				u.monthVotes.merge(b.id, amount, Integer::sum);
				break;
			case "ds":
				if (!spend(u, amount, "打赏《" + b.name + "》", "打赏"))
					return fail(-4, "余额不足，请充值");
				b.tips.add(o("UserName", u.nick, "Content", "打赏" + amount + "书币 " + r.s("Text", "")));
				break;
			case "pj":
				b.ratings.add(Math.min(5, amount));
				if (!r.s("Text", "").trim().isEmpty())
					b.reviews.add(0, o("UserName", u.nick, "Content", r.s("Text", "").trim()));
				break;
			case "cg":
				b.urge++;
				break;
			default:
				return fail(-2, "不支持的操作");
			}
			return o("Result", 0, "Message", "提交成功", "GiveMonthTicket", 0, "MonthTicketMessage", "", "MonthTicketMessage2", "");
		}
		// month tickets for the VIP books of the men's channel, pink tickets (the same count) for the women's
		return o("Result", 0, "Message", "", "UserType", u.type,
			"TuiJian", o("Enable", 1, "ticketAvailableMain", u.tickets, "ticketAvallableMM", 0, "ticketAvallableWX", 0,
				"CommendedCount", b.vote),
			"YuePiao", o("Enable", b.vip && channelOf(b) == 40 ? 1 : 0, "ticketAvailable", u.monthTickets, "hadVoteCount", u.monthVotes.getOrDefault(b.id, 0)),
			"FenHongPiao", o("Enable", b.vip && channelOf(b) == 41 ? 1 : 0), "DaShang", o("Enable", 1), "PingJia", o("Enable", 1, "Count", b.ratings.size()),
			"CuiGeng", o("Enable", b.finished ? 0 : 1, "Count", b.urge), "YinXiang", o("Enable", 0));
	}

	private Object vipUpgrade(Req r) {
		if (r.user == null)
			return fail(-1, "请先登录");
		int spent = 0;
		for (Object c : r.user.consumed)
			spent += (Integer) ((Map<?, ?>) c).get("Price");
		if (spent < 100)
			return fail(-8, "累计消费满100点才能升级为VIP会员");
		if (!r.s("a", "").equals("u"))
			return o("Result", 0, "Message", "可以升级，点击升级为VIP会员");
		r.user.type = Math.max(r.user.type, 1);
		return o("Result", 0, "Message", "升级成功");
	}

	private Object plugins(Req r) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plugins>\n");
		for (String[] p : rows("plugins"))
			xml.append("<plugin pluginId=\"").append(p[0]).append("\" package=\"").append(p[1]).append("\" apk=\"http://res.example/userApk/plugin/")
				.append(p[0]).append(".apk\" className=\"").append(p[1]).append('.').append(p[2]).append("\" name=\"").append(p[2])
				.append("\" flag=\"0\" versionCode=\"").append(p[4]).append("\" versionName=\"").append(p[5]).append("\" title=\"")
				.append(p[3]).append("\" description=\"").append(p[6]).append("\" updateDescription=\"").append(p[6])
				.append("\" minVersionCode=\"1\"/>\n");
		return new Reply(200, "text/xml; charset=UTF-8", xml.append("</plugins>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- chapters and purchases

	private Object directory(Req r) {
		Book b = book(r);
		if (b == null)
			return fail(-1, "书籍不存在");
		List<Object> list = new ArrayList<>(), unitList = new ArrayList<>(), volumes = new ArrayList<>(), bought = new ArrayList<>();
		for (Chapter c : b.chapters) {
			list.add(o("ChapterId", c.id, "ChapterName", c.name, "IsVip", c.vip ? 1 : 0, "Price", c.price, "UpdateTime", c.time,
				"WordsCount", c.text.length(), "VolumeCode", c.volume, "UnitId", c.unit));
			if (c.vip && r.user != null && owns(r.user, c))
				bought.add(c.id);
		}
		for (Unit u : b.units)
			unitList.add(o("UnitId", u.id, "UnitName", u.name));
		for (String[] v : b.volumes)
			volumes.add(o("VolumeCode", v[0], "VolumeName", v[1]));
		return o("Result", 0, "Message", "", "Book", info(b, r.user), "Chapters", list, "Units", unitList, "Volumes", volumes,
			"BoughtChapterIds", bought);
	}

	private boolean owns(User u, Chapter c) {
		Long until = u.rented.get(c.unit);
		return !c.vip || u.bought.contains(c.id) || until != null && until > System.currentTimeMillis();
	}

	private boolean spend(User u, int price, String name, String service) {
		if (price > u.balance)
			return false;
		u.balance -= price;
		u.consumed.add(0, o("Name", name, "Price", price, "Service", service, "LogTime", System.currentTimeMillis(), "Area", "书城"));
		return true;
	}

	/** The chapters the request names: mode 1 all, 2 Extra ones from the first of Ids, else Ids. */
	private List<Chapter> named(Book b, Req r) {
		List<Chapter> list = new ArrayList<>();
		String[] ids = r.s("Ids", String.valueOf(r.i("ChapterId", 0))).split(",");
		int mode = r.i("Mode", 3), first = -1;
		for (int n = 0; n < b.chapters.size(); n++) {
			Chapter c = b.chapters.get(n);
			if (mode == 1 || mode != 2 && ("," + String.join(",", ids) + ",").contains("," + c.id + ","))
				list.add(c);
			if (mode == 2 && ids[0].equals(String.valueOf(c.id)))
				first = n;
		}
		if (mode == 2 && first >= 0)
			list.addAll(b.chapters.subList(first, Math.min(b.chapters.size(), first + Math.max(1, r.i("Extra", 1)))));
		return list;
	}

	private Object buyChapters(Req r) {
		Book b = book(r);
		User u = r.user;
		if (u == null)
			return fail(-2, "登录已失效，请重新登录");
		if (b == null)
			return fail(-1, "书籍不存在");
		List<Chapter> wanted = new ArrayList<>();
		int price = 0;
		for (Chapter c : named(b, r))
			if (!owns(u, c)) {
				wanted.add(c);
				price += c.price;
			}
		if (r.i("Mode", 3) == 0 && !wanted.isEmpty() && !u.autoBuy.contains(b.id))
			return fail(-3, "尚未订阅该章节");
		if (wanted.isEmpty())
			return o("Result", r.i("Mode", 3) == 0 ? 0 : 1, "Message", "已订阅", "Balance", u.balance);
		if (!spend(u, price, "《" + b.name + "》" + wanted.size() + "章", "订阅章节"))
			return o("Result", -4, "Message", "余额不足，请充值", "Balance", u.balance, "Price", price);
		for (Chapter c : wanted)
			u.bought.add(c.id);
		return o("Result", r.i("Mode", 3) == 0 ? 1 : 2, "Message", "订阅成功", "Balance", u.balance, "Price", price);
	}

	private Object checkChapters(Req r) {
		Book b = book(r);
		if (r.user == null)
			return fail(-2, "登录已失效，请重新登录");
		if (b == null)
			return fail(-1, "书籍不存在");
		List<Object> unpaid = new ArrayList<>();
		int price = 0;
		for (Chapter c : named(b, r))
			if (!owns(r.user, c)) {
				unpaid.add(o("ChapterId", c.id, "ChapterName", c.name, "Price", c.price));
				price += c.price;
			}
		return o("Result", unpaid.isEmpty() ? 0 : 1, "Message", "", "Chapter", unpaid, "Price", price, "Balance", r.user.balance,
			"MobileCharge", 0, "ReadingNote", 0);
	}

	private Object chapterBuyInfo(Req r) {
		Book b = book(r);
		Chapter c = chapters.get(r.i("ChapterId", 0));
		if (r.user == null)
			return fail(-2, "登录已失效，请重新登录");
		if (b == null || c == null || c.book != b.id)
			return fail(-1, "章节不存在");
		return o("Result", owns(r.user, c) ? 1 : 0, "Message", "", "ChapterName", c.name, "Price", c.price, "AddPrice", 0,
			"Balance", r.user.balance, "MobileCharge", 0, "IsAutoBuy", r.user.autoBuy.contains(b.id) ? 1 : 0);
	}

	private Object chapterBuyList(Req r) {
		Book b = book(r);
		if (r.user == null)
			return fail(-2, "登录已失效，请重新登录");
		if (b == null)
			return fail(-1, "书籍不存在");
		List<Map<String, Object>> list = new ArrayList<>();
		boolean from = r.i("ChapterId", 0) == 0;
		for (Chapter c : b.chapters) {
			from |= c.id == r.i("ChapterId", 0);
			if (from && !owns(r.user, c))
				list.add(o("ChapterId", c.id, "ChapterName", c.name, "Price", c.price, "AddPrice", 0,
					"IsChecked", c.id == r.i("ChapterId", 0) ? 1 : 0));
		}
		int start = Math.min(list.size(), Math.max(0, r.i("Status", 0)) * 20);
		List<Map<String, Object>> shown = list.subList(start, Math.min(list.size(), start + 20 + r.i("Extra", 0)));
		int total = 0;
		for (Map<String, Object> c : shown)
			total += (Integer) c.get("Price");
		return o("Result", 0, "Message", "", "Chapter", new ArrayList<>(shown), "TotalPrice", total, "Balance", r.user.balance);
	}

	private Object setAutoBuy(Req r) {
		if (r.user == null)
			return fail(-2, "登录已失效，请重新登录");
		if (r.i("IsAutoBuy", 0) == 1)
			r.user.autoBuy.add(r.i("BookId", 0));
		else
			r.user.autoBuy.remove(r.i("BookId", 0));
		return o("Result", 0, "Message", "设置成功");
	}

	private Map<String, Object> bag(User u) {
		if (u.bagCount == 0)
			return null;
		return o("AvailableBag", u.bagAvailable, "CurrBagCnt", u.bagCount, "CreateTime", u.bagCreated, "ExpiredTime", u.bagExpires,
			"ExpiredCnt", 0, "LastUpdateTime", u.bagCreated);
	}

	private Object buyInfo(Req r) {
		Book b = book(r);
		User u = r.user;
		if (u == null)
			return fail(-2, "登录已失效，请重新登录");
		if (b == null)
			return fail(-1, "书籍不存在");
		Unit unit = units.get(r.n("UnitId", 0));
		if (unit != null && (u.rented.containsKey(unit.id) || u.bought.containsAll(ids(unit)))) {
			return o("Result", 1, "Message", "", "UnitId", unit.id, "ChapterIds", ids(unit),
				"BookUnitLeaseExpiredTime", u.rented.getOrDefault(unit.id, 0L));
		}
		long unitId = 0;
		for (Chapter c : b.chapters)
			if (c.unit > 0 && !owns(u, c) && unitId == 0)
				unitId = c.unit;
		return o("Result", 0, "Message", "", "Balance", u.balance, "IsAutoBuy", u.autoBuy.contains(b.id) ? 1 : 0, "UnitId", unitId,
			"EnableBookUnitBuy", b.unitBuy, "EnableBookUnitLease", b.unitLease, "UserUnitBag", bag(u),
			"UserUnitBagBuyTypeList", bagTypes("bagtypes"), "UserUnitBagUpgradeTypeList", bagTypes("upgradetypes"));
	}

	private static List<Object> ids(Unit unit) {
		List<Object> ids = new ArrayList<>();
		for (Chapter c : unit.chapters)
			ids.add(c.id);
		return ids;
	}

	private Object bookUnits(Req r) {
		Book b = book(r);
		if (b == null)
			return fail(-1, "书籍不存在");
		List<Object> list = new ArrayList<>();
		for (Unit u : b.units) {
			int words = 0;
			for (Chapter c : u.chapters)
				words += c.text.length();
			int buyType = r.user == null ? 0 : r.user.bought.containsAll(ids(u)) ? 2 : r.user.rented.containsKey(u.id) ? 1 : 0;
			list.add(o("UnitId", u.id, "UnitName", u.name, "ChapterCount", u.chapters.size(), "WordsCount", words,
				"PriceBuy", u.priceBuy, "PriceLease", u.priceLease, "BuyType", buyType, "IsChecked", 0));
		}
		return ok(list);
	}

	private Object unitChapters(Req r) {
		Unit unit = units.get(r.n("UnitId", 0));
		if (unit == null)
			return fail(-1, "分册不存在");
		List<Object> list = new ArrayList<>();
		for (Chapter c : unit.chapters)
			list.add(o("ChapterId", c.id, "ChapterName", c.name, "Price", c.price));
		return o("Result", 0, "Message", "", "UnitId", unit.id, "Data", list);
	}

	/** Rents units: ActionType 1 for a day at 200 points a unit; else with the month bag, one use per unit until it expires. */
	private Object rentUnits(Req r) {
		User u = r.user;
		if (u == null)
			return fail(-2, "登录已失效，请重新登录");
		List<Unit> wanted = units(r);
		if (wanted.isEmpty())
			return fail(-1, "请选择分册");
		long day = rentLength;
		if (r.i("ActionType", 2) == 1) {
			if (!spend(u, 200 * wanted.size(), wanted.size() + "个分册", "日租"))
				return fail(-4, "余额不足，请充值");
			List<Object> list = new ArrayList<>();
			for (Unit unit : wanted) {
				u.rented.put(unit.id, System.currentTimeMillis() + day);
				list.add(o("UnitId", unit.id, "ChapterIds", ids(unit), "ExpiredTime", System.currentTimeMillis() + day));
			}
			return o("Result", 0, "Message", "租阅成功", "Data", list);
		}
		int needed = 0;
		for (Unit unit : wanted)
			needed += u.rented.containsKey(unit.id) ? 0 : unit.priceLease;
		if (u.bagCount == 0 || u.bagExpires < System.currentTimeMillis() || u.bagAvailable < needed)
			return fail(-3, "月租包可用次数不足，请先购买月租包");
		u.bagAvailable -= needed;
		List<Object> list = new ArrayList<>();
		for (Unit unit : wanted) {
			u.rented.put(unit.id, u.bagExpires);
			list.add(o("UnitId", unit.id, "ChapterIds", ids(unit), "ExpiredTime", u.bagExpires));
		}
		return o("Result", 0, "Message", "租阅成功", "Data", list);
	}

	/**
	 * ActionType 1 buys a bag of the type's Amount volumes (CurrBagCnt), 2 extends the current bag by a month (a type
	 * with AddAmount), 3 enlarges it to the upgrade type's Amount; each adds its volumes to the available ones.
	 */
	private Object buyBag(Req r) {
		User u = r.user;
		if (u == null)
			return fail(-2, "登录已失效，请重新登录");
		int action = r.i("ActionType", 1);
		String[] type = row(action == 3 ? "upgradetypes" : "bagtypes", r.i("TypeId", 0));
		if (type == null || action == 1 && !type[3].equals("0") || action == 2 && type[3].equals("0") || action != 1 && u.bagCount == 0
			|| action == 3 && num(type[1]) <= u.bagCount)
			return fail(-1, "月租包类型不正确");
		if (!spend(u, num(type[2]), "月租包", action == 1 ? "购买月租包" : "扩展月租包"))
			return fail(-4, "余额不足，请充值");
		long month = 30L * 24 * 3600 * 1000, now = System.currentTimeMillis();
		if (action == 1) {
			u.bagCreated = now;
			u.bagExpires = now + month;
		}
		if (action == 2)
			u.bagExpires = Math.max(now, u.bagExpires) + month;
		u.bagAvailable += action == 3 ? num(type[1]) - u.bagCount : num(type[1]);
		u.bagCount = action == 3 ? num(type[1]) : Math.max(u.bagCount, num(type[1]));
		return o("Result", 0, "Message", "购买成功");
	}

	private Object bagInfo(Req r) {
		User u = r.user;
		if (u == null)
			return fail(-1, "请先登录");
		return ok(o("Balance", u.balance, "UserUnitBag", bag(u), "UserUnitBagBuyTypeList", bagTypes("bagtypes"),
			"UserUnitBagUpgradeTypeList", bagTypes("upgradetypes")));
	}

	/** The month-bag types of a section: TypeId, Amount, Price, and AddAmount for a type that extends the bag. */
	private List<Object> bagTypes(String section) {
		List<Object> list = new ArrayList<>();
		for (String[] t : rows(section)) {
			Map<String, Object> item = o("TypeId", num(t[0]), "Amount", num(t[1]), "Price", num(t[2]));
			if (t.length > 3 && !t[3].equals("0"))
				item.put("AddAmount", num(t[3]));
			list.add(item);
		}
		return list;
	}

	/** Buys units with the balance at their buy price; answers their chapter ids. */
	private Object buyUnits(Req r) {
		User u = r.user;
		if (u == null)
			return fail(-2, "登录已失效，请重新登录");
		List<Object> list = new ArrayList<>();
		int price = 0;
		for (Unit unit : units(r))
			if (!u.bought.containsAll(ids(unit))) {
				price += unit.priceBuy;
				list.add(o("UnitId", unit.id, "ChapterIds", ids(unit)));
			}
		if (list.isEmpty())
			return fail(-1, "请选择分册");
		if (!spend(u, price, list.size() + "个分册", "分册购买"))
			return fail(-4, "余额不足，请充值");
		for (Object bought : list)
			for (Object id : (List<?>) ((Map<?, ?>) bought).get("ChapterIds"))
				u.bought.add((Integer) id);
		return o("Result", 0, "Message", "购买成功", "Data", list);
	}

	private List<Unit> units(Req r) {
		List<Unit> wanted = new ArrayList<>();
		for (String id : r.s("UnitIds", "").split(","))
			if (!id.trim().isEmpty() && units.containsKey(Long.parseLong(id.trim())))
				wanted.add(units.get(Long.parseLong(id.trim())));
		return wanted;
	}

	/** A free chapter's file: GB2312 text in the site's wrapper, at /Author{1+bookId%8}/{bookId}/{chapterId}.txt. */
	private Object freeChapter(Req r) throws Exception {
		String[] parts = r.path.split("/");
		Chapter c = parts.length == 4 && parts[3].endsWith(".txt") ? chapters.get(num(parts[3].replace(".txt", ""))) : null;
		if (c == null || c.vip || c.book != num(parts[2]) || !parts[1].equals("Author" + (1 + c.book % 8)))
			return new Reply(404, "text/plain", new byte[0]);
		String text = "document.write('" + c.text.replace("|", "<p>") + "<p>(本书由<a href=http://www.rd.example>rd.example</a>首发)"
			+ "<div style=\"display:none\">feed.example发布</div>')\n";
		return new Reply(200, "text/plain; charset=GB2312", text.getBytes("GB2312"));
	}

	/**
	 * A VIP chapter for its buyer: [int32 LE header length][header: AES of "bookId,chapterId,expiry"]
	 * [int32 LE content length][content: "QDVIP\n" + UTF-8 text, XORed as the codec stand-in undoes].
	 */
	private Object vipChapter(Req r) throws Exception {
		Chapter c = chapters.get(r.i("c", 0));
		if (r.user == null)
			return new Reply(403, "application/json", Json.write(fail(-2, "请先登录")).getBytes(StandardCharsets.UTF_8));
		if (c == null || !c.vip || c.book != r.i("b", 0) || !owns(r.user, c))
			return new Reply(403, "application/json", Json.write(fail(-3, "尚未订阅该章节")).getBytes(StandardCharsets.UTF_8));
		long expiry = r.user.bought.contains(c.id) ? 0 : r.user.rented.get(c.unit);
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(VIP_HEADER_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		byte[] header = aes.doFinal((c.book + "," + c.id + "," + expiry).getBytes(StandardCharsets.UTF_8));
		byte[] content = ("QDVIP\n" + c.text.replace("|", "\r\n")).getBytes(StandardCharsets.UTF_8);
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		byte[] block = null;
		for (int i = 0; i < content.length; i++) {
			if (i % 32 == 0)
				block = sha.digest((c.book + ":" + c.id + ":" + r.user.id + ":" + i / 32).getBytes(StandardCharsets.UTF_8));
			content[i] ^= block[i % 32];
		}
		ByteBuffer file = ByteBuffer.allocate(8 + header.length + content.length).order(ByteOrder.LITTLE_ENDIAN);
		file.putInt(header.length).put(header).putInt(content.length).put(content);
		return new Reply(200, "application/octet-stream", file.array());
	}

	/** A cover: a small solid PNG whose colour comes from the book id. */
	private Object cover(Req r) throws IOException {
		String[] parts = r.path.split("/");
		int id = parts.length > 2 && parts[parts.length - 2].matches("\\d+") ? num(parts[parts.length - 2]) : 0;
		byte[] png = covers.get(id);
		if (png == null) {
			BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((id % 12) / 12f, 0.5f, 0.8f);
			for (int x = 0; x < 60; x++)
				for (int y = 0; y < 80; y++)
					image.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			covers.put(id, png = out.toByteArray());
		}
		return new Reply(200, "image/png", png);
	}

	/** a=g lists the goods (keyed by idKey); a=c takes an order, which stays unpaid. */
	private Object trade(Req r, String idKey) {
		List<Object> goods = new ArrayList<>();
		for (String[] g : rows("goods"))
			goods.add(o(idKey, num(g[0]), "Amount", num(g[1]), "Display", g[2]));
		if (!r.s("a", "g").equals("c"))
			return ok(goods);
		String id = r.s(idKey, "");
		String[] g = row("goods", id.matches("\\d+") ? num(id) : 0);
		if (g == null)
			return fail(-1, "商品不存在");
		Map<String, Object> order = unpaid(r, "Q" + System.currentTimeMillis(), num(g[1]) / 100.0);
		order.put("Description", "发送短信完成支付，到账前订单为未支付");
		order.put("To", "106600000");
		order.put("Content", "QD" + id + " " + order.get("OrderId"));
		return order;
	}

	/** An order answered unpaid (Status 0); the user's charge log lists it (Price in yuan, 100 points a yuan). */
	private Map<String, Object> unpaid(Req r, String orderId, double price) {
		if (r.user != null)
			r.user.charges.add(0, o("OrderId", orderId, "Price", price, "Status", 0, "CreateTime", System.currentTimeMillis()));
		return o("Result", 0, "Message", "订单未支付", "OrderId", orderId, "Status", 0);
	}

	private List<Object> gameRows(int from, int to) {
		List<Object> list = new ArrayList<>();
		List<String[]> games = rows("games");
		for (int n = from; n < Math.min(to, games.size()); n++)
			list.add(game(games.get(n)));
		return list;
	}

	private Map<String, Object> game(String[] g) {
		return o("GameId", g[0], "GameName", g[1], "Rank", num(g[2]), "VerSion", g[3], "Description", g[4],
			"ImageUrl", "http://image.bookstore.example/games/" + g[0] + "/" + g[0] + ".jpg",
			"DownloadUrl", "http://res.example/userApk/" + g[0] + "/game.apk");
	}

	private Object gameList(Req r) {
		List<Object> list = new ArrayList<>();
		for (String[] g : rows("games"))
			if (r.s("rank", "").isEmpty() || num(g[2]) == r.i("rank", 0))
				list.add(game(g));
		int index = Math.max(1, r.i("pageIndex", 1)), size = Math.max(1, r.i("pageSize", 5));
		int from = Math.min(list.size(), (index - 1) * size);
		List<Object> shown = new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
		return o("Result", 0, "Data", shown.isEmpty() ? "null" : shown);
	}

	private Object gameDetail(Req r) {
		String[] g = row("games", r.i("gameId", 0));
		if (g == null)
			return fail(-1, "游戏不存在");
		Map<String, Object> detail = game(g);
		detail.put("Size", "2.0M");
		detail.put("Images", List.of(detail.get("ImageUrl")));
		detail.put("Comments", new ArrayList<>());
		return o("Result", "0", "msg", "", "Data", detail);
	}
}
