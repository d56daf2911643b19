/*
 * A tree placed in a spatial map by its circle's center, with a separate collision radius and a
 * view index that stays -1 until assigned.
 */
package yio.tro.meow.game.general.nature;

import yio.tro.meow.stuff.CircleYio;
import yio.tro.meow.stuff.posmap.AbstractPmObjectYio;

public class Tree extends AbstractPmObjectYio{

    TreesManager treesManager;
    public CircleYio position;
    public float collisionRadius;
    public int viewIndex;


    public Tree(TreesManager treesManager) {
        this.treesManager = treesManager;
        position = new CircleYio();
        viewIndex = -1; // default
    }


    @Override
    protected void updatePmPosition() {
        pmPosition.setBy(position.center);
    }
}
