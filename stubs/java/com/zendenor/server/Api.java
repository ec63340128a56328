// Replacement for the app's api/app.php server (used by the start and the tests): one handler per cmd, working on the Store.
package com.zendenor.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import com.zendenor.server.Store.Rec;

public class Api {

	/** A refused request: HTTP status and the message a screen shows. */
	public static class Fail extends RuntimeException {
		public final int code;

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static final int PAGE_SIZE = 10;
	private final Store db;
	private final Random random = new Random();
	private Map<String, String> p;

	public Api(Store db) {
		this.db = db;
	}

	/** Runs one command with its form fields; returns the payload to send as JSON. */
	public Object run(String cmd, Map<String, String> params) {
		p = params;
		switch (cmd == null ? "" : cmd) {
		case "101": return c101();
		case "102": return c102();
		case "103": return c103();
		case "201": return c201();
		case "202": return c202();
		case "203": return c203();
		case "204": return c204();
		case "617": return c617();
		case "301": return c301();
		case "302": return c302();
		case "303": return apply("0");
		case "305": return c305();
		case "306": return c306();
		case "307": return apply("1");
		case "308": return c308();
		case "309": return c309();
		case "401": return c401();
		case "403": return c403();
		case "304": return c304();
		case "709": return c709();
		case "710": return c710();
		case "712": return c712();
		case "701": return c701();
		case "703": return c703();
		case "704": return c704();
		case "705": return c705();
		case "706": return records("compid");
		case "606": return records("usid");
		case "711": return c711();
		case "501": return c501();
		case "502": return c502();
		case "503": return db.startupTypes;
		case "601": return c601();
		case "602": return c602();
		case "603": return c603();
		case "604": return c604();
		case "605": return c605();
		case "609": return c609();
		case "708": return c708();
		case "621": return c621();
		case "611": return c611();
		case "612": return mine(db.balance, "status", "money", "uptime");
		case "613": return c613();
		case "614": return c614();
		case "615": return c615();
		case "618": return c618();
		case "619": return c619();
		case "620": return c620();
		case "713": return c713();
		case "622": return c622();
		case "702": return c702();
		case "801": return c801();
		case "802": return c802();
		case "803": return c803();
		case "805": return c805();
		case "806": return c806();
		case "807": return c807();
		case "809": return c809();
		default: throw new Fail(400, "未知的请求");
		}
	}

	// ---- helpers ----

	private String v(String key) {
		String s = p.get(key);
		return s == null ? "" : s.trim();
	}

	private static boolean any(String f) {
		return f == null || f.isEmpty() || "0".equals(f);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.replaceAll("[^0-9.\\-]", ""));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	private static Rec pick(Rec r, String... keys) {
		Rec out = new Rec();
		for (String k : keys) {
			out.put(k, r.s(k));
		}
		return out;
	}

	private static List<Rec> rev(List<Rec> l) {
		List<Rec> r = new ArrayList<Rec>(l);
		Collections.reverse(r);
		return r;
	}

	private static List<Rec> where(List<Rec> l, String key, String value) {
		List<Rec> r = new ArrayList<Rec>();
		for (Rec x : l) {
			if (value.equals(x.s(key))) {
				r.add(x);
			}
		}
		return r;
	}

	private static Rec find(List<Rec> l, String key, String value, String missing) {
		for (Rec x : l) {
			if (x.s(key).equals(value)) {
				return x;
			}
		}
		throw new Fail(404, missing);
	}

	/** One page of rows: {totalpage, info}. */
	private Rec page(List<Rec> rows) {
		int total = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE, pg = Math.max(1, (int) num(v("page")));
		List<Rec> info = new ArrayList<Rec>();
		for (int i = (pg - 1) * PAGE_SIZE; i < Math.min(rows.size(), pg * PAGE_SIZE); i++) {
			info.add(rows.get(i));
		}
		return new Rec("totalpage", total, "info", info);
	}

	private Rec user(String id) {
		Rec u = db.users.get(id);
		if (u == null) {
			throw new Fail(404, "用户不存在");
		}
		return u;
	}

	Rec resume(String usid) {
		Rec r = db.resumes.get(usid);
		if (r == null) {
			r = new Rec("usid", usid, "review", "");
			db.resumes.put(usid, r);
		}
		return r;
	}

	private Rec company(String usid) {
		Rec c = db.companies.get(usid);
		if (c == null) {
			c = new Rec("usid", usid, "iscertified", "0");
			db.companies.put(usid, c);
		}
		return c;
	}

	private String companyName(String compid) {
		String n = company(compid).s("company");
		Rec u = db.users.get(compid);
		return n.isEmpty() && u != null ? u.s("username") : n;
	}

	private String personName(String usid) {
		String n = resume(usid).s("name");
		Rec u = db.users.get(usid);
		return !n.isEmpty() || u == null ? n : !u.s("rname").isEmpty() ? u.s("rname") : u.s("username");
	}

	private String face(String usid) {
		Rec u = db.users.get(usid);
		return u == null ? "" : u.s("face");
	}

	private String catName(String id) {
		for (Rec c : db.categories) {
			if (c.s("cateid").equals(id)) {
				return c.s("cname");
			}
		}
		return "";
	}

	private boolean isKind(String id, String kind) {
		for (Rec c : db.categories) {
			if (c.s("cateid").equals(id)) {
				return kind.equals(c.s("kind"));
			}
		}
		return false;
	}

