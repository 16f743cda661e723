/*
 * Holds a player's name, seat position, avatar and two card lists, and creates players either at
 * random or from JSON. createRandomPlayers flips a coin for each player, then picks a name from
 * the matching Strings list and an avatar from the matching array. fromJson and toJson carry only
 * the name, position and avatar, so a player read back starts with empty lists.
 */
package app.game.cards;

import android.content.Context;

import app.text.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class Player {

    /**
     * Both avatar arrays hold a single 0, so every random avatar is 0.
     */
    public static final int[] MALE_AVATARS = {
            0
    };

    public static final int[] FEMALE_AVATARS = {
            0
    };

    public String name;
    public int position;
    public int avatar;
    public List hand = new ArrayList();
    public List played = new ArrayList();

    public static List createRandomPlayers(Context context, int count) {
        List players = new ArrayList();
        Player player;
        Random random = new Random();
        for (int i = 0; i < count; i++) {

            player = new Player();

            // A fresh Random decides the list; the shared random picks the name and avatar from
            // it.
            if (new Random().nextInt(2) == 0) {
                String[] male_names = Strings.getNameList(Strings.TextKey.male_names);
                player.name = male_names[random.nextInt(male_names.length)];
                player.avatar = MALE_AVATARS[random.nextInt(MALE_AVATARS.length)];
            } else {
                String[] female_names = Strings.getNameList(Strings.TextKey.female_names);
                player.name = female_names[random.nextInt(female_names.length)];
                player.avatar = FEMALE_AVATARS[random.nextInt(FEMALE_AVATARS.length)];
            }

            players.add(player);
        }
        return players;
    }

    public static Player fromJson(JSONObject json) {
        // A missing or wrongly typed key makes a getter throw, and the method then returns null.
        try {
            Player player = new Player();
            player.name = json.getString("name");
            player.position = json.getInt("position");
            player.avatar = json.getInt("avatar");
            return player;
        } catch (Exception e) {
            return null;
        }
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("position", position);
            json.put("avatar", avatar);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

}
