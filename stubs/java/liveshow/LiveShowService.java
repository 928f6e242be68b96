package liveshow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the live-show service behind shell.thirdpart.LiveShow173: it streams nothing.
 * Its rooms and the site each belongs to come from liveshow_rooms.json; viewers, messages and
 * gifts are kept in memory and reported to the listener.
 * Report keys: 1 joined a room, 2 left it, 3 a message, 4 a gift, -1 an unknown room.
 */
public class LiveShowService {

    public interface Listener {
        void onRooms(int count, String rooms);

        void onReport(int key, String data);
    }

    private static final Map<String, JSONObject> ROOMS = new LinkedHashMap<String, JSONObject>();
    private static Listener listener;
    private static JSONObject room;
    private static String viewer;

    static {
        try (InputStream in = LiveShowService.class.getClassLoader().getResourceAsStream("liveshow_rooms.json")) {
            JSONArray rooms = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = rooms.getJSONObject(i);
                ROOMS.put(room.getString("roomId"), room.put("viewers", 0).put("messages", new JSONArray()).put("gifts", 0));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public static void getRoomList(String siteId, String random) {
        JSONArray rooms = new JSONArray();
        for (JSONObject room : ROOMS.values()) {
            if (room.optString("siteId").equals(siteId)) {
                rooms.put(room);
            }
        }
        listener.onRooms(rooms.length(), rooms.toString());
    }

    public static boolean start(String roomId, String userName, String showLevel) throws JSONException {
        stop();
        room = ROOMS.get(roomId);
        if (room == null) {
            listener.onReport(-1, roomId);
            return false;
        }
        viewer = userName;
        room.put("viewers", room.getInt("viewers") + 1);
        listener.onReport(1, room.toString());
        return true;
    }

    public static void stop() throws JSONException {
        if (room != null) {
            room.put("viewers", room.getInt("viewers") - 1);
            listener.onReport(2, room.toString());
            room = null;
        }
    }

    public static void sendMessage(String msg) throws JSONException {
        if (room != null) {
            JSONObject message = new JSONObject().put("user", viewer).put("msg", msg);
            room.getJSONArray("messages").put(message);
            listener.onReport(3, message.toString());
        }
    }

    public static void sendGift(String roomNumber, String datingNumber, String giftNum, String giftId,
                                String giftName, String rewarderNick, String rewardedNick) throws JSONException {
        JSONObject target = ROOMS.get(roomNumber);
        if (target == null) {
            listener.onReport(-1, roomNumber);
            return;
        }
        target.put("gifts", target.getInt("gifts") + Integer.parseInt(giftNum));
        listener.onReport(4, new JSONObject().put("roomId", roomNumber).put("from", rewarderNick)
                .put("fromNumber", datingNumber).put("to", rewardedNick).put("giftId", giftId)
                .put("giftName", giftName).put("num", giftNum).put("total", target.getInt("gifts")).toString());
    }
}
