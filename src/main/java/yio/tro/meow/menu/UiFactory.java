/*
 * Builds menu interface elements for one scene. Each public getter constructs a new element bound
 * to the scene's menu controller, registers it through one private helper, and returns it typed so
 * the caller can configure it. Registration goes to two places: the scene's local element list and
 * the menu controller. As a result, every element made here is known to both. No getter caches
 * anything, so calling the same getter twice yields two distinct registered elements. The factory
 * keeps only the scene and controller references it captured at construction.
 */
package yio.tro.meow.menu;

import yio.tro.meow.menu.elements.AnnounceViewElement;
import yio.tro.meow.menu.elements.AppIconBackgroundElement;
import yio.tro.meow.menu.elements.CheckButtonYio;
import yio.tro.meow.menu.elements.CircleButtonYio;
import yio.tro.meow.menu.elements.DarkenElement;
import yio.tro.meow.menu.elements.ExceptionViewElement;
import yio.tro.meow.menu.elements.InterfaceElement;
import yio.tro.meow.menu.elements.LabelElement;
import yio.tro.meow.menu.elements.LoadingViewElement;
import yio.tro.meow.menu.elements.NotificationElement;
import yio.tro.meow.menu.elements.ScrollHelperElement;
import yio.tro.meow.menu.elements.ScrollableAreaYio;
import yio.tro.meow.menu.elements.SeparatorUiElement;
import yio.tro.meow.menu.elements.SliderElement;
import yio.tro.meow.menu.elements.StatisticsButtonElement;
import yio.tro.meow.menu.elements.SurpriseViewElement;
import yio.tro.meow.menu.elements.TestComboTextLineElement;
import yio.tro.meow.menu.elements.ToastElement;
import yio.tro.meow.menu.elements.TopCoverElement;
import yio.tro.meow.menu.elements.button.ButtonYio;
import yio.tro.meow.menu.elements.calendar.CalendarViewElement;
import yio.tro.meow.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.meow.menu.elements.gameplay.BankruptcyViewElement;
import yio.tro.meow.menu.elements.gameplay.ChatElement;
import yio.tro.meow.menu.elements.gameplay.ChooseMineralTypeElement;
import yio.tro.meow.menu.elements.gameplay.ConstructionMenuElement;
import yio.tro.meow.menu.elements.gameplay.DebugLodElement;
import yio.tro.meow.menu.elements.gameplay.ExtractorUiElement;
import yio.tro.meow.menu.elements.gameplay.FactoryUiElement;
import yio.tro.meow.menu.elements.gameplay.FocusModeElement;
import yio.tro.meow.menu.elements.gameplay.HintViewElement;
import yio.tro.meow.menu.elements.gameplay.InventoryUiElement;
import yio.tro.meow.menu.elements.gameplay.MoneyViewElement;
import yio.tro.meow.menu.elements.gameplay.NewspaperButton;
import yio.tro.meow.menu.elements.gameplay.RoadsPriceViewElement;
import yio.tro.meow.menu.elements.gameplay.SimpleTdTriggerElement;
import yio.tro.meow.menu.elements.gameplay.SpecialtyChoiceElement;
import yio.tro.meow.menu.elements.gameplay.SpeedControlsElement;
import yio.tro.meow.menu.elements.gameplay.StockReportElement;
import yio.tro.meow.menu.elements.gameplay.TmButtonsElement;
import yio.tro.meow.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.meow.menu.elements.gameplay.economics.EconomicsMenuElement;
import yio.tro.meow.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.meow.menu.elements.gameplay.mini_game.MiniGameElement;
import yio.tro.meow.menu.elements.gameplay.newspaper.NewspaperElement;
import yio.tro.meow.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.meow.menu.elements.plot_view.PlotViewElement;
import yio.tro.meow.menu.elements.progress_sync.EnterCodeElement;
import yio.tro.meow.menu.elements.progress_sync.ProgressCodeElement;
import yio.tro.meow.menu.elements.switch_element.SwitchUiElement;
import yio.tro.meow.menu.scenes.SceneYio;

public class UiFactory {

    /**
     * Receives every created element as a local element. It is also the source of the controller
     * below.
     */
    SceneYio sceneYio;
    /**
     * Passed to each element constructor and told about each new element. It is copied from the
     * scene once in the constructor, so a later reassignment of the scene's field is not seen
     * here.
     */
    MenuControllerYio menuControllerYio;


    /**
     * Needs a scene whose menuControllerYio is already set. If it is null, every later
     * addElementToScene call fails on the null controller, and every element is constructed with a
     * null controller.
     */
    public UiFactory(SceneYio sceneYio) {
        this.sceneYio = sceneYio;
        // Captured once so that each getter passes the same controller; all elements from one
        // factory therefore share it.
        menuControllerYio = sceneYio.menuControllerYio;
    }


