/*
 * Builds one shared instance of each menu, gameplay, economics and list item render when the class
 * is first initialized, and lets MenuViewYio hand its view to the registered renders afterwards.
 * Java runs the static initializers in text order. So the first access to any field, such as an
 * element's getRenderSystem returning one of them, builds every render here at once. Elements
 * never construct renders; they return these shared fields, so one render object draws every
 * element of its kind.
 */
package yio.tro.meow.menu.menu_renders;

import java.util.ArrayList;

import yio.tro.meow.menu.MenuViewYio;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderBigTextItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderCampaignCustomItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderDifficultyViewItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderDtCustomItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderFreeCcItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderGoalViewItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderHorSampleItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderLawCancelPreviousLawItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderLawDeclareResourceBadItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderLawListItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderLawRenameCityItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderNoGoalsItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderScrollListItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderSectionStartListItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderTitleListItem;
import yio.tro.meow.menu.menu_renders.render_custom_list.RenderWantMoreItem;

/**
 * One shared instance of every render. A field renderX holds new RenderX(). Every render made
 * here registers itself in the list below (see RenderInterfaceElement), so MenuViewYio can give
 * all of them its batch and make them load their textures.
 */
public class MenuRenders {

    // Must stay the first field: the renders below add themselves to it while they are built.
    private static final ArrayList<RenderInterfaceElement> renders = new ArrayList<>();

    // shared helpers that other renders call
    public static RenderRoundShape renderRoundShape = new RenderRoundShape();
    /**
     * Used by RenderButtonYio and RenderAnnounceViewElement to draw the plate shadow under their
     * rounded shapes.
     */
    public static RenderShadow renderShadow = new RenderShadow();
    /**
     * Drawn by buttons and announce plates with the corner radius reduced by the border thickness.
     */
    public static RenderRoundBorder renderRoundBorder = new RenderRoundBorder();
    /**
     * Used for the convex overlay of buttons and announce plates.
     */
    public static RenderConvex renderConvex = new RenderConvex();

    // menu elements
    public static RenderButtonYio renderButtonYio = new RenderButtonYio();
    public static RenderCheckButtonYio renderCheckButtonYio = new RenderCheckButtonYio();
    public static RenderCircleButtonYio renderCircleButtonYio = new RenderCircleButtonYio();
    public static RenderLabelElement renderLabelElement = new RenderLabelElement();
    public static RenderSliderElement renderSliderElement = new RenderSliderElement();
    /**
     * Returned by SwitchUiElement.getRenderSystem.
     */
    public static RenderSwitchUiElement renderSwitchUiElement = new RenderSwitchUiElement();
    public static RenderScrollableAreaYio renderScrollableAreaYio = new RenderScrollableAreaYio();
    public static RenderScrollHelperElement renderScrollHelperElement = new RenderScrollHelperElement();
    public static RenderDarkenElement renderDarkenElement = new RenderDarkenElement();
    public static RenderTopCoverElement renderTopCoverElement = new RenderTopCoverElement();
    public static RenderToastElement renderToastElement = new RenderToastElement();
    public static RenderNotification renderNotification = new RenderNotification();
    /**
     * Returned for announce plates; it shares the switch's accent color textures.
     */
    public static RenderAnnounceViewElement renderAnnounceViewElement = new RenderAnnounceViewElement();
    public static RenderExceptionViewElement renderExceptionViewElement = new RenderExceptionViewElement();
    public static RenderLoadingViewElement renderLoadingViewElement = new RenderLoadingViewElement();
    public static RenderSeparatorUiElement renderSeparatorUiElement = new RenderSeparatorUiElement();
    public static RenderStatisticsButtonElement renderStatisticsButtonElement = new RenderStatisticsButtonElement();
    public static RenderSurpriseViewElement renderSurpriseViewElement = new RenderSurpriseViewElement();
    public static RenderTestComboTextLineElement renderTestComboTextLineElement = new RenderTestComboTextLineElement();
    public static RenderAppIconBackgroundElement renderAppIconBackgroundElement = new RenderAppIconBackgroundElement();
    public static RenderCustomKeyboardElement renderCustomKeyboardElement = new RenderCustomKeyboardElement();
    public static RenderCalendarViewElement renderCalendarViewElement = new RenderCalendarViewElement();
    public static RenderEnterCodeElement renderEnterCodeElement = new RenderEnterCodeElement();
    /**
     * Returned by ProgressCodeElement.getRenderSystem.
     */
    public static RenderProgressCodeElement renderProgressCodeElement = new RenderProgressCodeElement();
    public static RenderPlotViewElement renderPlotViewElement = new RenderPlotViewElement();
    public static RenderCustomizableListYio renderCustomizableListYio = new RenderCustomizableListYio();

