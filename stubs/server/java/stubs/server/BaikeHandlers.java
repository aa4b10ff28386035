// Stand-in for the app's backend (not the real service): module "baike" (campus wiki channels, recommended
// channels and articles, from the seed data).
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class BaikeHandlers {

	static void register(Map<String, Req.Action> m) {
		m.put("baike/baikeChannelRecommend", r -> channels(r, true));
		m.put("baike/baikeChannel", r -> channels(r, false));
		m.put("baike/baikeArticle", BaikeHandlers::articles);
	}

	/** Channels in their sort order; recommended ones only for the Explore tab. */
	private static Object channels(Req r, boolean recommended) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : r.st.channels) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("status").getAsInt() == 1 && (!recommended || c.get("is_recommend").getAsInt() == 1)) {
				list.add(c);
			}
		}
		list.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
		return Req.slice(list, r.page(), r.count(20));
	}

	/** A channel's articles, newest first. */
	private static Object articles(Req r) throws Req.Fail {
		int topic = r.needNum("topic_id");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : r.st.articles) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("topic_id").getAsInt() == topic && a.get("status").getAsInt() == 1) {
				list.add(a);
			}
		}
		list.sort((a, b) -> b.get("add_time").getAsString().compareTo(a.get("add_time").getAsString()));
		return Req.slice(list, r.page(), r.count(20));
	}
}
