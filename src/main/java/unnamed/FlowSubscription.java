/*
 * Declares a subscription handle that can be cancelled or asked for a count of further items.
 */
package unnamed;

public interface FlowSubscription {
    void cancel();

    void request(long count);
}
