/*
 * Holds a list of level entries, each with a level number, a float start value and a difficulty.
 * Both classes only store values.
 */
package com.example.liusheng.metronome.Model;

import java.util.List;

public class LevelBean {

    /**
     * Null until setListData is called; the getter returns the stored list, not a copy.
     */
    private List<LevelModule> listData;

    public List<LevelModule> getListData() {
        return listData;
    }

    public void setListData(List<LevelModule> listData) {
        this.listData = listData;
    }

    /**
     * Static nested, so entries can be created without a LevelBean instance.
     */
    public static class LevelModule {

        /**
         * Leaves every field at 0 for code that fills in values through setters.
         */
        public LevelModule() {
        }

        private int levelNumber;
        private float start;

        private int difficulty;//该关数的难度


        public LevelModule(int levelNumber, float start, int difficulty) {
            this.levelNumber = levelNumber;
            this.start = start;
            this.difficulty = difficulty;
        }

        public int getDifficulty() {
            return difficulty;
        }

        public int getLevelNumber() {
            return levelNumber;
        }

        public float getStart() {
            return start;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public void setLevelNumber(int levelNumber) {
            this.levelNumber = levelNumber;
        }

        public void setStart(float start) {
            this.start = start;
        }
    }
}
