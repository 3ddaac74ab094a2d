/*
 * Named option whose equality and hash come only from its key string, with an optional default
 * value and an Updater that writes key bytes and a value into a MessageDigest. Options stores
 * values under these keys and calls updateDiskCacheKey for each entry while digesting. keyOnly and
 * keyWithValue share an Updater that writes nothing, so those options leave the digest unchanged.
 */
package image.core;

import java.security.MessageDigest;

import image.util.Preconditions;

public final class Option<T> {
    /**
     * Shared by every no-op option; the cast in getNoOpUpdater works for any T because update
     * ignores its arguments.
     */
    private static final Updater<Object> noOpUpdater = new Updater<Object>() { 
        @Override 
        public void update(byte[] bArr, Object obj, MessageDigest messageDigest) {
        }
    };
    /**
     * Key bytes are encoded lazily with Digestible.CHARSET. The field is volatile so other threads
     * see the array once it is written, and if two threads race, both encode, which only repeats
     * the work.
     */
    private volatile byte[] cachedBytes;
    private final String key;
    private final T value;
    private final Updater<T> updater;

    public interface Updater<T> {
        void update(byte[] bArr, T t, MessageDigest messageDigest);
    }

    private Option(String str, T t, Updater<T> updater) {
        this.key = Preconditions.checkNotEmpty(str);
        this.value = t;
        this.updater = (Updater) Preconditions.checkNotNull(updater);
    }

    public static <T> Option<T> of(String str, T t, Updater<T> updater) {
        return new Option<>(str, t, updater);
    }

    private static <T> Updater<T> getNoOpUpdater() {
        return (Updater<T>)noOpUpdater;
    }

    private byte[] getKeyBytes() {
        if (this.cachedBytes == null) {
            this.cachedBytes = this.key.getBytes(Digestible.CHARSET);
        }
        return this.cachedBytes;
    }

    public static <T> Option<T> keyOnly(String str) {
        return new Option<>(str, null, getNoOpUpdater());
    }

    public static <T> Option<T> keyWithValue(String str, T t) {
        return new Option<>(str, t, getNoOpUpdater());
    }

    public T getValue() {
        return this.value;
    }

    /**
     * Value and updater are ignored, so options with equal keys are equal and replace each other
     * as map keys.
     */
    public boolean equals(Object obj) {
        if (obj instanceof Option) {
            Option option = (Option) obj;
            return this.key.equals(option.key);
        }
        return false;
    }

    public void updateDiskCacheKey(Object obj, MessageDigest messageDigest) {
        this.updater.update(getKeyBytes(), (T) obj, messageDigest);
    }

    public int hashCode() {
        return this.key.hashCode();
    }

    public String toString() {
        return "Option{key='" + this.key + "'}";
    }
}
