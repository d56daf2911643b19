/*
 * Draws and animates a voting card in the economics list: a title and countdown in the header,
 * three bid rows, a propose hint on the third row, a next-vote notice between votes, and a
 * particle burst when the player raises a bid. On each frame, move lays out the card from the item
 * position and then places texts and the separator relative to the card and the bid rows, so the
 * card has to be placed first. Timer and next-vote strings are refreshed through two RepeatYio
 * timers built with period 15 instead of being rebuilt inside move itself. Particles come from a
 * pool backed by the particles list.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import java.util.ArrayList;

import yio.tro.meow.Fonts;
import yio.tro.meow.SoundManager;
import yio.tro.meow.SoundType;
import yio.tro.meow.Yio;
import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.laws.VotingBid;
import yio.tro.meow.game.general.laws.VotingManager;
import yio.tro.meow.menu.LanguagesManager;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.LineYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RenderableTextYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.SelectionEngineYio;
import yio.tro.meow.stuff.factor_yio.MovementType;
import yio.tro.meow.stuff.object_pool.ObjectPoolYio;

public class EmVotingItem extends AbstractEmListItem{


    /**
     * Exactly three rows, built in initBids; each EviBid stores its index, and updateBidMetrics
     * stacks the rows from top to bottom.
     */
    public EviBid[] bids;
    public ArrayList<EviParticle> particles;
    /**
     * Both repeats are built with period 15; from move they drive syncTimer and
     * updateNextVoteString, which read the voting manager and remeasure text.
     */
    RepeatYio<EmVotingItem> repeatSyncTimer;
    RepeatYio<EmVotingItem> repeatUpdateNextVote;
    public RectangleYio cardPosition;
    public float cornerRadius;
    public RenderableTextYio title;
    public RenderableTextYio timer;
    /**
     * Inset from the card edges used by the title, timer and bid rows, as a fraction of screen
     * height.
     */
    float borderOffset;
    public SelectionEngineYio selectionEngineYio;
    public RenderableTextYio propose;
    /**
     * Height of the header strip; the separator line and the first bid row are placed below it.
     */
    private float topOffset;
    public LineYio topLine;
    /**
     * Fills the particles list; its move step runs before the particles move on each frame.
     */
    ObjectPoolYio<EviParticle> poolParticles;
    public RenderableTextYio nextVote;


    public EmVotingItem(EmListView emListView) {
        super(emListView);
        cardPosition = new RectangleYio();
        cornerRadius = GraphicsYio.defCornerRadius * 0.7f;
        borderOffset = 0.015f * GraphicsYio.height;
        selectionEngineYio = new SelectionEngineYio();
        topOffset = 0.045f * GraphicsYio.height;
        topLine = new LineYio();
        topLine.setThickness(2 * GraphicsYio.borderThickness);
        particles = new ArrayList<>();
        tempPoint = new PointYio();
        center = new PointYio();
        initPools();
        initBids();
        initTimer();
        initTitle();
        initPropose();
        initNextVote();
        initRepeats();
    }


    private VotingManager getVotingManager() {
        return getObjectsLayer().votingManager;
    }


    private void initBids() {
        bids = new EviBid[3];
        for (int i = 0; i < bids.length; i++) {
            bids[i] = new EviBid(this);
            bids[i].index = i;
        }
    }


    private void initNextVote() {
        nextVote = new RenderableTextYio();
        nextVote.setFont(Fonts.microFont);
        nextVote.setString("-");
        nextVote.updateMetrics();
    }


    private void initPools() {
        // The pool writes into the same particles list that moveParticles iterates and
        // onSwitchedFromPage clears.
        poolParticles = new ObjectPoolYio<EviParticle>(particles) {
            @Override
            public EviParticle createObject() {
                return new EviParticle(EmVotingItem.this);
            }
        };
    }


    private void initPropose() {
        propose = new RenderableTextYio();
        propose.setFont(Fonts.miniFont);
        // Hint shown inside the third bid row by updatePropose; brackets are added around the
        // localized phrase.
        propose.setString("[" + LanguagesManager.getInstance().getString("propose_a_law") + "]");
        propose.updateMetrics();
    }


    private void initRepeats() {
        repeatSyncTimer = new RepeatYio<EmVotingItem>(this, 15) {
            @Override
            public void performAction() {
                parent.syncTimer();
            }
        };

        repeatUpdateNextVote = new RepeatYio<EmVotingItem>(this, 15) {
            @Override
            public void performAction() {
                parent.updateNextVoteString();
            }
        };
    }


    private void initTimer() {
        timer = new RenderableTextYio();
        timer.setFont(Fonts.microFont);
        timer.setString("-");
        timer.updateMetrics();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.microFont);
        title.setString(LanguagesManager.getInstance().getString("voting"));
        title.updateMetrics();
    }


    private void moveBids() {
        for (int i = 0; i < bids.length; i++) {
            bids[i].move();
        }
    }


    private void moveParticles() {
        for (EviParticle eviParticle : particles) {
            eviParticle.move();
        }
    }


    private void moveSelection() {
        // The selection factor is not advanced while the page element is being touched, so the
        // highlight applied in onTouchDown holds during the press.
        if (emListView.page.element.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateBidMetrics() {
        // Rows are 0.05 of screen height each and stack downward from below the header with a 0.02
        // gap; with the item height of 0.23 from getHeight, the y offsets are 0.115, 0.065 and
        // 0.015 of screen height.
        float height = 0.05f * GraphicsYio.height;
        float y = position.height - topOffset - height - 0.02f * GraphicsYio.height;
        for (int i = 0; i < bids.length; i++) {
            bids[i].position.width = cardPosition.width - 2 * borderOffset;
            bids[i].position.height = height;
            // delta holds each row's offset inside the item rather than an absolute position; the
            // row width is the card width minus a border on each side.
            bids[i].delta.x = borderOffset;
            bids[i].delta.y = y;
            y -= height;
        }
    }


    private void updateCardPosition() {
        // The card is 0.1 of screen width narrower than the item and centered on it; a negative
        // amount proportional to the selection factor is then passed to increase, so a selected
        // card shrinks by up to 0.006 of screen width.
        cardPosition.width = position.width - 0.1f * GraphicsYio.width;
        cardPosition.height = position.height;
        cardPosition.x = position.x + position.width / 2 - cardPosition.width / 2;
        cardPosition.y = position.y + position.height / 2 - cardPosition.height / 2;
        cardPosition.increase(-selectionEngineYio.factorYio.getValue() * 0.006f * GraphicsYio.width);
    }


    PointYio tempPoint;
    PointYio center;


    private void updateCenter() {
        center.set(
                cardPosition.x + cardPosition.width / 2,
                cardPosition.y + cardPosition.height / 2
        );
    }


    private void updateNextVotePosition() {
        // Laid out only between votes; during an active vote the notice keeps its last position.
        // It sits at 40% of the card height plus half the text height.
        if (getVotingManager().active) return;
        nextVote.centerHorizontal(cardPosition);
        nextVote.position.y = cardPosition.y + 0.4f * cardPosition.height + nextVote.height / 2;
        nextVote.updateBounds();
    }


    private void updatePropose() {
        // Centered in the third row's rectangle, so this must run after moveBids has updated that
        // row.
        RectangleYio position = bids[2].position;
        propose.centerHorizontal(position);
        propose.centerVertical(position);
        propose.updateBounds();
    }


    private void updateTimerPosition() {
        // Right-aligned by subtracting the text width from the card's inner right edge; recomputed
        // every frame because the width changes with the string.
        timer.position.x = cardPosition.x + cardPosition.width - borderOffset - timer.width;
        timer.position.y = cardPosition.y + cardPosition.height - borderOffset;
        timer.updateBounds();
    }


    private void updateTitlePosition() {
        title.position.x = cardPosition.x + borderOffset;
        title.position.y = cardPosition.y + cardPosition.height - borderOffset;
        title.updateBounds();
    }


    private void updateTopLinePosition() {
        // The separator spans the first bid row's width and sits topOffset below the card top, so
        // it must run after moveBids.
        RectangleYio position = bids[0].position;
        topLine.start.x = position.x;
        topLine.start.y = cardPosition.y + cardPosition.height - topOffset;
        topLine.finish.x = position.x + position.width;
        topLine.finish.y = topLine.start.y;
    }


    String generateNextVoteString() {
        // Returns a dash during an active vote; otherwise the raw timeLeft replaces the [value]
        // placeholder of the localized phrase.
        if (getVotingManager().active) return "-";
        return LanguagesManager.getInstance().getString("next_vote_in")
                .replace("[value]", "" + getVotingManager().timeLeft);
    }


    String generateTimerString() {
        // Only formatted during an active vote; timeLeft is multiplied by 1000 as seconds to
        // milliseconds, so 90 becomes 90000 ms, then frames, then a clock string.
        if (!getVotingManager().active) return "-";
        return Yio.convertTime(Yio.convertMillisIntoFrames(getVotingManager().timeLeft * 1000L));
    }


    /**
     * Matches by reference; returns null when no row shows the given bid, which onVotingFinished
     * treats as nothing to do.
     */
    EviBid getEviBid(VotingBid votingBid) {
        for (EviBid eviBid : bids) {
            if (eviBid.votingBid == votingBid) return eviBid;
        }

        return null;
    }


    @Override
    protected float getHeight() {
        return 0.23f * GraphicsYio.height;
    }


    /**
     * True when any row holds a bid from faction 0, which onClick treats as the player's own
     * proposal; empty rows are skipped.
     */
    public boolean isHumanLawProposed() {
        for (int i = 0; i < bids.length; i++) {
            VotingBid votingBid = bids[i].votingBid;
            if (votingBid == null) continue;
            if (votingBid.faction == 0) return true;
        }

        return false;
    }


    public boolean isNextVoteVisible() {
        // Hidden during a vote, and also while any row's highlight is appearing or still above
        // 0.1, so the notice waits until every finished-vote highlight has faded.
        if (getVotingManager().active) return false;

        for (EviBid bid : bids) {
            if (bid.highlightFactor.isInAppearState()) return false;
            if (bid.highlightFactor.getValue() > 0.1) return false;
        }

        return true;
    }


    @Override
    void move() {
        super.move();

        // Card layout comes first because the title, timer, top line, celebration and next-vote
        // notice all derive from cardPosition; bids move before propose and the top line, which
        // read the bid rectangles.
        updateCardPosition();
        updateTitlePosition();
        repeatSyncTimer.move();
        updateTimerPosition();
        moveBids();
        updatePropose();
        moveSelection();
        updateTopLinePosition();
        poolParticles.move();
        moveParticles();
        repeatUpdateNextVote.move();
        updateNextVotePosition();
    }


    @Override
    void onAppear() {
        super.onAppear();
        // Row metrics are refreshed before the bids sync, and any row whose appear factor was left
        // in destroy state is reset so it can animate in again.
        updateBidMetrics();

        for (EviBid bid : bids) {
            bid.sync();

            if (bid.appearFactor.isInDestroyState()) {
                bid.appearFactor.reset();
            }
        }
    }


    /**
     * Does nothing outside an active vote or in AI-only games. If faction 0 already has a bid, the
     * click raises it with a particle burst and a sound; otherwise it opens the law chooser.
     */
    void onClick() {
        if (!getObjectsLayer().votingManager.active) return;
        if (getObjectsLayer().factionsManager.aiOnly) return;

        if (isHumanLawProposed()) {
            getObjectsLayer().votingManager.raise(0);

            spawnCelebration();

            SoundManager.playSoundDirectly(SoundType.magnet);
        } else {
            Scenes.chooseLaw.create();

            SoundManager.playSoundDirectly(SoundType.button);
        }
    }


    void onSwitchedFromPage() {
        // Drops all live particles through the pool when the list switches away from this page.
        poolParticles.clearExternalList();
    }


    void onTouchDown() {
        // Ignored in AI-only games, matching onClick.
        if (getObjectsLayer().factionsManager.aiOnly) return;
        selectionEngineYio.applySelection();
    }


    public void onVotingFinished(VotingBid votingBid) {
        // Rows not showing this bid are ignored; the matched row refreshes its name, and its
        // highlight appears with speed 0.8, which also hides the next-vote notice until it fades.
        EviBid eviBid = getEviBid(votingBid);
        if (eviBid == null) return;
        eviBid.updateNameString();
        eviBid.highlightFactor.appear(MovementType.approach, 0.8);
    }


    void spawnCelebration() {
        // Spawns 50 particles on the card border: a coin flip picks the top or bottom edge with a
        // random x, or the left or right edge with a random y. Each angle points from the card
        // center to the spawn point, so the burst flies outward; center must be refreshed first.
        updateCenter();

        for (int i = 0; i < 50; i++) {
            if (YioGdxGame.random.nextBoolean()) {
                tempPoint.x = cardPosition.x + YioGdxGame.random.nextFloat() * cardPosition.width;
                if (YioGdxGame.random.nextBoolean()) {
                    tempPoint.y = cardPosition.y;
                } else {
                    tempPoint.y = cardPosition.y + cardPosition.height;
                }
            } else {
                if (YioGdxGame.random.nextBoolean()) {
                    tempPoint.x = cardPosition.x;
                } else {
                    tempPoint.x = cardPosition.x + cardPosition.width;
                }
                tempPoint.y = cardPosition.y + YioGdxGame.random.nextFloat() * cardPosition.height;
            }

            double angle = center.angleTo(tempPoint);
            poolParticles.getFreshObject().spawn(tempPoint, angle);
        }
    }


    void syncTimer() {
        // Skips setString and updateMetrics when the text is unchanged.
        String string = generateTimerString();
        if (string.equals(timer.string)) return;
        timer.setString(string);
        timer.updateMetrics();
    }


    void updateNextVoteString() {
        // Rebuilds unconditionally, unlike syncTimer.
        nextVote.setString(generateNextVoteString());
        nextVote.updateMetrics();
    }
}