    // gameplay elements
    public static RenderViewTouchModeElement renderViewTouchModeElement = new RenderViewTouchModeElement();
    /**
     * Draws the bankruptcy countdown only while its element is active.
     */
    public static RenderBankruptcyViewElement renderBankruptcyViewElement = new RenderBankruptcyViewElement();
    public static RenderChatElement renderChatElement = new RenderChatElement();
    public static RenderChooseMineralTypeElement renderChooseMineralTypeElement = new RenderChooseMineralTypeElement();
    public static RenderConstructionMenu renderConstructionMenu = new RenderConstructionMenu();
    public static RenderDebugLodElement renderDebugLodElement = new RenderDebugLodElement();
    public static RenderEdgeScrollingElement renderEdgeScrollingElement = new RenderEdgeScrollingElement();
    public static RenderExtractorUiElement renderExtractorUiElement = new RenderExtractorUiElement();
    public static RenderFactoryUiElement renderFactoryUiElement = new RenderFactoryUiElement();
    public static RenderFocusModeElement renderFocusModeElement = new RenderFocusModeElement();
    public static RenderGoalAlertsElement renderGoalAlertsElement = new RenderGoalAlertsElement();
    public static RenderHintViewElement renderHintViewElement = new RenderHintViewElement();
    public static RenderInventoryUiElement renderInventoryUiElement = new RenderInventoryUiElement();
    public static RenderMiniGameElement renderMiniGameElement = new RenderMiniGameElement();
    public static RenderMoneyViewElement renderMoneyViewElement = new RenderMoneyViewElement();
    public static RenderNewspaperButton renderNewspaperButton = new RenderNewspaperButton();
    public static RenderNewspaperElement renderNewspaperElement = new RenderNewspaperElement();
    public static RenderRoadsPriceViewElement renderRoadsPriceViewElement = new RenderRoadsPriceViewElement();
    public static RenderSimpleTdTriggerElement renderSimpleTdTriggerElement = new RenderSimpleTdTriggerElement();
    public static RenderSpecialtyChoiceElement renderSpecialtyChoiceElement = new RenderSpecialtyChoiceElement();
    public static RenderSpeedControlsElement renderSpeedControlsElement = new RenderSpeedControlsElement();
    public static RenderSteamHotkeyViewElement renderSteamHotkeyViewElement = new RenderSteamHotkeyViewElement();
    public static RenderStockReportElement renderStockReportElement = new RenderStockReportElement();
    public static RenderTmButtonsElement renderTmButtonsElement = new RenderTmButtonsElement();

    // economics menu and its pages
    public static RenderEconomicsMenu renderEconomicsMenu = new RenderEconomicsMenu();
    public static RenderPageStock renderPageStock = new RenderPageStock();
    public static RenderPageContracts renderPageContracts = new RenderPageContracts();
    public static RenderPageStatistics renderPageStatistics = new RenderPageStatistics();
    public static RenderPageLaws renderPageLaws = new RenderPageLaws();

    // items of customizable lists (they register with AbstractRenderCustomListItem instead)
    public static RenderBigTextItem renderBigTextItem = new RenderBigTextItem();
    /**
     * Built at class initialization like the fields above.
     */
    public static RenderCampaignCustomItem renderCampaignCustomItem = new RenderCampaignCustomItem();
    public static RenderDifficultyViewItem renderDifficultyViewItem = new RenderDifficultyViewItem();
    public static RenderDtCustomItem renderDtCustomItem = new RenderDtCustomItem();
    public static RenderFreeCcItem renderFreeCcItem = new RenderFreeCcItem();
    public static RenderGoalViewItem renderGoalViewItem = new RenderGoalViewItem();
    public static RenderHorSampleItem renderHorSampleItem = new RenderHorSampleItem();
    public static RenderLawCancelPreviousLawItem renderLawCancelPreviousLawItem = new RenderLawCancelPreviousLawItem();
    public static RenderLawDeclareResourceBadItem renderLawDeclareResourceBadItem = new RenderLawDeclareResourceBadItem();
    public static RenderLawListItem renderLawListItem = new RenderLawListItem();
    public static RenderLawRenameCityItem renderLawRenameCityItem = new RenderLawRenameCityItem();
    public static RenderNoGoalsItem renderNoGoalsItem = new RenderNoGoalsItem();
    public static RenderScrollListItem renderScrollListItem = new RenderScrollListItem();
    public static RenderSectionStartListItem renderSectionStartListItem = new RenderSectionStartListItem();
    public static RenderTitleListItem renderTitleListItem = new RenderTitleListItem();
    public static RenderWantMoreItem renderWantMoreItem = new RenderWantMoreItem();


    /**
     * Package-private and append-only: each call adds one entry, duplicates included, and nothing
     * ever removes one, so a render registered twice is visited twice by loadAllTextures.
     */
    static void register(RenderInterfaceElement render) {
        renders.add(render);
    }


    /**
     * Gives every render the view's batch and shape renderer and loads its textures. MenuViewYio
     * calls it when it is built.
     */
    public static void loadAllTextures(MenuViewYio menuViewYio) {
        // Visits renders in registration order, which follows the field order above for the
        // renders that register here.
        for (RenderInterfaceElement render : renders) {
            render.setMenuViewYio(menuViewYio);
        }
    }
}
