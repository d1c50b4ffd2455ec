package com.quavizo.app.core.data.model.game;

import com.quavizo.app.core.vm.game.data.GameCardPack;

import java.util.List;

/** A game: its texts, activities, gift packages and the user's reservation (1 reserved). */
public class NewAgeGameData {
    public int gameid;
    public String gameName;
    public String description;
    public int reserveStatus;
    public List<Activity> activities;
    public List<GameCardPack.Item> cardlist;

    public static class Activity {
        public String title;
        public String content;
    }
}