    /**
     * The one registration step shared by all getters. It returns the very instance it received,
     * which is why each caller's downcast to the concrete type it has just built cannot fail.
     */
    private InterfaceElement addElementToScene(InterfaceElement element) {
        // The scene registers the element first and the controller second. Afterwards both hold
        // the same object, so settings the caller applies after the getter returns are seen
        // through both.
        sceneYio.addLocalElement(element);
        menuControllerYio.addElement(element);
        // Declared with the base type, so getters cast the result back to the class they
        // constructed.
        return element;
    }


    /**
     * Like every getter below, this builds a new element on each call rather than looking up an
     * existing one. A caller that needs the element later must keep the returned reference.
     */
    public AnnounceViewElement getAnnounceViewElement() {
        return (AnnounceViewElement) addElementToScene(new AnnounceViewElement(menuControllerYio));
    }


    public AppIconBackgroundElement getAppIconBackgroundElement() {
        return (AppIconBackgroundElement) addElementToScene(new AppIconBackgroundElement(menuControllerYio));
    }


    public BankruptcyViewElement getBankruptcyViewElement() {
        return (BankruptcyViewElement) addElementToScene(new BankruptcyViewElement(menuControllerYio));
    }


    /**
     * Registers exactly as the other getters do, but uses a typed local instead of casting the
     * helper's return value; the outcome is the same.
     */
    public ButtonYio getButton() {
        ButtonYio buttonYio = new ButtonYio(menuControllerYio);
        addElementToScene(buttonYio);
        return buttonYio;
    }


    public CalendarViewElement getCalendarViewElement() {
        return (CalendarViewElement) addElementToScene(new CalendarViewElement(menuControllerYio));
    }


    public ChatElement getChatElement() {
        return (ChatElement) addElementToScene(new ChatElement(menuControllerYio));
    }


    /**
     * The method name drops the element class's Yio suffix, as getButton and getCircleButton also
     * do; the returned type is the full class.
     */
    public CheckButtonYio getCheckButton() {
        return (CheckButtonYio) addElementToScene(new CheckButtonYio(menuControllerYio));
    }


    public ChooseMineralTypeElement getChooseMineralTypeElement() {
        return (ChooseMineralTypeElement) addElementToScene(new ChooseMineralTypeElement(menuControllerYio));
    }


    public CircleButtonYio getCircleButton() {
        return (CircleButtonYio) addElementToScene(new CircleButtonYio(menuControllerYio));
    }


    public ConstructionMenuElement getConstructionMenuElement() {
        return (ConstructionMenuElement) addElementToScene(new ConstructionMenuElement(menuControllerYio));
    }


    public CustomKeyboardElement getCustomKeyboardElement() {
        return (CustomKeyboardElement) addElementToScene(new CustomKeyboardElement(menuControllerYio));
    }


    public CustomizableListYio getCustomizableListYio() {
        return (CustomizableListYio) addElementToScene(new CustomizableListYio(menuControllerYio));
    }


    public DarkenElement getDarkenElement() {
        return (DarkenElement) addElementToScene(new DarkenElement(menuControllerYio));
    }


    public DebugLodElement getDebugLodElement() {
        return (DebugLodElement) addElementToScene(new DebugLodElement(menuControllerYio));
    }


    public EconomicsMenuElement getEconomicsMenuElement() {
        return (EconomicsMenuElement) addElementToScene(new EconomicsMenuElement(menuControllerYio));
    }


    public EnterCodeElement getEnterCodeElement() {
        return (EnterCodeElement) addElementToScene(new EnterCodeElement(menuControllerYio));
    }


    /**
     * Made and registered like any other element; nothing in this factory treats it specially.
     */
    public ExceptionViewElement getExceptionViewElement() {
        return (ExceptionViewElement) addElementToScene(new ExceptionViewElement(menuControllerYio));
    }


    public ExtractorUiElement getExtractorUiElement() {
        return (ExtractorUiElement) addElementToScene(new ExtractorUiElement(menuControllerYio));
    }


    public FactoryUiElement getFactoryUiElement() {
        return (FactoryUiElement) addElementToScene(new FactoryUiElement(menuControllerYio));
    }


    public FocusModeElement getFocusModeElement() {
        return (FocusModeElement) addElementToScene(new FocusModeElement(menuControllerYio));
    }


    public GoalAlertsElement getGoalAlertsElement() {
        return (GoalAlertsElement) addElementToScene(new GoalAlertsElement(menuControllerYio));
    }


    public HintViewElement getHintViewElement() {
        return (HintViewElement) addElementToScene(new HintViewElement(menuControllerYio));
    }


