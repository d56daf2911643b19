package yio.tro.meow.menu.elements;

import java.util.ArrayList;

import yio.tro.meow.game.general.GameController;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.menu.MenuControllerYio;
import yio.tro.meow.menu.MenuParams;
import yio.tro.meow.menu.menu_renders.RenderInterfaceElement;
import yio.tro.meow.menu.reactions.Reaction;
import yio.tro.meow.menu.scenes.SceneYio;
import yio.tro.meow.stuff.GraphicsYio;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.factor_yio.FactorYio;
import yio.tro.meow.stuff.factor_yio.MovementType;

/**
 * Base of every element of the interface. Sizes and offsets are given as fractions of the screen:
 * x and widths of GraphicsYio.width, y and heights of GraphicsYio.height. Alignments are made
 * inside the parent's position when a parent is set, inside the screen otherwise.
 * position is the place the element is heading to, in pixels. viewPosition is where it is drawn
 * now: appearFactor moves it there and back according to the animation. Touches come through the
 * controller, which keeps the current point in currentTouch and, during a drag, the point of the
 * previous drag event in lastTouch.
 */
public abstract class InterfaceElement<T extends InterfaceElement> {

    public MenuControllerYio menuControllerYio;
    public SceneYio sceneOwner;
    public RectangleYio position;
    public RectangleYio viewPosition;
    public FactorYio appearFactor;
    public PointYio animationPoint;
    protected PointYio currentTouch;
    protected PointYio lastTouch;
    protected InterfaceElement parent;
    protected String key;
    protected Reaction reaction;
    protected float touchOffset;
    AnimationYio animation;
    MovementType appearMovement;
    double appearSpeed;
    MovementType destroyMovement;
    double destroySpeed;
    ConditionYio allowedToAppear;
    boolean touchable;
    boolean onTopOfGameView;
    ArrayList<Integer> hotkeys;
    RectangleYio tempRectangle;


    public InterfaceElement(MenuControllerYio menuControllerYio) {
        this.menuControllerYio = menuControllerYio;
        currentTouch = menuControllerYio.currentTouch;
        lastTouch = menuControllerYio.lastTouch;
        sceneOwner = null;
        position = new RectangleYio();
        viewPosition = new RectangleYio();
        appearFactor = new FactorYio();
        animationPoint = new PointYio();
        animationPoint.set(GraphicsYio.width / 2, GraphicsYio.height / 2);
        parent = null;
        key = null;
        reaction = null;
        touchOffset = 0;
        animation = AnimationYio.def;
        appearMovement = MenuParams.APPEAR_MOVEMENT;
        appearSpeed = MenuParams.APPEAR_SPEED;
        destroyMovement = MenuParams.DESTROY_MOVEMENT;
        destroySpeed = MenuParams.DESTROY_SPEED;
        allowedToAppear = null;
        touchable = true;
        onTopOfGameView = false;
        hotkeys = new ArrayList<>();
        tempRectangle = new RectangleYio();
    }


    protected abstract T getThis();


    public abstract RenderInterfaceElement getRenderSystem();


    /**
     * Called every frame while the element is shown, top element first. Returns true when an action
     * was performed: the others then wait for the next frame.
     */
    public abstract boolean checkToPerformAction();


    /**
     * The touch is in currentTouch. Returning true takes the touch: the elements below and the
     * game don't get it, and its drag and touch up come to this element.
     */
    public abstract boolean touchDown();


    public abstract boolean touchDrag();


    public abstract boolean touchUp();


    /**
     * Called every frame while the element is shown, after viewPosition is updated.
     */
    public abstract void onMove();


    public abstract void onAppear();


    public abstract void onDestroy();


    public void appear() {
        // A fully hidden element starts from its animation point, a fading one turns back where it is.
        if (appearFactor.getValue() == 0 && animation == AnimationYio.from_touch) {
            animationPoint.setBy(currentTouch);
        }
        appearFactor.appear(appearMovement, appearSpeed);
        onAppear();
        updateViewPosition();
    }


    public void destroy() {
        appearFactor.destroy(destroyMovement, destroySpeed);
        onDestroy();
    }


    /**
     * Called by the controller each frame while the element is visible.
     */
    public void moveElement() {
        appearFactor.move();
        updateViewPosition();
        onMove();
    }


