/*
 * Lets a subscriber ask for a number of further items, or cancel.
 */
package reactive.streams;

public interface Subscription {
    void cancel();

    void request(long amount);
}
