/*
 * Map from Option keys to values that acts as a Digestible. updateDigest goes through every index
 * and passes each entry to its Option's updateDiskCacheKey. get falls back to the option's own
 * default, and set and remove return this for chaining.
 */
package image.core;

import java.security.MessageDigest;

import image.util.OptionsArrayMap;

public final class Options implements Digestible {
    private final androidx.collection.a_2<Option<?>, Object> values = new OptionsArrayMap();

    private static <T> void updateOne(Option<T> option, Object obj, MessageDigest messageDigest) {
        option.updateDiskCacheKey(obj, messageDigest);
    }

    @Override 
    public void updateDigest(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); i++) {
            updateOne((Option) this.values.i(i), this.values.m(i), messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // Uses containsKey instead of a null test, so an explicitly stored null is returned
        // instead of the default.
        return this.values.containsKey(option) ? (T) this.values.get(option) : option.getValue();
    }

    public void putAll(Options options) {
        this.values.j(options.values);
    }

    public Options remove(Option<?> option) {
        this.values.remove(option);
        return this;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    public <T> Options set(Option<T> option, T t) {
        this.values.put(option, t);
        return this;
    }

    public int hashCode() {
        return this.values.hashCode();
    }

    public String toString() {
        return "Options{values=" + this.values + "}";
    }
}