	private Rec region(String id) {
		for (Rec r : db.regions) {
			if (r.s("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	/** Names of the regions whose ids are joined with ",". */
	private String areaNames(String ids) {
		StringBuilder b = new StringBuilder();
		for (String id : ids.split(",")) {
			Rec r = region(id.trim());
			if (r != null) {
				b.append(b.length() > 0 ? " " : "").append(r.s("name"));
			}
		}
		return b.toString();
	}

	private static boolean inList(String ids, String id) {
		return any(id) || Arrays.asList(ids.split(",")).contains(id);
	}

	private static Rec ok() {
		return new Rec();
	}

	private void checkCode(String phone) {
		Rec c = db.codes.get(phone);
		if (c == null || !c.s("code").equals(v("code"))) {
			throw new Fail(400, "验证码错误");
		}
		// real time (new Date): under Robolectric System.currentTimeMillis follows the paused clock
		if (new Date().getTime() - Long.parseLong(c.s("time")) > 30 * 60 * 1000L) {
			throw new Fail(400, "验证码已过期，请重新获取");
		}
	}

	private void needPassword() {
		if (v("pword").length() < 6) {
			throw new Fail(400, "密码最少为6位");
		}
	}

	/** A resume is complete when the fields the editor requires are set. */
	private static boolean complete(Rec r) {
		for (String k : new String[] { "name", "sex", "age", "tall", "school", "profess", "phone" }) {
			if (r.s(k).isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/** The resume-status gate of 303/304/307/403/502: {user_status} or null to go on. */
	private Rec gate(Rec u) {
		if ("1".equals(u.s("iscompany"))) {
			return company(u.s("userid")).s("company").isEmpty() ? new Rec("user_status", "3") : null;
		}
		Rec r = resume(u.s("userid"));
		if (!complete(r)) {
			return new Rec("user_status", "3");
		}
		String review = r.s("review");
		return "1".equals(review) || "2".equals(review) ? new Rec("user_status", review) : null;
	}

	private void entry(List<Rec> l, String usid, String key, String amount, String status) {
		l.add(new Rec("id", db.id(), "usid", usid, key, amount, "status", status, "uptime", now()));
	}

	/** Live jobs, pinned first, newest next. */
	private List<Rec> live() {
		List<Rec> l = rev(where(db.jobs, "status", "1"));
		Collections.sort(l, new Comparator<Rec>() {
			public int compare(Rec a, Rec b) {
				return b.s("istop").compareTo(a.s("istop"));
			}
		});
		return l;
	}

	private Rec jobRow(Rec j) {
		Rec r = pick(j, "id", "title", "payunit", "uptime", "istop");
		String comp = j.s("compid");
		r.put("area", areaNames(j.s("area")));
		r.put("company", companyName(comp));
		r.put("salary", j.s("basepay"));
		Rec city = region(j.s("city"));
		r.put("city", city == null ? company(comp).s("city") : city.s("name"));
		r.put("mcate", company(comp).s("mcatename"));
		r.put("logo", face(comp));
		return r;
	}

	private Rec job(String id) {
		return find(db.jobs, "id", id, "该职位不存在");
	}

	/** Average of a field over comments, "" when there are none. */
	private static String avg(List<Rec> l, String... keys) {
		if (l.isEmpty()) {
			return "";
		}
		double sum = 0;
		for (Rec c : l) {
			for (String k : keys) {
				sum += num(c.s(k));
			}
		}
		return String.format(Locale.US, "%.1f", sum / l.size() / keys.length);
	}

	// ---- start-up and reference data ----

	private Object c101() {
		List<Rec> l = where(db.banners, "advpos", v("advpos"));
		List<Rec> out = new ArrayList<Rec>();
		for (Rec b : l.isEmpty() ? db.banners : l) {
			out.add(pick(b, "picpath", "linkpath", "channel", "contid"));
		}
		return out;
	}

	private Object c102() {
		String cate = v("CateID");
		List<Rec> l;
		if (!cate.isEmpty()) {
			l = "0".equals(cate) ? where(db.categories, "kind", "job")
					: where(db.categories, isKind(cate, "grid") ? "grid" : "parent", cate);
		} else {
			l = where(db.categories, "kind", "2".equals(v("ClassID")) ? "trade" : "grid");
		}
		List<Rec> out = new ArrayList<Rec>();
		for (Rec c : l) {
			out.add(pick(c, "cateid", "cname", "ename", "picpath", "linkpath", "api", "mcateid", "tradeid"));
		}
		return out;
	}

	private Object c103() {
		String type = v("type"), cityid = v("cityid");
		List<Rec> l;
		if ("prov".equals(type)) {
			l = where(db.regions, "level", "prov");
		} else if ("area".equals(type)) {
			l = where(db.regions, "parent", cityid);
		} else if (!cityid.isEmpty()) {
			l = where(db.regions, "parent", cityid);
		} else if (p.containsKey("city")) {
			// one city by name (with or without "市"), else the default city
			String name = v("city").replaceAll("市$", "");
			List<Rec> cities = where(db.regions, "level", "city");
			Rec hit = where(cities, "name", "北京").get(0);
			for (Rec c : cities) {
				if (c.s("name").equals(name)) {
					hit = c;
					break;
				}
			}
			l = new ArrayList<Rec>();
			l.add(hit);
		} else {
			l = where(db.regions, "level", "city");
			if ("1".equals(v("isopen"))) {
				l = where(l, "isopen", "1");
			}
		}
		List<Rec> out = new ArrayList<Rec>();
		for (Rec r : l) {
			out.add(new Rec("cityid", r.s("id"), "city", r.s("name")));
		}
		return out;
	}

	private Object c204() {
		Rec u = user(v("id"));
		u.put("x", v("x"));
		u.put("y", v("y"));
		return ok();
	}

	// ---- account ----

	private Rec byPhone(String phone) {
		for (Rec u : db.users.values()) {
			if (u.s("phone").equals(phone)) {
				return u;
			}
		}
		return null;
	}

	private Object c201() {
		Rec u = byPhone(v("phone"));
		if (u == null) {
			throw new Fail(401, "该手机号码未注册");
		}
		if (!u.s("pword").equals(v("pword"))) {
			throw new Fail(401, "密码错误");
		}
		Rec out = pick(u, "userid", "phone", "username", "iscompany", "chatpass", "face", "level", "invite", "cdcard",
				"rname", "ulogo", "city");
		if ("1".equals(u.s("iscompany"))) {
			Rec c = company(u.s("userid"));
			out.put("email", c.s("email"));
			out.put("address", c.s("address"));
		}
		return out;
	}

	private Object c202() {
		String phone = v("phone");
		checkCode(phone);
		needPassword();
		if (byPhone(phone) != null) {
			throw new Fail(409, "该手机号码已注册");
		}
		String id = db.id();
		Rec u = new Rec("userid", id, "phone", phone, "pword", v("pword"), "iscompany",
				"1".equals(v("iscompany")) ? "1" : "0", "username", phone, "rname", "", "face", "", "ulogo", "", "level", "0",
				"invite", "Z" + (100000 + Integer.parseInt(id)), "invcode", v("invcode"), "chatpass",
				Long.toHexString(random.nextLong()), "cdcard", "", "money", "0.00", "cents", "0", "x", v("x"), "y", v("y"),
				"city", v("city"), "isopen", "1", "uptime", now());
		db.users.put(id, u);
		db.codes.remove(phone);
		if ("1".equals(u.s("iscompany"))) {
			company(id);
		} else {
			resume(id);
		}
		return new Rec("userid", id);
	}

	private Object c203() {
		String phone = v("phone");
		if (phone.isEmpty()) {
			throw new Fail(400, "请先输入手机号码");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		db.codes.put(phone, new Rec("code", code, "time", String.valueOf(new Date().getTime())));
		System.out.println("[sms] " + phone + " code " + code);
		return ok();
	}

	private Object c617() {
		String phone = v("phone");
		Rec u = byPhone(phone);
		if (u == null) {
			for (Rec c : db.companies.values()) {
				if (!phone.isEmpty() && phone.equals(c.s("email"))) {
					u = db.users.get(c.s("usid"));
				}
			}
		}
		if (u == null) {
			throw new Fail(404, "该账号未注册");
		}
		checkCode(phone);
		needPassword();
		u.put("pword", v("pword"));
		db.codes.remove(phone);
		return ok();
	}

	// ---- jobs ----

	private Object c309() {
		List<Rec> rows = new ArrayList<Rec>();
		String trade = isKind(v("tradeid"), "trade") ? v("tradeid") : "0";
		for (Rec j : live()) {
			if ((any(v("mcateid")) || j.s("mcateid").equals(v("mcateid"))) && (any(trade) || j.s("tradeid").equals(trade))
					&& (any(v("jobid")) || j.s("scateid").equals(v("jobid"))) && inList(j.s("area"), v("areaid"))) {
				rows.add(jobRow(j));
			}
		}
		return page(rows);
	}

	private Object c308() {
		List<Rec> rows = new ArrayList<Rec>();
		List<String> seen = new ArrayList<String>();
		for (Rec j : live()) {
			String comp = j.s("compid");
			if ((any(v("mcateid")) || j.s("mcateid").equals(v("mcateid"))) && !seen.contains(comp)) {
				seen.add(comp);
				Rec r = jobRow(j);
				r.put("id", comp);
				r.put("title", companyName(comp));
				rows.add(r);
			}
		}
		return page(rows);
	}

	private Object c301() {
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec j : where(live(), "compid", v("compid"))) {
			rows.add(jobRow(j));
		}
		return page(rows);
	}

	private Object c302() {
		Rec j = job(v("zhaopinid"));
		String comp = j.s("compid");
		j.put("brownums", String.valueOf((int) num(j.s("brownums")) + 1));
		Rec c = company(comp), u = db.users.get(comp);
		Rec d = pick(j, "id", "compid", "title", "address", "uptime", "brownums", "paymode", "number", "email", "phone");
		d.put("salary", j.s("basepay") + j.s("payunit"));
		d.put("job", catName(j.s("scateid")));
		d.put("hangye", catName(j.s("tradeid")));
		d.put("worktime", j.s("startdate") + (j.s("enddate").isEmpty() ? "" : " 至 " + j.s("enddate")));
		d.put("company", companyName(comp));
		d.put("iscertified", c.s("iscertified"));
		List<Rec> cs = where(db.companyComments, "compid", comp);
		d.put("star", cs.isEmpty() ? "0" : String.valueOf(Math.round(num(avg(cs, "star")))));
		d.put("znum", String.valueOf(where(db.likes, "compid", comp).size()));
		d.put("pnum", String.valueOf(cs.size()));
		d.put("introduce", j.s("contents"));
		d.put("area", areaNames(j.s("area")));
		if (j.s("phone").isEmpty()) {
			d.put("phone", j.s("fixtel"));
		}
		String x = j.s("x"), y = j.s("y");
		if (x.isEmpty()) {
			x = !c.s("x").isEmpty() ? c.s("x") : u != null && !u.s("x").isEmpty() ? u.s("x") : "0";
			y = !c.s("y").isEmpty() ? c.s("y") : u != null && !u.s("y").isEmpty() ? u.s("y") : "0";
		}
		d.put("x", x);
		d.put("y", y);
		List<Rec> member = new ArrayList<Rec>();
		for (Rec r : where(db.records, "jobid", j.s("id"))) {
			member.add(new Rec("usid", r.s("usid"), "face", face(r.s("usid"))));
		}
		d.put("member", member);
		return d;
	}

	/** 303 (isvideo "0") and 307 (isvideo "1"). */
	private Object apply(String isvideo) {
		Rec u = user(v("usid"));
		Rec g = gate(u);
		if (g != null) {
			return g;
		}
		Rec j = job(v("zhaopinid"));
		for (Rec r : where(db.records, "jobid", j.s("id"))) {
			if (r.s("usid").equals(u.s("userid"))) {
				if ("0".equals(isvideo)) {
					throw new Fail(409, "您已投递过该职位");
				}
				r.put("isvideo", "1");
				return r;
			}
		}
		return record(u.s("userid"), j, "apply", isvideo);
	}

	private Rec record(String usid, Rec j, String origin, String isvideo) {
		Rec r = new Rec("id", db.id(), "usid", usid, "jobid", j.s("id"), "compid", j.s("compid"), "jobs", j.s("title"),
				"origin", origin, "isvideo", isvideo, "status", "0", "uptime", now());
		db.records.add(r);
		return r;
	}

	private Object c305() {
		user(v("usid"));
		for (Rec l : where(db.likes, "usid", v("usid"))) {
			if (l.s("compid").equals(v("compid"))) {
				throw new Fail(409, "您已经赞过了");
			}
		}
		db.likes.add(new Rec("usid", v("usid"), "compid", v("compid"), "uptime", now()));
		return ok();
	}

	private Object c306() {
		user(v("usid"));
		if ("1".equals(v("cateid"))) {
			job(v("contid"));
		}
		for (Rec f : where(db.favorites, "usid", v("usid"))) {
			if (f.s("cateid").equals(v("cateid")) && f.s("contid").equals(v("contid"))) {
				return ok();
			}
		}
		db.favorites.add(new Rec("usid", v("usid"), "cateid", v("cateid"), "contid", v("contid"), "uptime", now()));
		return ok();
	}

	private Object c622() {
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec f : rev(where(where(db.favorites, "usid", v("usid")), "cateid", v("cateid")))) {
			for (Rec j : where(db.jobs, "id", f.s("contid"))) {
				rows.add(new Rec("id", j.s("id"), "title", j.s("title"), "company", companyName(j.s("compid")), "basepay",
						j.s("basepay") + j.s("payunit"), "uptime", f.s("uptime")));
			}
		}
		return page(rows);
	}

	// ---- job-wanted ----

	private Object c403() {
		Rec u = user(v("usid"));
		Rec g = gate(u);
		if (g != null) {
			return g;
		}
		Rec w = new Rec("id", db.id(), "usid", u.s("userid"), "title", v("title"), "mcateid", v("mcateid"), "scateid",
				v("scateid"), "city", v("city"), "area", v("area"), "worktime", v("worktime"), "status", "1", "uptime", now());
		db.wanted.add(w);
		return w;
	}

	private boolean wantedMatches(Rec w, String trade) {
		return (any(trade) || w.s("mcateid").equals(trade)) && (any(v("jobid")) || w.s("scateid").equals(v("jobid")))
				&& inList(w.s("area"), v("areaid"));
	}

	private Object c401() {
		String trade = isKind(v("tradeid"), "trade") ? v("tradeid") : "0";
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec w : rev(db.wanted)) {
			if (wantedMatches(w, trade)) {
				List<Rec> work = new ArrayList<Rec>();
				work.add(new Rec("cateid", w.s("scateid"), "cname", catName(w.s("scateid"))));
				rows.add(new Rec("id", w.s("usid"), "title", w.s("title"), "workrequest", work, "area",
						areaNames(w.s("area")), "worktime", w.s("worktime"), "sex", resume(w.s("usid")).s("sex"), "uptime",
						w.s("uptime"), "face", face(w.s("usid"))));
			}
		}
		return page(rows);
	}

	// ---- company: jobs and profile ----

	private Object c304() {
		Rec u = user(v("usid"));
		Rec g = gate(u);
		if (g != null) {
			return g;
		}
		Rec c = company(u.s("userid"));
		Rec j = new Rec("id", db.id(), "compid", u.s("userid"));
		for (String k : new String[] { "title", "mcateid", "tradeid", "scateid", "startdate", "enddate", "number",
				"basepay", "payunit", "paymode", "contents", "city", "area", "address", "linkman", "phone", "fixtel", "email" }) {
			j.put(k, v(k));
		}
		if (j.s("city").isEmpty()) {
			j.put("city", v("cidy"));
		}
		j.put("x", !c.s("x").isEmpty() ? c.s("x") : u.s("x"));
		j.put("y", !c.s("y").isEmpty() ? c.s("y") : u.s("y"));
		j.put("status", "0");
		j.put("brownums", "0");
		j.put("istop", "0");
		j.put("uptime", now());
		db.jobs.add(j);
		return j;
	}

	private Object c709() {
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec j : rev(where(db.jobs, "compid", v("usid")))) {
			if (!p.containsKey("status") || j.s("status").equals(v("status"))) {
				rows.add(new Rec("id", j.s("id"), "title", j.s("title"), "area", areaNames(j.s("area")), "update",
						j.s("uptime"), "status", j.s("status")));
			}
		}
		return page(rows);
	}

	private Object c710() {
		job(v("id")).put("status", v("status"));
		return ok();
	}

	private Object c712() {
		Rec j = job(v("id"));
		db.jobs.remove(j);
		for (Rec f : where(db.favorites, "contid", j.s("id"))) {
			if ("1".equals(f.s("cateid"))) {
				db.favorites.remove(f);
			}
		}
		return ok();
	}

	private Object c701() {
		Rec u = user(v("id")), c = company(v("id"));
		if ("1".equals(v("action"))) {
			for (String k : new String[] { "company", "phone", "email", "licence", "mcate", "mcatename", "companytype",
					"city", "address", "rennumb", "introduce", "fixtel", "x", "y" }) {
				boolean xy = "x".equals(k) || "y".equals(k);
				if (xy ? !v(k).isEmpty() : p.containsKey(k)) {
					c.put(k, v(k));
				}
			}
			c.put("linkman", v("liknman"));
			if (!c.s("company").isEmpty()) {
				u.put("username", c.s("company"));
			}
		}
		return pick(c, "company", "linkman", "phone", "email", "licence", "mcate", "mcatename", "companytype", "city",
				"address", "rennumb", "introduce", "fixtel");
	}

	// ---- map and invitations ----

	private static double km(double x1, double y1, double x2, double y2) {
		double dy = Math.toRadians(y2 - y1), dx = Math.toRadians(x2 - x1);
		double a = Math.pow(Math.sin(dy / 2), 2)
				+ Math.cos(Math.toRadians(y1)) * Math.cos(Math.toRadians(y2)) * Math.pow(Math.sin(dx / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private boolean findable(Rec u, String trade) {
		String id = u.s("userid");
		if ("1".equals(u.s("iscompany"))) {
			for (Rec j : where(live(), "compid", id)) {
				if ((any(trade) || j.s("tradeid").equals(trade)) && (any(v("jobid")) || j.s("scateid").equals(v("jobid")))
						&& inList(j.s("area"), v("areaid"))) {
					return true;
				}
			}
			return false;
		}
		if (any(trade) && any(v("jobid")) && any(v("areaid"))) {
			return true;
		}
		for (Rec w : where(db.wanted, "usid", id)) {
			if (wantedMatches(w, trade)) {
				return true;
			}
		}
		if (!any(v("areaid"))) {
			return false;
		}
		for (String want : resume(id).s("workrequest").split(",")) {
			for (Rec c : where(db.categories, "cateid", want)) {
				if ((any(trade) || c.s("parent").equals(trade)) && (any(v("jobid")) || want.equals(v("jobid")))) {
					return true;
				}
			}
		}
		return false;
	}

	private Object c703() {
		final double x = num(v("x")), y = num(v("y"));
		String trade = isKind(v("tradeid"), "trade") ? v("tradeid") : "0";
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec u : db.users.values()) {
			String id = u.s("userid");
			Rec c = company(id);
			boolean comp = "1".equals(u.s("iscompany"));
			String ux = comp && !c.s("x").isEmpty() ? c.s("x") : u.s("x"), uy = comp && !c.s("y").isEmpty() ? c.s("y") : u.s("y");
			if (id.equals(v("userid")) || !u.s("iscompany").equals(v("iscompany")) || "0".equals(u.s("isopen"))
					|| ux.isEmpty() || uy.isEmpty() || km(x, y, num(ux), num(uy)) > 50 || !findable(u, trade)) {
				continue;
			}
			String star = comp ? avg(where(db.companyComments, "compid", id), "star")
					: avg(where(db.userComments, "usid", id), "star1", "star2", "star3");
			rows.add(new Rec("id", id, "x", ux, "y", uy, "face", u.s("face"), "username",
					comp ? companyName(id) : personName(id), "star", star));
		}
		Collections.sort(rows, new Comparator<Rec>() {
			public int compare(Rec a, Rec b) {
				return Double.compare(km(x, y, num(a.s("x")), num(a.s("y"))), km(x, y, num(b.s("x")), num(b.s("y"))));
			}
		});
		return rows.size() > 50 ? new ArrayList<Rec>(rows.subList(0, 50)) : rows;
	}

	private Object c705() {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec j : where(live(), "compid", v("usid"))) {
			out.add(new Rec("jobid", j.s("id"), "title", j.s("title")));
		}
		return out;
	}

	private Object c704() {
		user(v("usid"));
		Rec j = job(v("jobid"));
		for (Rec r : where(db.records, "jobid", j.s("id"))) {
			if (r.s("usid").equals(v("usid"))) {
				throw new Fail(409, "已邀请过该用户");
			}
		}
		return record(v("usid"), j, "invite", "0");
	}

	// ---- applicant / employment records ----

	/** 706 (side "compid") and 606 (side "usid"), with the status filter groups of each side. */
	private Object records(String side) {
		String f = v("status");
		String states = f.isEmpty() ? null : "1".equals(f) ? ("usid".equals(side) ? "13" : "1") : "2".equals(f) ? "5"
				: "3".equals(f) ? "7" : "0";
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec r : rev(where(db.records, side, v("usid")))) {
			if (states != null && !states.contains(r.s("status"))
					|| "4".equals(f) && !"invite".equals(r.s("origin"))) {
				continue;
			}
			if ("compid".equals(side)) {
				Rec u = db.users.get(r.s("usid"));
				rows.add(new Rec("id", r.s("id"), "usid", r.s("usid"), "name", personName(r.s("usid")), "picpath",
						face(r.s("usid")), "level", String.valueOf((u == null ? 0 : (int) num(u.s("level"))) + 1), "jobs",
						r.s("jobs"), "update", r.s("uptime"), "isvideo", r.s("isvideo")));
			} else {
				rows.add(new Rec("id", r.s("id"), "jobid", r.s("jobid"), "compid", r.s("compid"), "company",
						companyName(r.s("compid")), "picpath", face(r.s("compid")), "jobs", r.s("jobs"), "update",
						r.s("uptime")));
			}
		}
		return page(rows);
	}

	private Object c711() {
		Rec r = find(db.records, "id", v("id"), "记录不存在");
		String from = r.s("status"), to = v("status");
		String allowed = "0".equals(from) ? "12" : "1".equals(from) ? "3456" : "3".equals(from) ? "56" : "5".equals(from) ? "7" : "";
		if (to.length() != 1 || !allowed.contains(to)) {
			throw new Fail(409, "当前状态不能进行此操作");
		}
		r.put("status", to);
		r.put("uptime", now());
		return ok();
	}

	// ---- entrepreneurship ----

	private Object c501() {
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec s : rev(db.posts)) {
			rows.add(new Rec("userid", s.s("userid"), "username", personName(s.s("userid")), "face", face(s.s("userid")),
					"position", s.s("position"), "msg", s.s("msg"), "type", s.s("typeName")));
		}
		return page(rows);
	}

	private Object c502() {
		Rec u = user(v("userid"));
		Rec g = gate(u);
		if (g != null) {
			return g;
		}
		if (v("msg").length() > 200) {
			throw new Fail(400, "创业内容不能超过200字");
		}
		Rec s = new Rec("id", db.id(), "userid", u.s("userid"), "type", v("type"), "typeName", v("typeName"), "msg", v("msg"),
				"provice", v("provice"), "city", v("city"), "position", v("position"), "uptime", now());
		if (s.s("typeName").isEmpty()) {
			s.put("typeName", find(db.startupTypes, "id", v("type"), "创业类型不存在").s("text"));
		}
		db.posts.add(s);
		return s;
	}

	// ---- resume, photos, comments, reports ----

	private Object c601() {
		String usid = v("usid");
		user(usid);
		Rec r = resume(usid);
		Rec out = pick(r, "name", "sex", "age", "tall", "school", "profess", "phone", "email", "idcard", "address",
				"workplace", "introduce", "experience");
		List<Rec> cs = where(db.userComments, "usid", usid);
		for (int i = 1; i <= 3; i++) {
			String a = avg(cs, "star" + i);
			out.put("star" + i, a.isEmpty() ? "0" : a);
		}
		out.put("pnums", String.valueOf(cs.size()));
		for (String kind : new String[] { "face", "works" }) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec ph : where(where(db.photos, "usid", usid), "kind", kind)) {
				l.add(pick(ph, "picid", "picpath", "isdefault"));
			}
			out.put(kind, l);
		}
		List<Rec> work = new ArrayList<Rec>();
		for (String id : r.s("workrequest").split(",")) {
			for (Rec c : where(db.categories, "cateid", id)) {
				work.add(pick(c, "cateid", "cname", "ename", "picpath", "linkpath", "api", "mcateid", "tradeid"));
			}
		}
		out.put("workrequest", work);
		return out;
	}

	private Object c602() {
		Rec u = user(v("usid"));
		Rec ph = find(where(db.photos, "usid", u.s("userid")), "picid", v("picid"), "图片不存在");
		if ("1".equals(v("isdefault"))) {
			for (Rec o : where(where(db.photos, "usid", u.s("userid")), "kind", ph.s("kind"))) {
				o.put("isdefault", "0");
			}
			ph.put("isdefault", "1");
			u.put("face", ph.s("picpath"));
		} else {
			db.photos.remove(ph);
			if ("1".equals(ph.s("isdefault"))) {
				u.put("face", "");
			}
		}
		return ok();
	}

	private Object c603() {
		Rec u = user(v("usid")), r = resume(v("usid"));
		for (String k : new String[] { "name", "sex", "age", "tall", "school", "profess", "phone", "email", "idcard",
				"workplace", "address", "introduce", "experience" }) {
			if (p.containsKey(k)) {
				r.put(k, v(k));
			}
		}
		r.put("workrequest", v("workRequest"));
		u.put("rname", r.s("name"));
		if (complete(r) && !"ok".equals(r.s("review"))) {
			r.put("review", "1");
		}
		return ok();
	}

	private Object c604() {
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec c : rev(where(db.userComments, "usid", v("usid")))) {
			Rec r = pick(c, "contents", "uptime", "star1", "star2", "star3");
			r.put("picpath", face(c.s("compid")));
			r.put("company", companyName(c.s("compid")));
			rows.add(r);
		}
		return page(rows);
	}

