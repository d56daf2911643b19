/*
 * Callback that receives the id of the faction the player picked.
 */
package yio.tro.meow.menu.scenes.gameplay;

public interface IFactionChoiceListener {

    void onFactionChosen(int factionID);

}
