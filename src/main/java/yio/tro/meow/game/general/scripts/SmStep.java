package yio.tro.meow.game.general.scripts;

/**
 * One entry of the ScriptsManager queue: an SmAction or an SmCondition.
 */
public abstract class SmStep {

}