	private Object c605() {
		user(v("usid"));
		db.userComments.add(new Rec("id", db.id(), "usid", v("usid"), "compid", v("compid"), "star1", v("star1"), "star2",
				v("star2"), "star3", v("star3"), "type", v("type"), "contents", v("contents"), "uptime", now()));
		return ok();
	}

	private Object c609() {
		user(v("usid"));
		db.companyComments.add(new Rec("id", db.id(), "usid", v("usid"), "compid", v("compid"), "star", v("star"), "type", v("type"),
				"contents", v("contents"), "uptime", now()));
		return ok();
	}

	private Object c708() {
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec c : rev(where(db.companyComments, "compid", v("usid")))) {
			rows.add(new Rec("picpath", face(c.s("usid")), "name", personName(c.s("usid")), "contents", c.s("contents"),
					"uptime", c.s("uptime"), "star", String.valueOf((int) num(c.s("star")))));
		}
		return page(rows);
	}

	private Object c621() {
		if (v("content").isEmpty()) {
			throw new Fail(400, "请输入举报的内容");
		}
		db.reports.add(new Rec("id", db.id(), "usid", v("usid"), "compid", v("compid"), "type", v("type"), "content",
				v("content"), "uptime", now()));
		return ok();
	}

	// ---- money, points, settings ----

