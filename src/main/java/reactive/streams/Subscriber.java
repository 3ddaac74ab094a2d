/*
 * Callbacks a consumer receives: its subscription, each item, an error, or completion.
 */
package reactive.streams;

public interface Subscriber {

    void onSubscribe(Subscription subscription);

    void onComplete();

    void onError(Throwable error);

    void onNext(Object object);
}