    public InventoryUiElement getInventoryUiElement() {
        return (InventoryUiElement) addElementToScene(new InventoryUiElement(menuControllerYio));
    }


    public LabelElement getLabelElement() {
        return (LabelElement) addElementToScene(new LabelElement(menuControllerYio));
    }


    public LoadingViewElement getLoadingViewElement() {
        return (LoadingViewElement) addElementToScene(new LoadingViewElement(menuControllerYio));
    }


    public MiniGameElement getMiniGameElement() {
        return (MiniGameElement) addElementToScene(new MiniGameElement(menuControllerYio));
    }


    public MoneyViewElement getMoneyViewElement() {
        return (MoneyViewElement) addElementToScene(new MoneyViewElement(menuControllerYio));
    }


    public NewspaperButton getNewspaperButton() {
        return (NewspaperButton) addElementToScene(new NewspaperButton(menuControllerYio));
    }


    public NewspaperElement getNewspaperElement() {
        return (NewspaperElement) addElementToScene(new NewspaperElement(menuControllerYio));
    }


    public NotificationElement getNotificationElement() {
        return (NotificationElement) addElementToScene(new NotificationElement(menuControllerYio));
    }


    public PlotViewElement getPlotViewElement() {
        return (PlotViewElement) addElementToScene(new PlotViewElement(menuControllerYio));
    }


    public ProgressCodeElement getProgressCodeElement() {
        return (ProgressCodeElement) addElementToScene(new ProgressCodeElement(menuControllerYio));
    }


    public RoadsPriceViewElement getRoadsPriceViewElement() {
        return (RoadsPriceViewElement) addElementToScene(new RoadsPriceViewElement(menuControllerYio));
    }


    public ScrollHelperElement getScrollHelperElement() {
        return (ScrollHelperElement) addElementToScene(new ScrollHelperElement(menuControllerYio));
    }


    public ScrollableAreaYio getScrollableAreaYio() {
        return (ScrollableAreaYio) addElementToScene(new ScrollableAreaYio(menuControllerYio));
    }


    public SeparatorUiElement getSeparatorUiElement() {
        return (SeparatorUiElement) addElementToScene(new SeparatorUiElement(menuControllerYio));
    }


    public SimpleTdTriggerElement getSimpleTdTriggerElement() {
        return (SimpleTdTriggerElement) addElementToScene(new SimpleTdTriggerElement(menuControllerYio));
    }


    /**
     * Named getSlider but returns a SliderElement. The name differs from the class name, while the
     * construction and registration are the same as elsewhere.
     */
    public SliderElement getSlider() {
        return (SliderElement) addElementToScene(new SliderElement(menuControllerYio));
    }


    public SpecialtyChoiceElement getSpecialtyChoiceElement() {
        return (SpecialtyChoiceElement) addElementToScene(new SpecialtyChoiceElement(menuControllerYio));
    }


    public SpeedControlsElement getSpeedControlsElement() {
        return (SpeedControlsElement) addElementToScene(new SpeedControlsElement(menuControllerYio));
    }


    public StatisticsButtonElement getStatisticsButtonElement() {
        return (StatisticsButtonElement) addElementToScene(new StatisticsButtonElement(menuControllerYio));
    }


    public StockReportElement getStockReportElement() {
        return (StockReportElement) addElementToScene(new StockReportElement(menuControllerYio));
    }


    public SurpriseViewElement getSurpriseViewElement() {
        return (SurpriseViewElement) addElementToScene(new SurpriseViewElement(menuControllerYio));
    }


    public SwitchUiElement getSwitchUiElement() {
        return (SwitchUiElement) addElementToScene(new SwitchUiElement(menuControllerYio));
    }


    /**
     * Built and registered exactly like every other element; nothing in this factory separates it
     * from the rest.
     */
    public TestComboTextLineElement getTestComboTextLineElement() {
        return (TestComboTextLineElement) addElementToScene(new TestComboTextLineElement(menuControllerYio));
    }


    public TmButtonsElement getTmButtonsElement() {
        return (TmButtonsElement) addElementToScene(new TmButtonsElement(menuControllerYio));
    }


    public ToastElement getToastElement() {
        return (ToastElement) addElementToScene(new ToastElement(menuControllerYio));
    }


    public TopCoverElement getTopCoverElement() {
        return (TopCoverElement) addElementToScene(new TopCoverElement(menuControllerYio));
    }


    /**
     * Last of the getters; a new element type needs a getter of this same pattern so that it is
     * registered with both the scene and the controller.
     */
    public ViewTouchModeElement getViewTouchModeElement() {
        return (ViewTouchModeElement) addElementToScene(new ViewTouchModeElement(menuControllerYio));
    }
}