	private Object c611() {
		Rec u = user(v("usid"));
		return new Rec("money", u.s("money"), "cents", u.s("cents"));
	}

	/** The user's rows of a history list, newest first, paged. */
	private Object mine(List<Rec> l, String... keys) {
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec r : rev(where(l, "usid", v("usid")))) {
			rows.add(pick(r, keys));
		}
		return page(rows);
	}

	private Object c613() {
		Rec u = user(v("usid"));
		double m = num(v("money"));
		if (m <= 0) {
			throw new Fail(400, "充值金额不能小于零。");
		}
		u.put("money", money(num(u.s("money")) + m));
		entry(db.balance, u.s("userid"), "money", "+" + money(m), "充值");
		return new Rec("money", u.s("money"));
	}

	private Object c614() {
		Rec u = user(v("usid"));
		double m = num(v("money"));
		if (m <= 0) {
			throw new Fail(400, "请输入提现金额");
		}
		if (m > num(u.s("money")) + 1e-9) {
			throw new Fail(400, "余额不足");
		}
		u.put("money", money(num(u.s("money")) - m));
		db.withdrawals.add(new Rec("id", db.id(), "usid", u.s("userid"), "money", money(m), "bank", v("bank"), "account",
				v("account"), "uptime", now()));
		entry(db.balance, u.s("userid"), "money", "-" + money(m), "提现");
		return ok();
	}

	private Object c615() {
		Rec u = user(v("usid"));
		Rec out = (Rec) mine(db.points, "cents", "status", "uptime");
		out.put("totalcents", u.s("cents"));
		out.put("cateid", db.pointsMall);
		return out;
	}

	private Object c618() {
		user(v("usid"));
		if (v("content").isEmpty()) {
			throw new Fail(400, "请输入反馈内容");
		}
		db.feedback.add(new Rec("id", db.id(), "usid", v("usid"), "content", v("content"), "uptime", now()));
		return ok();
	}

	private Object c619() {
		user(v("usid")).put("isopen", "0".equals(v("isopen")) ? "0" : "1");
		return ok();
	}

	private Object c620() {
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec c : rev(db.videoCalls)) {
			if (c.s("usid").equals(v("usid")) || c.s("compid").equals(v("usid"))) {
				rows.add(new Rec("company", companyName(c.s("compid")), "uptime", c.s("uptime"), "status", c.s("status")));
			}
		}
		return page(rows);
	}

	private Object c713() {
		Rec c = new Rec("id", db.id(), "usid", v("usid"), "compid", v("compid"), "status", v("status"), "uptime", now());
		db.videoCalls.add(c);
		return c;
	}

	private Object c702() {
		user(v("id"));
		Rec c = new Rec("id", db.id(), "usid", v("id"), "action", v("action"));
		for (String k : new String[] { "company", "prodoct", "province", "city", "linkman", "phone", "email" }) {
			c.put(k, v(k));
		}
		c.put("uptime", now());
		db.cooperations.add(c);
		return ok();
	}

	// ---- mall and orders ----

	private Object c801() {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec m : db.mallCategories) {
			out.add(pick(m, "id", "cname", "picpath"));
		}
		return out;
	}

	private Object c802() {
		List<Rec> l = any(v("mcateid")) ? new ArrayList<Rec>(db.goods) : where(db.goods, "mcateid", v("mcateid"));
		if ("1".equals(v("isgood"))) {
			l = where(l, "hot", "1");
		}
		final String key = p.containsKey("price") ? "wprice" : "salenums";
		final boolean asc = "0".equals(v("price"));
		Collections.sort(l, new Comparator<Rec>() {
			public int compare(Rec a, Rec b) {
				int c = Double.compare(num(a.s(key)), num(b.s(key)));
				return asc ? c : -c;
			}
		});
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec g : l) {
			Rec r = pick(g, "id", "title", "minpay", "goods_thumb", "mprice", "wprice", "salenums", "isnew");
			r.put("picpath", g.get("picpath"));
			r.put("mark", g.get("mark"));
			rows.add(r);
		}
		return page(rows);
	}

	private Rec goods(String id) {
		return find(db.goods, "id", id, "商品不存在");
	}

	private Object c803() {
		Rec g = goods(v("goodsid"));
		Rec u = db.users.get(v("usid"));
		int cents = u == null ? 0 : (int) num(u.s("cents"));
		Rec d = pick(g, "title", "wprice", "mprice", "minpay", "goods_thumb", "content", "ratio", "compid", "company");
		d.put("goodsid", g.s("id"));
		d.put("buynums", g.s("salenums"));
		for (String k : new String[] { "picpath", "fenqi", "firstpay", "attribute" }) {
			d.put(k, g.get(k));
		}
		d.put("mark", String.valueOf(cents));
		d.put("integral", String.valueOf(Math.min(cents, (int) num(g.s("integral")))));
		d.put("exchange", db.exchange);
		List<Rec> tongxue = new ArrayList<Rec>();
		for (Rec o : rev(where(db.orders, "goodsid", g.s("id")))) {
			if (num(o.s("fenqi")) > 0) {
				String us = o.s("usid");
				tongxue.add(new Rec("face", face(us), "rname", personName(us), "school", resume(us).s("school"), "firstpay",
						o.s("firstpay"), "fenqi", o.s("fenqi"), "fqpay", o.s("fqpay"), "uptime", o.s("uptime"), "usid", us));
			}
		}
		d.put("tongxue", tongxue);
		return d;
	}

	private Rec orderResult(Rec o, Rec u) {
		Rec r = pick(o, "ordercode", "title", "description", "price", "goodsid");
		r.put("leavemoney", u.s("money"));
		return r;
	}

	private void spendPoints(Rec u, int n, String why) {
		if (n > num(u.s("cents"))) {
			throw new Fail(400, "积分不足");
		}
		u.put("cents", String.valueOf((int) num(u.s("cents")) - n));
		entry(db.points, u.s("userid"), "cents", "-" + n, why);
	}

	private Object c805() {
		Rec u = user(v("usid"));
		String code = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + db.id();
		Rec o = new Rec("orderid", db.id(), "ordercode", code, "usid", u.s("userid"), "type", v("type"), "uptime", now());
		if ("2".equals(v("type"))) {
			double m = num(v("firstpay"));
			if (m <= 0) {
				throw new Fail(400, "充值金额不能小于零。");
			}
			o.putAll(new Rec("goodsid", "", "title", "账户充值", "description", "余额充值" + money(m) + "元", "price", money(m),
					"firstpay", money(m), "status", "0"));
			db.orders.add(o);
			return orderResult(o, u);
		}
		Rec g = goods(v("goodsid"));
		List<Rec> attr = new ArrayList<Rec>();
		StringBuilder desc = new StringBuilder(g.s("title"));
		for (Object a : (List<?>) g.get("attribute")) {
			for (Object val : (List<?>) ((Rec) a).get("attr_value")) {
				if (((Rec) val).s("goodsid").equals(g.s("id"))) {
					attr.add(new Rec("attr_value", ((Rec) val).s("value")));
					desc.append(' ').append(((Rec) val).s("value"));
				}
			}
		}
		o.putAll(new Rec("goodsid", g.s("id"), "title", g.s("title"), "description", desc.toString(), "picpath",
				g.s("goods_thumb"), "attribute", attr, "firstpay", v("firstpay"), "fenqi", v("fenqi"), "fqpay", v("fqpay"),
				"city", v("city"), "address", v("address"), "idcard", v("idcard")));
		if ("1".equals(v("ispay"))) {
			int cost = (int) num(g.get("mark").toString());
			spendPoints(u, cost, "兑换商品");
			o.putAll(new Rec("mark", String.valueOf(cost), "price", "0.00", "status", "0"));
		} else {
			int mark = (int) num(v("mark"));
			if (mark < 0 || mark > num(g.s("integral"))) {
				throw new Fail(400, "积分输入错误");
			}
			double price = Math.max(0, num(v("firstpay")) - (double) mark / db.exchange);
			if (mark > 0) {
				spendPoints(u, mark, "抵扣货款");
			}
			o.putAll(new Rec("mark", String.valueOf(mark), "price", money(price), "status", "0"));
			if (!any(v("idcard"))) {
				u.put("cdcard", v("idcard"));
			}
		}
		db.orders.add(o);
		if (num(o.s("price")) <= 0) {
			paid(o);
		}
		return orderResult(o, u);
	}

	/** Marks an unpaid order paid: top-ups credit the balance, goods orders count a sale. */
	private void paid(Rec o) {
		o.put("status", "1");
		Rec u = db.users.get(o.s("usid"));
		if ("2".equals(o.s("type")) && u != null) {
			u.put("money", money(num(u.s("money")) + num(o.s("price"))));
			entry(db.balance, u.s("userid"), "money", "+" + o.s("price"), "充值");
		} else {
			for (Rec g : where(db.goods, "id", o.s("goodsid"))) {
				g.put("salenums", String.valueOf((int) num(g.s("salenums")) + 1));
			}
		}
	}

	private Object c806() {
		Rec u = user(v("usid"));
		List<Rec> rows = new ArrayList<Rec>();
		for (Rec o : rev(where(where(db.orders, "usid", u.s("userid")), "type", "1"))) {
			if (!p.containsKey("status") || o.s("status").equals(v("status"))) {
				Rec r = pick(o, "orderid", "ordercode", "goodsid", "title", "description", "picpath", "price", "firstpay",
						"fenqi", "fqpay", "status", "uptime");
				r.put("attribute", o.get("attribute"));
				r.put("leavemoney", u.s("money"));
				rows.add(r);
			}
		}
		return page(rows);
	}

	private Object c807() {
		Rec o = find(db.orders, "orderid", v("orderid"), "订单不存在");
		if (!"2".equals(o.s("status"))) {
			throw new Fail(409, "订单当前不能签收");
		}
		o.put("status", "3");
		return ok();
	}

	private Object c809() {
		Rec u = user(v("usid"));
		Rec o = find(db.orders, "ordercode", v("ordercode"), "订单不存在");
		if (!"0".equals(o.s("status"))) {
			throw new Fail(409, "该订单已支付");
		}
		double m = v("money").isEmpty() ? num(o.s("price")) : num(v("money"));
		if (m > num(u.s("money")) + 1e-9) {
			throw new Fail(400, "余额不够，请选择其它支付方式。");
		}
		u.put("money", money(num(u.s("money")) - m));
		entry(db.balance, u.s("userid"), "money", "-" + money(m), "支付");
		paid(o);
		return new Rec("ordercode", o.s("ordercode"), "leavemoney", u.s("money"));
	}

	// ---- image upload (not a cmd) ----

	/** Stores an uploaded picture for usid as kind do (face/works) and answers {picid, picpath, isdefault}. */
	public Object upload(Map<String, String> params, byte[] bytes) {
		p = params;
		Rec u = user(v("usid"));
		String kind = "works".equals(v("do")) ? "works" : "face";
		boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N';
		String id = db.id(), path = "/upload/" + id + (png ? ".png" : ".jpg");
		db.files.put(path, bytes);
		Rec ph = new Rec("picid", id, "usid", u.s("userid"), "kind", kind, "picpath", Store.HOST + path, "isdefault", "0");
		db.photos.add(ph);
		if ("1".equals(u.s("iscompany")) && "face".equals(kind)) {
			for (Rec o : where(where(db.photos, "usid", u.s("userid")), "kind", "face")) {
				o.put("isdefault", "0");
			}
			ph.put("isdefault", "1");
			u.put("face", ph.s("picpath"));
		}
		return pick(ph, "picid", "picpath", "isdefault");
	}
}
