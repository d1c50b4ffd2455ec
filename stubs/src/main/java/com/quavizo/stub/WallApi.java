package com.quavizo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Wallpapers: the home (each tag with its first pictures), the pictures a page at a time, and the
 * picture files, solid-colour PNGs of each picture's size.
 */
class WallApi {

    static void register(ApiServer s) {
        JsonObject wall = s.db.getAsJsonObject("wall");
        s.route("wall/home", r -> {
            JsonArray tags = new JsonArray();
            for (JsonElement element : wall.getAsJsonArray("tags")) {
                JsonObject tag = element.getAsJsonObject();
                JsonArray list = new JsonArray();
                for (JsonElement pic : wall.getAsJsonArray("pics")) {
                    if (list.size() < 3 && pic.getAsJsonObject().get("tag").equals(tag.get("id"))) {
                        list.add(view(s, pic.getAsJsonObject()));
                    }
                }
                JsonObject section = new JsonObject();
                section.add("title", tag.get("title"));
                section.add("list", list);
                tags.add(section);
            }
            JsonObject page = new JsonObject();
            page.add("lx_list", tags);
            return page;
        });
        s.route("wall/pics", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement pic : wall.getAsJsonArray("pics")) {
                all.add(view(s, pic.getAsJsonObject()));
            }
            return ApiServer.page(all, r.intParam("page", 1), 6);
        });
        s.http().createContext("/wall/img/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/wall/img/".length());
            byte[] body = new byte[0];
            for (JsonElement element : wall.getAsJsonArray("pics")) {
                JsonObject pic = element.getAsJsonObject();
                if (name.equals(pic.get("id") + ".png")) {
                    body = png(pic.get("w").getAsInt(), pic.get("h").getAsInt(), pic.get("id").getAsInt() * 0x3a5f91);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** A w x h PNG of one colour. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** A picture as the app reads it: its file's URL and its counts. */
    private static JsonObject view(ApiServer s, JsonObject pic) {
        JsonObject view = new JsonObject();
        view.addProperty("pic", "http://127.0.0.1:" + s.port() + "/wall/img/" + pic.get("id") + ".png");
        view.add("xiazai", pic.get("xiazai"));
        view.add("guanzhu", pic.get("guanzhu"));
        return view;
    }
}
