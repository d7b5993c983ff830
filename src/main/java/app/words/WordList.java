/*
 * Holds the fixed list of words a session can show and hands it out through a single static
 * Companion instance. MainActivityTest reads it the same way to check that a shown word, once
 * lower-cased, belongs to the list.
 */
package app.words;

/**
 * The words that a session shows, in lower case. MainActivity capitalises the first letter.
 */
public final class WordList {
    /**
     * Created once when the class loads, so every caller gets the list as
     * WordList.Companion.getWordlist().
     */
    public static final Companion Companion = new Companion();

    /**
     * Each entry is one lower-case word, sorted alphabetically with no repeats. Capitalising the
     * first letter, as in "air" to "Air", gives the form the word view shows.
     */
    private static final String[] wordlist = {
            "air", "apple", "autumn", "balance", "beach", "bell", "bird", "blossom", "breath", "breeze",
            "bridge", "brook", "calm", "candle", "canyon", "cedar", "cloud", "clover", "coast", "comfort",
            "courage", "creek", "dawn", "desert", "dew", "dream", "dusk", "eagle", "earth", "ease",
            "echo", "ember", "field", "fire", "flame", "flower", "fog", "forest", "fountain", "freedom",
            "garden", "gentle", "glow", "grace", "grass", "gratitude", "harbor", "harmony", "harvest", "heart",
            "hill", "home", "honey", "hope", "horizon", "island", "joy", "kindness", "lake", "lantern",
            "leaf", "light", "lily", "meadow", "melody", "mist", "moon", "morning", "moss", "mountain",
            "music", "nature", "nest", "night", "ocean", "olive", "orchard", "owl", "path", "peace",
            "pebble", "pine", "pond", "quiet", "rain", "rainbow", "reed", "rest", "river", "rock",
            "rose", "sand", "sea", "season", "seed", "shade", "shell", "shore", "silence", "silk",
            "sky", "smile", "snow", "soil", "song", "space", "spring", "star", "stillness", "stone",
            "stream", "summer", "sun", "sunrise", "sunset", "swan", "tea", "thunder", "tide", "tree",
            "trust", "valley", "velvet", "village", "warmth", "water", "wave", "willow", "wind", "window",
            "winter", "wisdom", "wonder", "wood", "wool", "yard", "zephyr"
    };

    public static final class Companion {
        /**
         * Returns the static array itself, not a copy, so a change to any element is seen by every
         * later caller.
         */
        public final String[] getWordlist() {
            return wordlist;
        }
    }
}
