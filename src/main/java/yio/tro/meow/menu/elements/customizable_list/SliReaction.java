package yio.tro.meow.menu.elements.customizable_list;

/**
 * What a ScrollListItem does when it is clicked (or long tapped).
 */
public abstract class SliReaction {

    public abstract void apply(ScrollListItem item);
}