    protected void updateViewPosition() {
        RectangleYio anchor = getAnchorPosition();
        if (parent != null) {
            // A child moves together with its parent and has no animation of its own.
            viewPosition.setBy(anchor);
            return;
        }
        float f = appearFactor.getValue();
        switch (getCurrentAnimation()) {
            default:
            case def:
            case none:
            case loading:
            case meow:
                viewPosition.setBy(anchor);
                break;
            case up:
                viewPosition.setBy(anchor);
                viewPosition.y += (1 - f) * (GraphicsYio.height - anchor.y);
                break;
            case down:
                viewPosition.setBy(anchor);
                viewPosition.y -= (1 - f) * (anchor.y + anchor.height);
                break;
            case right:
                viewPosition.setBy(anchor);
                viewPosition.x += (1 - f) * (GraphicsYio.width - anchor.x);
                break;
            case left:
                viewPosition.setBy(anchor);
                viewPosition.x -= (1 - f) * (anchor.x + anchor.width);
                break;
            case center:
                applyScale(anchor, f);
                break;
            case nektarin:
                applyScale(anchor, 0.8f + 0.2f * f);
                break;
            case from_touch:
                viewPosition.x = animationPoint.x + f * (anchor.x - animationPoint.x);
                viewPosition.y = animationPoint.y + f * (anchor.y - animationPoint.y);
                viewPosition.width = f * anchor.width;
                viewPosition.height = f * anchor.height;
                break;
        }
    }


    private AnimationYio getCurrentAnimation() {
        switch (animation) {
            default:
                return animation;
            case up_then_fade:
                if (appearFactor.isInDestroyState()) return AnimationYio.none;
                return AnimationYio.up;
            case down_then_shrink:
                if (appearFactor.isInDestroyState()) return AnimationYio.center;
                return AnimationYio.down;
        }
    }


    private void applyScale(RectangleYio anchor, float scale) {
        viewPosition.width = scale * anchor.width;
        viewPosition.height = scale * anchor.height;
        viewPosition.x = anchor.x + (anchor.width - viewPosition.width) / 2;
        viewPosition.y = anchor.y + (anchor.height - viewPosition.height) / 2;
    }


    /**
     * The position, carried along by the parent's movement when there is a parent.
     */
    private RectangleYio getAnchorPosition() {
        if (parent == null) return position;
        RectangleYio pp = parent.position;
        RectangleYio pv = parent.viewPosition;
        float kx = 1;
        float ky = 1;
        if (pp.width > 0) kx = pv.width / pp.width;
        if (pp.height > 0) ky = pv.height / pp.height;
        tempRectangle.x = pv.x + (position.x - pp.x) * kx;
        tempRectangle.y = pv.y + (position.y - pp.y) * ky;
        tempRectangle.width = position.width * kx;
        tempRectangle.height = position.height * ky;
        return tempRectangle;
    }


    /**
     * The area that alignments are made in: the parent's position, or the whole screen.
     */
    protected RectangleYio getParentPosition() {
        if (parent != null) return parent.position;
        return GraphicsYio.screenPosition;
    }


    public boolean isVisible() {
        return appearFactor.getValue() > 0 || appearFactor.isInAppearState();
    }


    /**
     * Whether touches may come to this element now: shown, not going away, touchable.
     */
    public boolean isReadyToReceiveTouches() {
        if (!appearFactor.isInAppearState()) return false;
        if (appearFactor.getValue() <= 0) return false;
        return isTouchable();
    }


    public boolean isTouchable() {
        return touchable;
    }


    /**
     * When false, the element may react to a touch but never takes it from the game and the
     * elements below.
     */
    public boolean isCaptureTouch() {
        return true;
    }


    /**
     * Elements that cover the screen only to watch the mouse return true: the mouse wheel then
     * passes them by.
     */
    public boolean isHoverIgnored() {
        return false;
    }


    public boolean isActive() {
        return true;
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return viewPosition.isPointInside(touchPoint, touchOffset);
    }


    /**
     * An element that is going away takes no more keys.
     */
    public boolean acceptsKeycode(int keycode) {
        if (!appearFactor.isInAppearState()) return false;
        return hotkeys.contains(keycode);
    }


    /**
     * A hotkey press: by default a quick touch in the middle of the element.
     */
    public void pressArtificially(int keycode) {
        menuControllerYio.simulateClick(this);
    }


    public boolean onMouseWheelScrolled(int amount) {
        return false;
    }


    /**
     * Whether the touch that just went up was a click: short and without moving far.
     */
    protected boolean isClicked() {
        return menuControllerYio.isClicked();
    }


    public float getAlpha() {
        return appearFactor.getValue();
    }


    /**
     * Shadows fade faster than the element they fall from.
     */
    public float getShadowAlpha() {
        float value = appearFactor.getValue();
        if (value < 0) return 0;
        if (value > 1) return 1;
        return value * value;
    }


    public FactorYio getFactor() {
        return appearFactor;
    }


    public RectangleYio getViewPosition() {
        return viewPosition;
    }


    public RectangleYio getPosition() {
        return position;
    }


    public String getKey() {
        return key;
    }


    public InterfaceElement getParent() {
        return parent;
    }


    public AnimationYio getAnimation() {
        return animation;
    }


    public boolean isOnTopOfGameView() {
        return onTopOfGameView;
    }


    /**
     * Checked each time the scene is created.
     */
    public boolean isAllowedToAppear() {
        if (allowedToAppear == null) return true;
        return allowedToAppear.get();
    }


    public GameController getGameController() {
        return menuControllerYio.yioGdxGame.gameController;
    }


    public ObjectsLayer getObjectsLayer() {
        return getGameController().objectsLayer;
    }


