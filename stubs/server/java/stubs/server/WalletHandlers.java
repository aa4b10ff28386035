// Stand-in for the app's backend (not the real service): module "wallet" (balance from what was paid to a
// user's games, withdrawal request signed with the key this server hands out, payment orders that only a
// billing notice marks paid).
package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class WalletHandlers {

	static final int NOT_VERIFIED = 70001, BAD_SIGN = 70002, LOW_BALANCE = 70003, NO_ORDER = 70004;

	static void register(Map<String, Req.Action> m) {
		m.put("wallet/myWallet", WalletHandlers::wallet);
		m.put("wallet/drawMoneyReq", WalletHandlers::drawRequest);
		m.put("wallet/confirmDrawMoneyReq", WalletHandlers::drawConfirm);
		m.put("wallet/alipayReq2", r -> order(r, "alipay"));
		m.put("wallet/wxpayReq2", r -> order(r, "wxpay"));
	}

	/** Balance in fen and each withdrawal as its list of steps. */
	private static Object wallet(Req r) throws Req.Fail {
		State.User u = r.login();
		List<Object> history = new ArrayList<Object>();
		for (int i = r.st.withdrawals.size() - 1; i >= 0; i--) {
			State.Withdrawal w = r.st.withdrawals.get(i);
			if (w.uid != u.id) {
				continue;
			}
			List<Object> steps = new ArrayList<Object>();
			for (Object[] s : w.steps) {
				steps.add(State.obj("id", String.valueOf(w.id), "out_balance", w.amount, "create_time", s[1],
						"operation_type", s[0], "mark", w.mark));
			}
			history.add(steps);
		}
		return State.obj("balance", r.st.balance(u), "history", history);
	}

	/**
	 * Hands the verified user the key that signs withdrawals (PKCS#8, PEM); the server keeps the pair and
	 * checks signatures with it.
	 */
	private static Object drawRequest(Req r) throws Req.Fail {
		State.User u = r.login();
		String pem = "";
		if (u.authStatus == 1) {
			if (u.drawKey == null) {
				try {
					KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
					gen.initialize(1024);
					u.drawKey = gen.generateKeyPair();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				u.drawKeyTime = State.now();
			}
			pem = "-----BEGIN PRIVATE KEY-----\n"
					+ Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII))
							.encodeToString(u.drawKey.getPrivate().getEncoded())
					+ "\n-----END PRIVATE KEY-----";
		}
		return State.obj("auth_status", u.authStatus, "balance", r.st.balance(u), "realname", u.truename,
				"private_key", pem, "oauth_time", u.drawKeyTime);
	}

	/** fee (fen), account, realname and sign = RSA signature of uid + fee + account + realname. */
	private static Object drawConfirm(Req r) throws Req.Fail {
		State.User u = r.login();
		if (u.authStatus != 1 || u.drawKey == null) {
			throw new Req.Fail(NOT_VERIFIED, "请先完成实名认证");
		}
		int fee = r.needNum("fee");
		String account = r.need("account"), realname = r.need("realname");
		String sign = r.need("sign");
		if (!verify(u, u.id + "" + fee + account + realname, sign.contains("%") ? URLDecoder.decode(sign,
				StandardCharsets.UTF_8) : sign)) {
			throw new Req.Fail(BAD_SIGN, "签名校验失败");
		}
		if (!realname.equals(u.truename)) {
			throw new Req.Fail(Req.BAD_PARAM, "收款人姓名与实名认证不一致");
		}
		if (fee <= 0 || fee > r.st.balance(u)) {
			throw new Req.Fail(LOW_BALANCE, "余额不足");
		}
		State.Withdrawal w = new State.Withdrawal();
		w.id = r.st.newId();
		w.uid = u.id;
		w.amount = fee;
		w.account = account;
		w.realname = realname;
		w.steps.add(new Object[] {0, State.now()});
		r.st.withdrawals.add(w);
		return String.valueOf(w.id);
	}

	private static boolean verify(State.User u, String text, String sign) {
		for (String alg : new String[] {"SHA1withRSA", "SHA256withRSA"}) {
			try {
				Signature s = Signature.getInstance(alg);
				s.initVerify(u.drawKey.getPublic());
				s.update(text.getBytes(StandardCharsets.UTF_8));
				if (s.verify(Base64.getMimeDecoder().decode(sign))) {
					return true;
				}
			} catch (Exception e) {
				// not this algorithm or not Base64
			}
		}
		return false;
	}

	/**
	 * An unpaid order: for a member's fee option (sub_id, its price) or a sponsorship of a crowdfunding
	 * game (fee in yuan). Only the billing notice (notify_url, State.confirmPayment) marks it paid.
	 */
	private static Object order(Req r, String channel) throws Req.Fail {
		State.User u = r.login();
		State.Game g = GameHandlers.game(r);
		State.Order o = new State.Order();
		String subject = g.name;
		if (!r.str("sub_id").isEmpty()) {
			State.Member m = g.members.get(u.id);
			if (m == null || !String.valueOf(m.gradeId).equals(r.str("sub_id"))) {
				throw new Req.Fail(NO_ORDER, "请先报名该费用选项");
			}
			if (m.paid || m.subFee <= 0) {
				throw new Req.Fail(NO_ORDER, m.paid ? "已支付" : "该选项无需支付");
			}
			o.gradeId = m.gradeId;
			subject += "-" + m.subName;
			o.amount = m.subFee * 100;
		} else {
			int fee = r.needNum("fee");
			if (!g.crowdfunding || fee <= 0) {
				throw new Req.Fail(NO_ORDER, "该活动不接受赞助");
			}
			o.amount = fee * 100;
		}
		o.no = channel + r.st.newId() + System.currentTimeMillis();
		o.uid = u.id;
		o.gameId = g.id;
		o.channel = channel;
		o.ctime = State.now();
		r.st.orders.put(o.no, o);
		String order = "out_trade_no=\"" + o.no + "\"&subject=\"" + subject + "\"&total_fee=\""
				+ String.format("%.2f", o.amount / 100.0) + "\"&notify_url=\"" + r.st.base + "/notify/" + channel
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		return State.obj("order", order, "order_no", o.no);
	}
}
