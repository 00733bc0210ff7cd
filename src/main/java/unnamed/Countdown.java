/*
 * Counts ticks up from zero after restart and clears active once elapsed passes limit, restarting
 * at once when repeating is set.
 */
package unnamed;

public abstract class Countdown {

    public int elapsed;
    public int limit;
    public boolean repeating;
    public boolean active;

    public final void restart() {
        elapsed = 0;
        active = true;
    }

    public final void tick() {
        if (elapsed > limit) {
            active = false;
            if (repeating) {
                restart();
            }
        } else {
            ++elapsed;
        }
    }
}
