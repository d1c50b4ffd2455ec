package com.quavizo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/** VIP cards, the buyer count, the new-user gift games and paying for a card. */
class VipApi {

    static void register(ApiServer s) {
        JsonObject vip = s.db.getAsJsonObject("vip");
        s.route("vip/info", r -> {
            JsonObject user = r.user();
            JsonObject info = new JsonObject();
            info.add("num", vip.get("num"));
            info.addProperty("has_buy", user != null && hasPaid(vip, user) ? 1 : 0);
            info.add("list", vip.get("items"));
            info.add("games", vip.get("games"));
            return info;
        });
        s.route("vip/list", r -> {
            r.requireUser();
            return vip.get("items");
        });
        s.route("vip/pay", r -> {
            JsonObject user = r.requireUser();
            JsonObject item = null;
            for (JsonElement e : vip.getAsJsonArray("items")) {
                if (e.getAsJsonObject().get("vid").getAsString().equals(r.param("vid"))) {
                    item = e.getAsJsonObject();
                }
            }
            if (item == null) {
                throw new ApiServer.Refused("该项目已下架");
            }
            int type = r.intParam("type", 0);
            double price = item.get("total").getAsDouble();
            String orderNo = "VIP" + (System.currentTimeMillis() % 100000000) + vip.getAsJsonArray("orders").size();
            JsonObject order = new JsonObject();
            order.addProperty("out_trade_no", orderNo);
            order.add("uid", user.get("uid"));
            order.add("vid", item.get("vid"));
            order.addProperty("type", type);
            order.addProperty("paid", type == 1);
            if (type == 1) {
                double balance = user.get("pingtaibi").getAsDouble();
                if (balance < price) {
                    throw new ApiServer.Refused("余额不足，请先充值");
                }
                user.addProperty("pingtaibi", balance - price);
                JsonObject status = user.getAsJsonObject("vip");
                LocalDate from = status.get("status").getAsInt() == 1
                        ? LocalDate.parse(status.get("endtime").getAsString()) : LocalDate.now();
                status.addProperty("status", 1);
                status.addProperty("endtime", from.plusDays(item.get("daynum").getAsInt() + item.get("more").getAsInt()).toString());
                status.add("type", item.get("type"));
                vip.addProperty("num", vip.get("num").getAsInt() + 1);
                vip.getAsJsonArray("orders").add(order);
                return null;
            }
            if (type != 3 && type != 5) {
                throw new ApiServer.Refused("不支持的支付方式");
            }
            vip.getAsJsonArray("orders").add(order);
            JsonObject pay = new JsonObject();
            pay.addProperty("version", "");
            pay.addProperty("out_trade_no", orderNo);
            if (type == 3) {
                // The Alipay app order string here carries no sign or sign_type parameter, unlike
                // a real Alipay order string, which must be signed with the merchant's key before
                // the Alipay SDK accepts it.
                pay.addProperty("pay_str", "app_id=2021000000000000&out_trade_no=" + orderNo + "&total_amount=" + item.get("total").getAsString());
            } else {
                JsonObject req = new JsonObject();
                req.addProperty("appId", "wx0000000000000000");
                req.addProperty("partnerId", "1900000109");
                req.addProperty("prepayId", "wx" + orderNo);
                req.addProperty("packageValue", "Sign=WXPay");
                req.addProperty("nonceStr", orderNo);
                req.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is only the hex hash code of the order number, unlike WeChat Pay, which
                // requires a signature computed over the request fields with the merchant's key.
                req.addProperty("sign", Integer.toHexString(orderNo.hashCode()));
                pay.addProperty("pay_str", req.toString());
            }
            return pay;
        });
    }

    private static boolean hasPaid(JsonObject vip, JsonObject user) {
        for (JsonElement e : vip.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("paid").getAsBoolean() && e.getAsJsonObject().get("uid").equals(user.get("uid"))) {
                return true;
            }
        }
        return false;
    }
}
