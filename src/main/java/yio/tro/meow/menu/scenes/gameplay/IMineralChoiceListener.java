/*
 * Callback that is given the mineral type once one has been chosen.
 */
package yio.tro.meow.menu.scenes.gameplay;

import yio.tro.meow.game.general.city.MineralType;

public interface IMineralChoiceListener {

    void onMineralTypeChosen(MineralType mineralType);

}
