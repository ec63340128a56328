// Replacement for the app's api/app.php server (used by the start and the tests): the data it holds in memory, with the reference data seeded at start.
package com.zendenor.server;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class Store {

	/** One stored row: field name to value (a String, or a List / Rec for nested data). */
	public static class Rec extends LinkedHashMap<String, Object> {
		public Rec(Object... kv) {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				put((String) kv[i], kv[i + 1]);
			}
		}

		public String s(String key) {
			Object v = get(key);
			return v == null ? "" : v.toString();
		}
	}

	public static final String HOST = "http://www.jobs.example";

	// reference data: regions (level prov/city/area), categories (kind grid/trade/job), banners, startup types, mall
	public final List<Rec> regions = new ArrayList<Rec>(), categories = new ArrayList<Rec>(), banners = new ArrayList<Rec>(),
			startupTypes = new ArrayList<Rec>(), mallCategories = new ArrayList<Rec>(), goods = new ArrayList<Rec>();
	// users by userid; resumes and company profiles by userid; codes by phone
	public final Map<String, Rec> users = new LinkedHashMap<String, Rec>(), resumes = new HashMap<String, Rec>(),
			companies = new HashMap<String, Rec>(), codes = new HashMap<String, Rec>();
	// everything the commands create, oldest first
	public final List<Rec> photos = new ArrayList<Rec>(), jobs = new ArrayList<Rec>(), records = new ArrayList<Rec>(),
			wanted = new ArrayList<Rec>(), posts = new ArrayList<Rec>(), likes = new ArrayList<Rec>(),
			favorites = new ArrayList<Rec>(), userComments = new ArrayList<Rec>(), companyComments = new ArrayList<Rec>(),
			reports = new ArrayList<Rec>(), feedback = new ArrayList<Rec>(), cooperations = new ArrayList<Rec>(),
			videoCalls = new ArrayList<Rec>(), balance = new ArrayList<Rec>(), points = new ArrayList<Rec>(),
			withdrawals = new ArrayList<Rec>(), orders = new ArrayList<Rec>();
	/** Served files by path: uploads, generated pictures and pages. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, int[]> art = new ConcurrentHashMap<String, int[]>();
	/** Points per yuan. */
	public int exchange = 100;
	/** Id of the points-mall category (615 cateid). */
	public String pointsMall;
	private int seq;

	public synchronized String id() {
		return String.valueOf(++seq);
	}

	public Store() {
		seedRegions();
		seedCategories();
		seedMall();
		for (String t : new String[] { "餐饮创业", "电商创业", "技术合伙", "校园代理", "其他创业" }) {
			startupTypes.add(new Rec("id", id(), "text", t));
		}
		files.put("/act/summer.html", "<html><body><h3>暑期兼职季</h3><p>海量暑期兼职岗位等你来。</p></body></html>"
				.getBytes(StandardCharsets.UTF_8));
	}

	/** Bytes of a served file; seeded pictures are drawn on first use. */
	public byte[] file(String path) throws java.io.IOException {
		byte[] b = files.get(path);
		int[] a = art.get(path);
		if (b == null && a != null) {
			b = draw(a[0], a[1], a[2]);
			files.put(path, b);
		}
		return b;
	}

	/** A solid-colour PNG of w by h. */
	public byte[] draw(int rgb, int w, int h) throws java.io.IOException {
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Registers a solid-colour picture and returns its URL. */
	private String pic(String name, int w, int h) {
		int rgb = java.awt.Color.HSBtoRGB((art.size() * 0.13f) % 1f, 0.55f, 0.9f) & 0xffffff;
		art.put("/images/" + name + ".png", new int[] { rgb, w, h });
		return HOST + "/images/" + name + ".png";
	}

	private void seedRegions() {
		String data = "北京:北京=东城区,西城区,朝阳区,海淀区;上海:上海=黄浦区,徐汇区,静安区,浦东新区;天津:天津=和平区,河西区,南开区;"
				+ "重庆:重庆=渝中区,江北区,南岸区;广东:广州=天河区,越秀区,海珠区|深圳=福田区,南山区,罗湖区|珠海=香洲区,斗门区,金湾区|佛山=禅城区,南海区,顺德区;"
				+ "浙江:杭州=上城区,西湖区,滨江区|宁波=海曙区,江北区,鄞州区|温州=鹿城区,龙湾区,瓯海区;"
				+ "江苏:南京=玄武区,秦淮区,鼓楼区|苏州=姑苏区,吴中区,相城区|无锡=梁溪区,滨湖区,惠山区;"
				+ "四川:成都=锦江区,青羊区,武侯区|绵阳=涪城区,游仙区;湖北:武汉=江岸区,武昌区,洪山区|宜昌=西陵区,伍家岗区;"
				+ "山东:济南=历下区,市中区,槐荫区|青岛=市南区,市北区,崂山区|烟台=芝罘区,莱山区";
		List<String> open = Arrays.asList("北京", "上海", "广州", "深圳", "杭州", "成都", "武汉");
		for (String prov : data.split(";")) {
			String[] pc = prov.split(":");
			Rec p = new Rec("id", id(), "name", pc[0], "level", "prov", "parent", "0", "isopen", "1");
			regions.add(p);
			for (String city : pc[1].split("\\|")) {
				String[] ca = city.split("=");
				Rec c = new Rec("id", id(), "name", ca[0], "level", "city", "parent", p.s("id"), "isopen",
						open.contains(ca[0]) ? "1" : "0");
				regions.add(c);
				for (String area : ca[1].split(",")) {
					regions.add(new Rec("id", id(), "name", area, "level", "area", "parent", c.s("id"), "isopen", "1"));
				}
			}
		}
	}

	private Rec cat(String kind, String parent, String cname, String ename, String picpath) {
		Rec c = new Rec("cateid", id(), "cname", cname, "ename", ename, "picpath", picpath, "linkpath", "", "api", "",
				"kind", kind, "parent", parent);
		c.put("mcateid", "grid".equals(kind) ? c.s("cateid") : "");
		c.put("tradeid", "trade".equals(kind) ? c.s("cateid") : "job".equals(kind) ? parent : "");
		categories.add(c);
		return c;
	}

	private void seedCategories() {
		String[] grid = { "家教辅导", "Tutor", "促销导购", "Promotion", "餐饮服务", "Catering", "派单发单", "Leaflets", "礼仪模特",
				"Model", "招  聘 会", "Job fair", "实习生", "Intern", "其他兼职", "Others" };
		for (int i = 0; i < grid.length; i += 2) {
			cat("grid", "0", grid[i], grid[i + 1], pic("grid" + i / 2, 64, 64));
		}
		String trades = "餐饮=服务员,传菜员,收银员;教育=家教,助教,课程顾问;零售=促销员,理货员,导购;互联网=程序员,测试员,美工;"
				+ "物流=快递员,分拣员,配送员;文化传媒=模特,礼仪,派单员";
		for (String t : trades.split(";")) {
			String[] tj = t.split("=");
			Rec trade = cat("trade", "0", tj[0], "", "");
			for (String j : tj[1].split(",")) {
				cat("job", trade.s("cateid"), j, "", "");
			}
		}
		// the job types that each grid category lists (cmd 102 with its CateID), in the grid's order
		String[] lists = { "家教,助教,课程顾问", "促销员,理货员,导购", "服务员,传菜员,收银员", "派单员", "模特,礼仪", "", "程序员,测试员,美工",
				"快递员,分拣员,配送员" };
		for (int i = 0; i < lists.length; i++) {
			for (Rec c : categories) {
				if ("job".equals(c.s("kind")) && Arrays.asList(lists[i].split(",")).contains(c.s("cname"))) {
					c.put("grid", categories.get(i).s("cateid"));
				}
			}
		}
		banners.add(new Rec("picpath", pic("banner0", 480, 200), "linkpath", HOST + "/act/summer.html", "channel", "1",
				"contid", "", "advpos", "1"));
		banners.add(new Rec("picpath", pic("banner1", 480, 200), "linkpath", "", "channel", "3", "contid",
				categories.get(0).s("cateid"), "advpos", "1"));
		banners.add(new Rec("picpath", pic("banner2", 480, 200), "linkpath", "", "channel", "4", "contid",
				categories.get(1).s("cateid"), "advpos", "1"));
	}

	private void seedMall() {
		for (String m : new String[] { "积分商城", "手机数码", "电脑办公" }) {
			mallCategories.add(new Rec("id", id(), "cname", m, "picpath", pic("mall" + mallCategories.size(), 64, 64)));
		}
		pointsMall = mallCategories.get(0).s("id");
		// title, mall index, wprice, mprice, salenums, isnew, hot, points price (mark), max usable points
		Object[][] g = { { "星辰手机 X1 黑色", 0, 2999, 3299, 120, "新品上架", "1", 0, 1000 },
				{ "星辰手机 X1 白色", 0, 2999, 3299, 80, "新品上架", "1", 0, 1000 },
				{ "轻薄笔记本 Air 13", 0, 4599, 4999, 45, "", "0", 0, 2000 },
				{ "蓝牙耳机 S2", 0, 199, 259, 300, "", "1", 0, 200 }, { "不锈钢保温杯", 0, 89, 129, 60, "", "0", 800, 0 },
				{ "帆布双肩包", 0, 159, 199, 25, "新品上架", "0", 1500, 0 },
				{ "平板电脑 Pad 10", 1, 1999, 2299, 70, "", "1", 0, 800 },
				{ "激光打印机 P1", 2, 899, 1099, 15, "", "0", 0, 300 } };
		List<Rec> fenqi = new ArrayList<Rec>(), firstpay = new ArrayList<Rec>();
		for (String f : new String[] { "3", "6", "12" }) {
			fenqi.add(new Rec("fq_name", f + "期", "fq_value", f));
		}
		for (String f : new String[] { "0", "10", "20", "30" }) {
			firstpay.add(new Rec("fp_value", f));
		}
		for (Object[] o : g) {
			String id = id(), n = "goods" + goods.size();
			List<Rec> pics = new ArrayList<Rec>();
			for (int i = 0; i < 3; i++) {
				pics.add(new Rec("ppath", pic(n + "_" + i, 400, 400)));
			}
			int w = (Integer) o[2];
			goods.add(new Rec("id", id, "mcateid", mallCategories.get((Integer) o[1]).s("id"), "title", o[0],
					"goods_thumb", pic(n, 200, 200), "picpath", pics, "wprice", w + ".00", "mprice", o[3] + ".00",
					"minpay", String.format(java.util.Locale.US, "%.2f", w * 1.05 / 12), "salenums", o[4].toString(),
					"isnew", o[5], "hot", o[6], "mark", o[7], "integral", o[8].toString(), "ratio", "1.05", "fenqi", fenqi,
					"firstpay", firstpay, "content", "<p>" + o[0] + "</p><p>正品行货，全国联保。</p>", "compid", "兼职商城自营",
					"company", "兼职商城自营", "attribute", new ArrayList<Rec>()));
		}
		// the two phones are colour variants of each other
		List<Rec> colour = new ArrayList<Rec>();
		colour.add(new Rec("value", "黑色", "goodsid", goods.get(0).s("id")));
		colour.add(new Rec("value", "白色", "goodsid", goods.get(1).s("id")));
		List<Rec> attrs = new ArrayList<Rec>();
		attrs.add(new Rec("attr_name", "颜色", "attr_value", colour));
		goods.get(0).put("attribute", attrs);
		goods.get(1).put("attribute", attrs);
	}
}