    public T setSize(double width, double height) {
        position.width = (float) (width * GraphicsYio.width);
        position.height = (float) (height * GraphicsYio.height);
        return getThis();
    }


    /**
     * A square: the side is the fraction of the screen width.
     */
    public T setSize(double size) {
        return setSize(size, GraphicsYio.convertToHeight(size));
    }


    public T setPosition(double x, double y) {
        RectangleYio area = getParentPosition();
        position.x = (float) (area.x + x * GraphicsYio.width);
        position.y = (float) (area.y + y * GraphicsYio.height);
        return getThis();
    }


    public T setPosition(double x, double y, double width, double height) {
        setSize(width, height);
        return setPosition(x, y);
    }


    public T setParent(InterfaceElement parent) {
        this.parent = parent;
        return getThis();
    }


    public T alignTop(double offset) {
        RectangleYio area = getParentPosition();
        position.y = (float) (area.y + area.height - position.height - offset * GraphicsYio.height);
        return getThis();
    }


    public T alignBottom(double offset) {
        RectangleYio area = getParentPosition();
        position.y = (float) (area.y + offset * GraphicsYio.height);
        return getThis();
    }


    public T alignLeft(double offset) {
        RectangleYio area = getParentPosition();
        position.x = (float) (area.x + offset * GraphicsYio.width);
        return getThis();
    }


    public T alignRight(double offset) {
        RectangleYio area = getParentPosition();
        position.x = (float) (area.x + area.width - position.width - offset * GraphicsYio.width);
        return getThis();
    }


    public T centerHorizontal() {
        RectangleYio area = getParentPosition();
        position.x = area.x + (area.width - position.width) / 2;
        return getThis();
    }


    public T centerVertical() {
        RectangleYio area = getParentPosition();
        position.y = area.y + (area.height - position.height) / 2;
        return getThis();
    }


    /**
     * Puts this element under the other one, with a gap.
     */
    public T alignUnder(InterfaceElement element, double offset) {
        position.y = (float) (element.position.y - position.height - offset * GraphicsYio.height);
        return getThis();
    }


    public T alignAbove(InterfaceElement element, double offset) {
        position.y = (float) (element.position.y + element.position.height + offset * GraphicsYio.height);
        return getThis();
    }


    /**
     * Puts this element on the right of the other one, with a gap.
     */
    public T alignRight(InterfaceElement element, double offset) {
        position.x = (float) (element.position.x + element.position.width + offset * GraphicsYio.width);
        return getThis();
    }


    /**
     * Puts this element on the left of the other one, with a gap.
     */
    public T alignLeft(InterfaceElement element, double offset) {
        position.x = (float) (element.position.x - position.width - offset * GraphicsYio.width);
        return getThis();
    }


    /**
     * Takes the place, parent, touch offset and animation of another element. The rest (texts,
     * reactions, conditions, hotkeys) stays this element's own.
     */
    public T clone(InterfaceElement source) {
        if (source == null) return getThis();
        position.setBy(source.position);
        parent = source.parent;
        touchOffset = source.touchOffset;
        animation = source.animation;
        appearMovement = source.appearMovement;
        appearSpeed = source.appearSpeed;
        destroyMovement = source.destroyMovement;
        destroySpeed = source.destroySpeed;
        onTopOfGameView = source.onTopOfGameView;
        return getThis();
    }


    public T setAnimation(AnimationYio animation) {
        this.animation = animation;
        return getThis();
    }


    public T setAppearParameters(MovementType movementType, double speed) {
        appearMovement = movementType;
        appearSpeed = speed;
        return getThis();
    }


    public T setDestroyParameters(MovementType movementType, double speed) {
        destroyMovement = movementType;
        destroySpeed = speed;
        return getThis();
    }


    public T setKey(String key) {
        this.key = key;
        return getThis();
    }


    public T setReaction(Reaction reaction) {
        this.reaction = reaction;
        return getThis();
    }


    /**
     * The touch area reaches this far (a fraction of the screen width) past the element's edges.
     */
    public T setTouchOffset(double touchOffset) {
        this.touchOffset = (float) (touchOffset * GraphicsYio.width);
        return getThis();
    }


    public T setTouchable(boolean touchable) {
        this.touchable = touchable;
        return getThis();
    }


    public T setAllowedToAppear(ConditionYio condition) {
        allowedToAppear = condition;
        return getThis();
    }


    /**
     * A key (com.badlogic.gdx.Input.Keys) that presses this element. Several can be added.
     */
    public T setHotkeyKeycode(int keycode) {
        if (!hotkeys.contains(keycode)) {
            hotkeys.add(keycode);
        }
        return getThis();
    }


    /**
     * Elements on top of the game view are drawn after everything else, over the game too.
     */
    public T setOnTopOfGameView(boolean onTopOfGameView) {
        this.onTopOfGameView = onTopOfGameView;
        return getThis();
    }


    @Override
    public String toString() {
        String name = getClass().getSimpleName();
        if (key != null) name += " [" + key + "]";
        return name;
    }
}
