/*
 * A page of the economics menu that holds one EmListView and passes every move, touch, drag,
 * click, wheel and touch-up event on to it. The reactions registered in the constructor read the
 * list's target item and hand it to the abstract item handlers, so subclasses only deal with
 * items. Switching to the page notifies each item, and appearing refreshes the page area before
 * the list. moveGraphs advances the graph rows' animation speeds.
 */
package yio.tro.meow.menu.elements.gameplay.economics;

import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.stuff.PointYio;

public abstract class AbstractEmListPage extends AbstractEmPage {

    public EmListView emListView;


    public AbstractEmListPage(EconomicsMenuElement element) {
        super(element);
        // The list must exist before the reactions below are created, because both of them read
        // it.
        emListView = new EmListView(this);

        emListView.setClickReaction(new Reaction() {
            @Override
            protected void apply() {
                // The list chooses the target item; this page only forwards it to the subclass.
                onClickedOnItem(emListView.getTargetItem());
            }
        });

        emListView.setTdReaction(new Reaction() {
            @Override
            protected void apply() {
                onTouchDown(emListView.getTargetItem());
            }
        });
    }


    @Override
    void onMove() {
        // AbstractEmPage.move has already updated the page rectangle by this point; only the list
        // update is skipped while the page is off-screen.
        if (!isCurrentlyVisible()) return;
        emListView.move();
    }


    @Override
    void onTouchDown(PointYio touchPoint) {
        emListView.onTouchDown(touchPoint);
    }


    abstract void onTouchDown(AbstractEmListItem touchedItem);


    @Override
    void onTouchDrag(PointYio touchPoint) {
        emListView.onTouchDrag(touchPoint);
    }


    @Override
    void onClick(PointYio touchPoint) {
        emListView.onClick(touchPoint);
    }


    @Override
    public boolean onMouseWheelScrolled(int amount) {
        return emListView.onMouseWheelScrolled(amount);
    }


    @Override
    void onTouchUp(PointYio touchPoint) {
        emListView.onTouchUp(touchPoint);
    }


    @Override
    public abstract PageType getType();


    @Override
    void onSwitchedToPage() {
        super.onSwitchedToPage();

        // Each item gets its own onSwitchedToPage after the base page handling has run.
        for (AbstractEmListItem item : emListView.items) {
            item.onSwitchedToPage();
        }
    }


    public void moveGraphs() {
        for (int i = 0; i < emListView.items.size(); i++) {
            AbstractEmListItem abstractEmListItem = emListView.items.get(i);

            // Only EmProductionGraphItem and EmStockGraphItem rows receive applySpeeds; all other
            // rows are skipped.
            if (abstractEmListItem instanceof EmProductionGraphItem) {
                EmProductionGraphItem emProductionGraphItem = (EmProductionGraphItem) abstractEmListItem;
                emProductionGraphItem.applySpeeds();
            }

            if (abstractEmListItem instanceof EmStockGraphItem) {
                EmStockGraphItem emStockGraphItem = (EmStockGraphItem) abstractEmListItem;
                emStockGraphItem.applySpeeds();
            }
        }
    }


    @Override
    void onAppear() {
        // super.onAppear recomputes the target page area first, and only then does the list get
        // its appear call.
        super.onAppear();
        emListView.onAppear();
    }


    abstract void onClickedOnItem(AbstractEmListItem touchedItem);
}
