package yio.tro.meow.stuff;

/**
 * Calls performAction once every `frequency` calls of move. The first action comes after a full
 * period, not on the first move.
 */
public abstract class RepeatYio<ProviderType> {

    protected ProviderType parent;
    int frequency;
    int countDown;


    public RepeatYio(ProviderType parent, int frequency) {
        this.parent = parent;
        setFrequency(frequency);
        resetCountDown();
    }


    public abstract void performAction();


    public void move() {
        countDown--;
        if (countDown > 0) return;
        resetCountDown();
        performAction();
    }


    public void resetCountDown() {
        countDown = frequency;
    }


    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }


    public void setFrequency(int frequency) {
        // A frequency below 1 would fire on every move anyway.
        this.frequency = Math.max(1, frequency);
    }
}
