package yio.tro.meow.game.general.scripts;

/**
 * Runs once when it reaches the front of the queue, then leaves it.
 */
public abstract class SmAction extends SmStep {

    public abstract void apply();
}
