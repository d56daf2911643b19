/*
 * A row in the voting item that shows one voting bid: the law's name on the left and its price on
 * the right, inside a rectangle offset from the card. Each move call follows the card, advances
 * the fade-in and highlight factors, and lets repeatSync call sync from time to time. sync
 * compares the shown bid with the voting manager's bid at this row's index. It fades in a new bid,
 * refreshes a changed price, or fades out when the bid disappears or its law changes. When the
 * fade-out ends, checkToReset clears the bid, so a later sync can show the next one.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.Fonts;
import yio.tro.meow.game.general.city.MoneySymbol;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

public class EviBid {

    EmVotingItem emVotingItem;
    public RectangleYio position;
    PointYio delta;
    public RenderableTextYio name, price;
    public VotingBid votingBid;
    public FactorYio appearFactor, highlightFactor;
    /**
     * index is this row's slot in the voting manager's bids and stays -1 until set elsewhere.
     * currentlyViewablePrice holds the price now shown, so sync can tell when the text must be
     * rebuilt.
     */
    int index, currentlyViewablePrice;
    RepeatYio<EviBid> repeatSync;


    public EviBid(EmVotingItem emVotingItem) {
        this.emVotingItem = emVotingItem;
        position = new RectangleYio();
        delta = new PointYio();
        votingBid = null;
        appearFactor = new FactorYio();
        index = -1;
        currentlyViewablePrice = -1;
        highlightFactor = new FactorYio();
        initName();
        initPrice();
        initRepeats();
    }


    /**
     * The bid is kept while the row fades out, so the old name and price stay visible. It is
     * cleared only once the destroy animation has reached zero.
     */
    private void checkToReset() {
        if (!appearFactor.isInDestroyState()) return;
        if (appearFactor.getValue() > 0) return;

        votingBid = null;
    }


    private void initName() {
        name = new RenderableTextYio();
        name.setFont(Fonts.miniFont);
        name.setString("-");
        name.updateMetrics();
    }


    private void initPrice() {
        price = new RenderableTextYio();
        price.setFont(Fonts.microFont);
        price.setString("-");
        price.updateMetrics();
    }


    private void initRepeats() {
        repeatSync = new RepeatYio<EviBid>(this, 6) {
            @Override
            public void performAction() {
                parent.sync();
            }
        };
    }


    private void kill() {
        appearFactor.destroy(MovementType.lighty, 1);
        highlightFactor.destroy(MovementType.lighty, 1);
    }


    private void updateNamePosition() {
        name.position.x = position.x;
        name.centerVertical(position);
        name.updateBounds();
    }


    private void updatePosition() {
        RectangleYio cardPosition = emVotingItem.cardPosition;
        position.x = cardPosition.x + delta.x;
        position.y = cardPosition.y + delta.y;
        // The row is narrower than the card by borderOffset on each side. Its height is not set
        // here.
        position.width = cardPosition.width - 2 * emVotingItem.borderOffset;
    }


    private void updatePricePosition() {
        // Right-aligns the price: the text's right edge meets the row's right edge.
        price.position.x = position.x + position.width - price.width;
        price.centerVertical(position);
        price.updateBounds();
    }


    private void updatePriceString() {
        this.price.setString(MoneySymbol.getInstance().wrap(votingBid.price));
        this.price.updateMetrics();
        currentlyViewablePrice = votingBid.price;
    }


    /**
     * Drops trailing characters until the text fits within 68% of the screen width. If any were
     * dropped, one more goes (at least one character is kept) and ".." is added. For example, a
     * name that fits after losing three characters loses a fourth and ends in "..". Text that
     * already fits is returned unchanged.
     */
    String ensureStringWidth(String string) {
        boolean changed = false;

        float width = GraphicsYio.width * 0.68f;
        while (GraphicsYio.getTextWidth(name.font, string) > width) {
            string = string.substring(0, string.length() - 1);
            changed = true;
        }

        if (changed) {
            string = string.substring(0, Math.max(1, string.length() - 1));
            string = string + "..";
        }

        return string;
    }


    void move() {
        updatePosition();
        appearFactor.move();
        repeatSync.move();
        updateNamePosition();
        updatePricePosition();
        // Runs after appearFactor.move, so a fade-out that ends on this tick clears the bid on
        // this same tick.
        checkToReset();
        highlightFactor.move();
    }


    /**
     * votingBid must not be null, because updateNameString and updatePriceString both read its
     * fields.
     */
    public void setVotingBid(VotingBid votingBid) {
        this.votingBid = votingBid;
        highlightFactor.reset();
        appearFactor.appear(MovementType.approach, 0.7);
        updateNameString();
        updatePriceString();
    }


    /**
     * If the bid is the same, only a changed price is redrawn. If the row was empty, it shows the
     * new bid. If the bid vanished or now has another law, the row fades out. The replacement then
     * appears on a later sync, once checkToReset has set votingBid to null.
     */
    void sync() {
        VotingBid newBid = emVotingItem.getObjectsLayer().votingManager.getBidByIndex(index);

        if (votingBid == newBid) {
            if (newBid != null) {
                if (currentlyViewablePrice != newBid.price) {
                    updatePriceString();
                }
            }
        }

        if (votingBid == null && newBid != null) {
            setVotingBid(newBid);
        }

        if (votingBid != null && newBid == null) {
            kill();
        }

        if (votingBid != null && newBid != null) {
            if (votingBid.law != newBid.law) {
                kill();
            }
        }
    }


    void updateNameString() {
        String str = emVotingItem.getObjectsLayer().lawsManager.generateParameterizedName(votingBid.law);
        str = ensureStringWidth(str);
        name.setString(str);
        name.updateMetrics();
    }
}
