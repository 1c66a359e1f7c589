// Stand-in for the app's backend server (every path of besiness/http/API.java the app calls: login and its SMS code,
// ads and share rewards, income, ranks, bank cards and withdrawals, sign-in, profile and avatar, feedback, about)
// and for its SMS gateway (an issued code is printed on the console and read by tests through lastCode).
// JDK only. Run from the project root: java stubs/backend/StubBackend.java 18080
// Data beside it: ads.tsv, banks.tsv, backend.properties (rewards, withdrawal, sign-in rules, pages, about).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubBackend {
	static final Map<Integer, StubBackend> RUNNING = new HashMap<>();
	static final String DIR = "stubs/backend/";
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
	static final int[] SIGN_CODES = { 800, 801, 802, 804 }; // 普通日 周期日 活动日 重复日

	final Properties rules = new Properties();
	final List<Map<String, Object>> ads = new ArrayList<>();
	final List<String[]> banks = new ArrayList<>();
	final Map<String, Map<String, Object>> players = new LinkedHashMap<>();
	final Map<String, String> codes = new HashMap<>();
	final Map<String, Integer> counts = new HashMap<>();
	final Map<String, Map<String, String>> lastParams = new HashMap<>();
	final List<Map<String, Object>> records = new ArrayList<>(); // 收益记录: player kind(share/scan/invite) amount time ad platform
	final Map<String, Long> lastShare = new LinkedHashMap<>(); // player|ad|platform → 最近分享时间
	final Map<String, Integer> forwards = new HashMap<>(); // player|ad|platform → 分享次数
	final List<Map<String, Object>> cards = new ArrayList<>(), draws = new ArrayList<>(), signs = new ArrayList<>(), feedback = new ArrayList<>();
	final Map<String, byte[]> images = new HashMap<>();
	final Random rnd = new Random();
	int seq;

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/** Starts the server on this port, or returns the one already running there. */
	public static synchronized StubBackend start(int port) throws IOException {
		StubBackend b = RUNNING.get(port);
		if (b == null) {
			b = new StubBackend();
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", b::handle);
			s.start();
			RUNNING.put(port, b);
			System.out.println("StubBackend on http://127.0.0.1:" + port);
		}
		return b;
	}

	StubBackend() throws IOException {
		rules.load(Files.newBufferedReader(Paths.get(DIR + "backend.properties"), UTF_8));
		for (String[] f : tsv("ads.tsv"))
			ads.add(map("id", f[0], "title", f[1], "describle", f[2], "page", f[3], "coverImg", f[4], "urlAd", f[5],
					"platform", Arrays.asList(f[6].split(",")), "forwordType", Integer.parseInt(f[7]), "fornumber", Integer.parseInt(f[8]),
					"status", Integer.parseInt(f[9]), "area", f[10], "cover", f[11], "budget_amount", Double.parseDouble(f[12])));
		banks.addAll(tsv("banks.tsv"));
	}

	static List<String[]> tsv(String name) throws IOException {
		List<String[]> l = new ArrayList<>();
		for (String s : Files.readAllLines(Paths.get(DIR + name), UTF_8))
			if (!s.isBlank() && !s.startsWith("#")) l.add(s.split("\t", -1));
		return l;
	}

	// ---- what tests read ----
	/** The last SMS code issued for this phone (null if none). */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public synchronized int requestCount(String path) {
		return counts.getOrDefault(path, 0);
	}

	/** The parameters of the last request to this path. */
	public synchronized Map<String, String> lastParams(String path) {
		return lastParams.get(path);
	}

	/** The player's live record (id = phone, money, income, exp, avatar, ...), created as on first login if new. */
	public synchronized Map<String, Object> player(String phone) {
		return players.computeIfAbsent(phone, this::newPlayer);
	}

	/** Credits the player with income of a kind (share, scan, invite) at a time; returns the record. */
	public synchronized Map<String, Object> credit(String phone, String kind, double amount, long time) {
		Map<String, Object> p = players.get(phone), r = map("player", phone, "kind", kind, "amount", amount, "time", time);
		records.add(r);
		p.put("money", round2(num(p.get("money")) + amount));
		p.put("income", round2(num(p.get("income")) + amount));
		return r;
	}

	/** Records a sign-in of the player at noon of a past day, as /player/everyDayVisiter did then (days in order). */
	public synchronized void sign(String phone, LocalDate d) {
		int type = dayType(d, streak(phone, d.minusDays(1)) + 1);
		signs.add(map("player", phone, "time", millis(d) + 43200000L, "value", signReward(type), "dayType", type));
	}

	/** The back office's review: the player's pending withdrawals succeed (status 1). */
	public synchronized void review(String phone) {
		for (Map<String, Object> d : draws)
			if (phone.equals(d.get("playerId"))) d.put("status", 1);
	}

	// ---- http ----
	void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), ct = x.getRequestHeaders().getFirst("Content-Type");
		byte[] body = x.getRequestBody().readAllBytes();
		Map<String, String> p = new HashMap<>();
		form(x.getRequestURI().getRawQuery(), p);
		if (ct != null && ct.startsWith("multipart/")) multipart(new String(body, ISO_8859_1), ct, p);
		else form(new String(body, UTF_8), p);
		Object out;
		synchronized (this) {
			counts.merge(path, 1, Integer::sum);
			lastParams.put(path, p);
			out = answer(path, p, "http://" + x.getRequestHeaders().getFirst("Host"), "GET".equals(x.getRequestMethod()));
		}
		byte[] b = out instanceof byte[] ? (byte[]) out : (out instanceof String ? (String) out : json(out)).getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png" : out instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		x.sendResponseHeaders(out == null ? 404 : 200, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	/** multipart/form-data: text parts as UTF-8, file parts kept as ISO-8859-1 text of their bytes */
	static void multipart(String s, String ct, Map<String, String> p) {
		for (String part : s.split(Pattern.quote("--" + ct.substring(ct.indexOf("boundary=") + 9)))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher n = Pattern.compile("name=\"([^\"]*)\"(; filename)?").matcher(h < 0 ? "" : part.substring(0, h));
			if (!n.find()) continue;
			String v = part.substring(h + 4, part.length() - 2);
			p.put(n.group(1), n.group(2) != null ? v : new String(v.getBytes(ISO_8859_1), UTF_8));
		}
	}

	Object answer(String path, Map<String, String> p, String base, boolean get) {
		String phone = p.containsKey("phone") ? p.get("phone") : p.get("playerId");
		Map<String, Object> pl = phone == null ? null : players.get(phone);
		if (path.startsWith("/image/")) return images.getOrDefault(path.substring(7), PNG);
		if (path.startsWith("/player/scanAd/")) return scan(path.split("/"));
		if (path.startsWith("/system/shareRRZ/")) return html("人人转", "邀请码：" + decode(path.substring(17), "sxyjwl"));
		Map<String, Object> a = ad(p.get("advertisementId"));
		if (get && path.equals("/advertisement/model")) return a == null ? null : html((String) a.get("title"), (String) a.get("page"));
		if (get && (path.equals("/system/getRankRewardRules") || path.equals("/system/userNotice")))
			return html(rules.getProperty(path + ".title"), rules.getProperty(path));
		if (pl == null && phone != null && !path.equals("/login/getCode") && !path.equals("/login/playerLogin") && !path.equals("/system/opinion"))
			return reply(204, null);
		switch (path) {
		case "/login/getCode": // 验证码: 打印在控制台
			if (phone == null || !phone.matches("1\\d{10}")) return reply(207, null);
			codes.put(phone, String.format("%06d", rnd.nextInt(1000000)));
			System.out.println("[SMS stand-in] " + phone + " code " + codes.get(phone));
			return reply(200, null);
		case "/login/playerLogin":
			if (codes.get(phone) == null || !codes.get(phone).equals(p.get("code"))) return reply(203, null);
			if (pl == null) {
				pl = player(phone);
				for (Map<String, Object> o : players.values())
					if (o != pl && o.get("inviteCode").equals(p.get("inviteCode"))) {
						credit((String) o.get("id"), "invite", rate("reward.invite"), System.currentTimeMillis());
						o.put("inviteNum", (int) o.get("inviteNum") + 1);
						pl.put("invitedBy", o.get("id"));
					}
			}
			pl.put("device", p.get("device"));
			return reply(200, pl);
		case "/login/upClientId":
			pl.put("clientId", p.get("clientId"));
			return reply(200, null);
		case "/login/getPlayerInfo":
			return reply(200, pl);
		case "/login/upPlayerInfo": // 只改传来的字段
			for (String k : new String[] { "name", "sex", "area" })
				if (p.containsKey(k)) pl.put(k, p.get(k));
			return reply(200, pl);
		case "/login/updateAvatar":
			if (p.get("imageUrl") == null) return reply(201, null);
			String img = "avatar/" + phone + "-" + ++seq + ".jpg";
			images.put(img, p.get("imageUrl").getBytes(ISO_8859_1));
			pl.put("avatar", img);
			return reply(200, pl);
		case "/advertisement/getAdList": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> o : ads)
				if ("".equals(o.get("area")) || areaMatches(p.get("area"), (String) o.get("area"))) l.add(adOut(o, phone, base));
			return paged(l, p);
		}
		case "/advertisement/coverList": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> o : ads)
				if ("1".equals(o.get("cover"))) l.add(adOut(o, phone, base));
			return reply(200, l);
		}
		case "/advertisement/model":
			return reply(a == null ? 201 : 200, null);
		case "/advertisement/cycle": { // 同一平台分享过于频繁
			Long last = lastShare.get(phone + "|" + p.get("advertisementId") + "|" + p.get("platformId"));
			return reply(last != null && System.currentTimeMillis() - last < 1000 * Long.parseLong(rules.getProperty("share.cycleSeconds")) ? 502 : 200, null);
		}
		case "/advertisement/forward": { // 每个广告每个平台只奖励一次
			if (a == null) return reply(201, null);
			String key = phone + "|" + a.get("id") + "|" + p.get("platformId");
			if (!forwards.containsKey(key)) {
				double amount = num(pl.get("forreward"));
				credit(phone, "share", amount, System.currentTimeMillis()).putAll(map("ad", a.get("id"), "platform", p.get("platformId")));
				a.put("budget_amount", round2(num(a.get("budget_amount")) - amount));
			}
			lastShare.remove(key);
			lastShare.put(key, System.currentTimeMillis());
			forwards.merge(key, 1, Integer::sum);
			return reply(200, pl);
		}
		case "/player/getMyIncome": {
			String day = p.getOrDefault("date", LocalDate.now().toString());
			Map<String, Object> o = map("forwardIncome", 0.0, "scanIncome", 0.0, "inviteIncome", 0.0, "income", pl.get("income"), "money", pl.get("money"));
			for (Map<String, Object> rec : mine(phone))
				if (day(rec.get("time")).toString().equals(day)) {
					String k = rec.get("kind").equals("share") ? "forwardIncome" : rec.get("kind") + "Income";
					o.put(k, round2(num(o.get(k)) + num(rec.get("amount"))));
				}
			return reply(200, o);
		}
		case "/player/shareSum":
			return paged(shareSum(phone, base), p);
		case "/player/totalIncome": { // 按天汇总, 新的在前
			Map<LocalDate, Map<String, Object>> days = new TreeMap<>(Comparator.reverseOrder());
			for (Map<String, Object> rec : mine(phone)) {
				LocalDate d = day(rec.get("time"));
				Map<String, Object> o = days.computeIfAbsent(d, k -> map("date", k.toString(), "year", "" + k.getYear(), "month", "" + k.getMonthValue(),
						"day", "" + k.getDayOfMonth(), "forward_scan_income", 0.0, "forwardIncome", 0.0, "inviteIncome", 0.0, "effective_scan_num", 0, "ineffective_scan_num", 0));
				o.put("forward_scan_income", round2(num(o.get("forward_scan_income")) + num(rec.get("amount"))));
				if (!rec.get("kind").equals("scan")) o.merge(rec.get("kind").equals("share") ? "forwardIncome" : "inviteIncome", rec.get("amount"), (x, y) -> round2(num(x) + num(y)));
				else o.put("effective_scan_num", (int) o.get("effective_scan_num") + 1);
			}
			return paged(new ArrayList<>(days.values()), p);
		}
		case "/player/getRankList":
			return paged(ranks(LocalDate.now().with(DayOfWeek.MONDAY)), p);
		case "/player/getRankSeasonList":
			return paged(ranks(LocalDate.now().withDayOfMonth(1).withMonth((LocalDate.now().getMonthValue() - 1) / 3 * 3 + 1)), p);
		case "/player/getRankListAndroid":
			return paged(ranks(LocalDate.of(1970, 1, 1)), p);
		case "/system/sound":
			pl.put("sign", p.get("sign"));
			return reply(200, null);
		case "/system/getRankRewardRules":
		case "/system/userNotice":
			return reply(200, null);
		case "/system/opinion":
			feedback.add(map("opinion", p.get("opinion"), "per_info", p.get("per_info"), "playerId", p.get("playerId"), "time", System.currentTimeMillis()));
			return reply(200, null);
		case "/system/about":
			return reply(200, List.of(map("helpinfo", rules.getProperty("about.helpinfo"), "protocol", rules.getProperty("about.protocol"))));
		case "/player/listBankCard": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> c : cards)
				if (phone.equals(c.get("playerId"))) l.add(c);
			return reply(200, l);
		}
		case "/player/cardInfo": {
			String[] b = bank(p.get("card"));
			return reply(200, map("card", p.get("card"), "bank", b == null ? "" : b[1], "type", b == null ? "" : b[2]));
		}
		case "/player/addBankCard": {
			if (card(phone, "card", p.get("card")) != null) return reply(701, null);
			String[] b = bank(p.get("card"));
			if (b == null) return reply(703, null);
			Map<String, Object> c = map("id", "" + ++seq, "playerId", phone, "card", p.get("card"), "cardsource", p.get("cardsource"),
					"real_name", p.get("real_name"), "bank", b[1], "type", b[2]);
			cards.add(c);
			return reply(200, c);
		}
		case "/player/deleteBankCard":
			return reply(cards.remove(card(phone, "id", p.get("cardId"))) ? 200 : 702, null);
		case "/player/drawMoney_card": { // 提现: 最低金额, 审核中不能再提, 余额不足
			Map<String, Object> c = card(phone, "id", p.get("cardId"));
			double amount = Double.parseDouble(p.get("drawmoney")), min = rate("draw.min");
			if (c == null) return reply(702, null);
			if (amount < min) return reply(200, map("miniMoney", min));
			for (Map<String, Object> d : draws)
				if (phone.equals(d.get("playerId")) && d.get("status").equals(0)) return reply(603, null);
			if (amount > num(pl.get("money"))) return reply(602, null);
			double fee = round2(amount * rate("draw.feeRate"));
			pl.put("money", round2(num(pl.get("money")) - amount));
			Map<String, Object> d = map("id", "" + ++seq, "playerId", phone, "drawmoney", amount, "fee", fee, "realMoney", round2(amount - fee),
					"money", pl.get("money"), "card", c.get("card"), "cardsource", c.get("cardsource"), "bank", c.get("bank"), "status", 0,
					"beginTime", System.currentTimeMillis(), "month", YearMonth.now().toString(), "miniMoney", min);
			draws.add(0, d);
			return reply(200, d);
		}
		case "/player/listDrawMoney": {
			List<Object> l = new ArrayList<>();
			for (Map<String, Object> d : draws)
				if (phone.equals(d.get("playerId"))) l.add(d);
			return paged(l, p);
		}
		case "/player/detailDrawMoney":
			for (Map<String, Object> d : draws)
				if (phone.equals(d.get("playerId")) && d.get("id").equals(p.get("drawMoneyId"))) return reply(200, d);
			return reply(201, null);
		case "/player/everyDayVisiter": { // 签到: 每天第一次 800-804, 已签到 200
			LocalDate today = LocalDate.now();
			Map<String, Object> info = signInfo(phone, YearMonth.now());
			if (signDays(phone).contains(today)) return reply(200, info);
			int type = dayType(today, streak(phone, today.minusDays(1)) + 1);
			long value = signReward(type), now = System.currentTimeMillis();
			signs.add(map("player", phone, "time", now, "value", value, "dayType", type));
			int exp = (int) pl.get("exp") + (int) value;
			pl.putAll(level(exp));
			info = signInfo(phone, YearMonth.now());
			info.putAll(map("reward", value, "dayReward", value, "dayType", type, "lastVisiterTime", now, "playerExp", exp, "cycle", (int) rate("sign.cycle")));
			return reply(SIGN_CODES[type], info);
		}
		case "/player/monthDetail": { // 本月记录 + 下一个特殊日
			Map<String, Object> info = signInfo(phone, YearMonth.now());
			LocalDate today = LocalDate.now();
			boolean signed = signDays(phone).contains(today);
			int s = streak(phone, today.minusDays(1));
			for (int k = signed ? 1 : 0; k < 400; k++) {
				int type = dayType(today.plusDays(k), s + k + 1);
				if (type != 0) {
					info.putAll(map("dayType", type, "dayNum", k, "nextReward", signReward(type), "nextTime", millis(today.plusDays(k))));
					break;
				}
			}
			return reply(200, info);
		}
		case "/player/getMonthRecord":
			return reply(200, signInfo(phone, YearMonth.of(Integer.parseInt(p.get("yearClient")), Integer.parseInt(p.get("monthClient")))));
		}
		return null;
	}

	// ---- players, ads, income ----
	Map<String, Object> newPlayer(String phone) {
		String code = String.format("%06d", rnd.nextInt(1000000));
		for (Map<String, Object> o : players.values()) // 邀请码不重复
			if (o.get("inviteCode").equals(code)) return newPlayer(phone);
		Map<String, Object> pl = map("id", phone, "phone", phone, "name", "用户" + phone.substring(phone.length() - 4), "sex", "", "area", "", "avatar", "",
				"money", 0.0, "income", 0.0, "reward", rate("reward.scan"), "forreward", rate("reward.share"), "inviteCode", code, "inviteNum", 0);
		pl.putAll(level(0));
		return pl;
	}

	Map<String, Object> level(int exp) { // 等级: 每 level.exp 经验升一级
		int step = (int) rate("level.exp"), lv = exp / step + 1;
		return map("exp", exp, "level", "LV" + lv, "level_exp", lv * step);
	}

	Map<String, Object> ad(String id) {
		for (Map<String, Object> a : ads)
			if (a.get("id").equals(id)) return a;
		return null;
	}

	Map<String, Object> adOut(Map<String, Object> a, String phone, String base) {
		Map<String, Object> o = new LinkedHashMap<>(a);
		List<String> done = new ArrayList<>();
		for (Object pf : (List<?>) a.get("platform"))
			if (forwards.containsKey(phone + "|" + a.get("id") + "|" + pf)) done.add((String) pf);
		o.remove("page");
		o.putAll(map("content", base + "/advertisement/model?advertisementId=" + a.get("id"), "urlAd", base + a.get("urlAd"), "platforms", done));
		return o;
	}

	static boolean areaMatches(String sent, String area) { // PinYin.getCnASCII: hex of the UTF-8 bytes
		StringBuilder hex = new StringBuilder();
		for (byte b : area.getBytes(UTF_8)) hex.append(Integer.toHexString(b & 0xff));
		return area.equals(sent) || hex.toString().equalsIgnoreCase(sent);
	}

	/** GET urlAd/<encoded phone>/<ad>/<platform>: a scan of a shared link credits the sharer's scan reward */
	Object scan(String[] s) {
		Map<String, Object> a = s.length > 5 ? ad(s[4]) : null, pl = a == null ? null : players.get(decode(s[3], "cyjwlkjyxgs"));
		if (pl == null) return null;
		credit((String) pl.get("id"), "scan", num(pl.get("reward")), System.currentTimeMillis()).putAll(map("ad", s[4], "platform", s[5]));
		return html((String) a.get("title"), (String) a.get("page"));
	}

	static String decode(String target, String rule) { // VelneriaKeyUtils 的逆运算
		StringBuilder b = new StringBuilder();
		for (int i = 0; target.length() == rule.length() && i < rule.length(); i++)
			b.append((target.charAt(i) - '0' - rule.charAt(i) + 500) % 10);
		return b.toString();
	}

	List<Map<String, Object>> mine(String phone) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> rec : records)
			if (rec.get("player").equals(phone)) l.add(rec);
		return l;
	}

	@SuppressWarnings("unchecked")
	List<Object> shareSum(String phone, String base) { // 我分享过的广告, 最近的在前
		Map<String, Map<String, Object>> byAd = new LinkedHashMap<>();
		List<String> keys = new ArrayList<>(lastShare.keySet());
		Collections.reverse(keys);
		for (String k : keys) {
			String[] f = k.split("\\|");
			if (!f[0].equals(phone)) continue;
			Map<String, Object> o = byAd.computeIfAbsent(f[1], id -> adOut(ad(id), phone, base));
			o.putIfAbsent("pf", new ArrayList<>());
			double share = 0, scan = 0;
			int scans = 0;
			for (Map<String, Object> rec : mine(phone))
				if (f[1].equals(rec.get("ad")) && f[2].equals(rec.get("platform"))) {
					if (rec.get("kind").equals("share")) share += num(rec.get("amount"));
					else { scan += num(rec.get("amount")); scans++; }
				}
			((List<Object>) o.get("pf")).add(map("id", f[1], "platformId", f[2], "shareIncome", round2(share), "scanIncome", round2(scan), "effective_scan_num", scans,
					"ineffective_scan_num", 0, "platformTotalIncome", round2(share + scan)));
			o.put("advertisementId", f[1]);
			o.put("forward_num", (int) o.getOrDefault("forward_num", 0) + forwards.get(k));
			o.put("effective_scan_num", (int) o.getOrDefault("effective_scan_num", 0) + scans);
			o.put("totalScanNum", o.get("effective_scan_num"));
			o.put("sumShareIncome", round2(num(o.getOrDefault("sumShareIncome", 0.0)) + share));
			o.put("sumScanIncome", round2(num(o.getOrDefault("sumScanIncome", 0.0)) + scan));
			o.put("totalMoney", round2(num(o.get("sumShareIncome")) + num(o.get("sumScanIncome"))));
		}
		return new ArrayList<>(byAd.values());
	}

	List<Object> ranks(LocalDate since) { // 参与排行(sign 1)的玩家, 按该时段收益
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> pl : players.values())
			if ("1".equals(pl.get("sign"))) {
				double sum = 0;
				for (Map<String, Object> rec : mine((String) pl.get("id")))
					if ((long) rec.get("time") >= millis(since)) sum += num(rec.get("amount"));
				l.add(map("id", pl.get("id"), "name", pl.get("name"), "level", pl.get("level"), "avatar", pl.get("avatar"), "weekIncome", round2(sum), "income", round2(sum)));
			}
		l.sort((a, b) -> Double.compare(num(b.get("weekIncome")), num(a.get("weekIncome"))));
		for (int i = 0; i < l.size(); i++) l.get(i).put("rank", i + 1);
		return new ArrayList<>(l);
	}

	// ---- bank cards ----
	String[] bank(String card) { // 最长的卡号前缀
		String[] best = null;
		for (String[] b : banks)
			if (card != null && card.startsWith(b[0]) && (best == null || b[0].length() > best[0].length())) best = b;
		return best;
	}

	Map<String, Object> card(String phone, String key, String value) {
		for (Map<String, Object> c : cards)
			if (phone.equals(c.get("playerId")) && c.get(key).equals(value)) return c;
		return null;
	}

	// ---- sign-in ----
	Set<LocalDate> signDays(String phone) {
		Set<LocalDate> s = new HashSet<>();
		for (Map<String, Object> r : signs)
			if (r.get("player").equals(phone)) s.add(day(r.get("time")));
		return s;
	}

	int streak(String phone, LocalDate upTo) { // 到这天为止连续签到天数
		Set<LocalDate> s = signDays(phone);
		int n = 0;
		while (s.contains(upTo.minusDays(n))) n++;
		return n;
	}

	int dayType(LocalDate d, int streak) { // 2 活动日 > 1 周期日 > 3 重复日 > 0 普通
		if (Arrays.asList(rules.getProperty("sign.holidays").split(",")).contains(d.format(DateTimeFormatter.ofPattern("MM-dd")))) return 2;
		if (streak % (int) rate("sign.cycle") == 0) return 1;
		return d.getDayOfWeek().getValue() == (int) rate("sign.repeat") ? 3 : 0;
	}

	long signReward(int type) {
		return Long.parseLong(rules.getProperty("sign.reward" + type));
	}

	Map<String, Object> signInfo(String phone, YearMonth month) {
		List<Object> l = new ArrayList<>();
		long last = 0;
		int total = 0;
		for (Map<String, Object> r : signs)
			if (r.get("player").equals(phone)) {
				total++;
				last = (long) r.get("time");
				if (YearMonth.from(day(r.get("time"))).equals(month)) l.add(map("time", r.get("time"), "value", r.get("value"), "dayType", r.get("dayType")));
			}
		LocalDate today = LocalDate.now();
		return map("list", l, "cycleNum", streak(phone, signDays(phone).contains(today) ? today : today.minusDays(1)), "totleNum", total, "lastVisiterTime", last);
	}

	// ---- helpers ----
	double rate(String key) {
		return Double.parseDouble(rules.getProperty(key));
	}

	static LocalDate day(Object millis) {
		return Instant.ofEpochMilli((long) millis).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	static long millis(LocalDate d) {
		return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	static double num(Object o) {
		return ((Number) o).doubleValue();
	}

	static double round2(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> reply(int code, Object data) {
		return map("code", code, "data", data);
	}

	static Map<String, Object> paged(List<?> all, Map<String, String> p) { // page, pageSize → total_page
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10")), page = Integer.parseInt(p.getOrDefault("page", "1"));
		int from = Math.min(all.size(), (page - 1) * size);
		return map("code", 200, "data", all.subList(from, Math.min(all.size(), from + size)), "page", page, "total_page", Math.max(1, (all.size() + size - 1) / size));
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	static String json(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	static void write(StringBuilder b, Object o) {
		if (o instanceof Map) {
			b.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (b.charAt(b.length() - 1) != '{') b.append(',');
				write(b, e.getKey().toString());
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			for (Object e : (Collection<?>) o) {
				if (b.charAt(b.length() - 1) != '[') b.append(',');
				write(b, e);
			}
			b.append(']');
		} else if (o instanceof String) {
			b.append('"');
			for (char c : ((String) o).toCharArray())
				b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
			b.append('"');
		} else b.append(o); // Number, Boolean, null
	}
}
