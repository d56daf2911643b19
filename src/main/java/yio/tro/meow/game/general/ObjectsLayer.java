/*
 * Owns every manager of one match's world and is the hub through which they reach one another: the
 * constructor builds each manager, most with a reference back to this layer, and siblings find
 * each other through its public fields. The game controller forwards lifecycle events here, and
 * each of onBasicStuffCreated, onAdvancedStuffCreated and onEndCreation passes its event on to its
 * own subset of managers and menu scenes. Each tick, moveActually advances the simulation and
 * moveVisually the animation, each calling its managers in a fixed order. A timer driven from
 * moveActually turns ticks into whole seconds of match time, which feed the news and expenses
 * managers.
 */
package yio.tro.meow.game.general;

import yio.tro.meow.SoundManager;
import yio.tro.meow.Yio;
import yio.tro.meow.game.debug.DebugFlags;
import yio.tro.meow.game.general.ai.AiManager;
import yio.tro.meow.game.general.cache.SimulationCacheManager;
import yio.tro.meow.game.general.city.AlignManager;
import yio.tro.meow.game.general.city.AmbientManager;
import yio.tro.meow.game.general.city.AutoHousingManager;
import yio.tro.meow.game.general.city.AutoPathManager;
import yio.tro.meow.game.general.city.BuildingsManager;
import yio.tro.meow.game.general.city.ChatBubblesManager;
import yio.tro.meow.game.general.city.ChatManager;
import yio.tro.meow.game.general.city.CityDomainManager;
import yio.tro.meow.game.general.city.CityGroundManager;
import yio.tro.meow.game.general.city.CityNamesManager;
import yio.tro.meow.game.general.city.CityReactionsManager;
import yio.tro.meow.game.general.city.CompaniesManager;
import yio.tro.meow.game.general.city.CrowdsManager;
import yio.tro.meow.game.general.city.DemandManager;
import yio.tro.meow.game.general.city.ExpensesManager;
import yio.tro.meow.game.general.city.FactionsManager;
import yio.tro.meow.game.general.city.GeneralStatisticsWorker;
import yio.tro.meow.game.general.city.LogisticsViewManager;
import yio.tro.meow.game.general.city.MineralsManager;
import yio.tro.meow.game.general.city.PopulationManager;
import yio.tro.meow.game.general.city.PriceManager;
import yio.tro.meow.game.general.city.ReachManager;
import yio.tro.meow.game.general.city.RecipesManager;
import yio.tro.meow.game.general.city.RoadsManager;
import yio.tro.meow.game.general.city.ShoutsManager;
import yio.tro.meow.game.general.city.StatisticsManager;
import yio.tro.meow.game.general.city.WastelandsManager;
import yio.tro.meow.game.general.economics.ContractsManager;
import yio.tro.meow.game.general.goals.GoalsManager;
import yio.tro.meow.game.general.laws.LawsManager;
import yio.tro.meow.game.general.laws.VotingManager;
import yio.tro.meow.game.general.nature.MountainsManager;
import yio.tro.meow.game.general.nature.NaturalObstaclesManager;
import yio.tro.meow.game.general.nature.NaturalResourcesManager;
import yio.tro.meow.game.general.nature.RiversManager;
import yio.tro.meow.game.general.nature.SandManager;
import yio.tro.meow.game.general.nature.TornadoWorker;
import yio.tro.meow.game.general.nature.TreesManager;
import yio.tro.meow.game.general.news.NewsManager;
import yio.tro.meow.game.general.particles.ParticlesManager;
import yio.tro.meow.game.general.scripts.ScriptsManager;
import yio.tro.meow.game.general.tutorial.SimplificationManager;
import yio.tro.meow.game.loading.LoadingParameters;
import yio.tro.meow.game.touch_modes.TouchMode;
import yio.tro.meow.menu.scenes.Scenes;
import yio.tro.meow.stuff.PointYio;
import yio.tro.meow.stuff.RectangleYio;
import yio.tro.meow.stuff.RepeatYio;
import yio.tro.meow.stuff.TouchableYio;

/**
 * Registered as touchable, yet its three touch handlers all return false, so this layer never
 * claims a touch.
 */
public class ObjectsLayer implements TouchableYio {

    public GameController gameController;
    public FinishManager finishManager;
    public ProgressDataStorage progressDataStorage;
    public TreesManager treesManager;
    public SimulationCacheManager cacheManager;
    public RiversManager riversManager;
    public NaturalObstaclesManager naturalObstaclesManager;
    public MountainsManager mountainsManager;
    public BuildingsManager buildingsManager;
    public RoadsManager roadsManager;
    public CityGroundManager cityGroundManager;
    public OuterBoundsManager outerBoundsManager;
    public CrowdsManager crowdsManager;
    public FactionsManager factionsManager;
    public ParticlesManager particlesManager;
    public WastelandsManager wastelandsManager;
    public CityReactionsManager reactionsManager;
    public MineralsManager mineralsManager;
    public NaturalResourcesManager naturalResourcesManager;
    public AlignManager alignManager;
    public AutoPathManager autoPathManager;
    public RecipesManager recipesManager;
    public PriceManager priceManager;
    public ShoutsManager shoutsManager;
    public LogisticsViewManager logisticsViewManager;
    public ChatBubblesManager chatBubblesManager;
    public ContractsManager contractsManager;
    /**
     * Whole seconds of match time: starts at 0 in the constructor and grows by one in each
     * onSecondPassed, so it advances only while moveActually keeps stepping repeatCountTime.
     */
    public int timeSinceMatchStarted;
    public GenerationData generationData;
    public DemandManager demandManager;
    public PopulationManager populationManager;
    public StatisticsManager statisticsManager;
    public ChatManager chatManager;
    public CityNamesManager cityNamesManager;
    public CompaniesManager companiesManager;
    public TornadoWorker tornadoWorker;
    public ReachManager reachManager;
    public CityDomainManager domainManager;
    public AiManager aiManager;
    public SandManager sandManager;
    public LawsManager lawsManager;
    public VotingManager votingManager;
    public NewsManager newsManager;
    public ExpensesManager expensesManager;
    public GoalsManager goalsManager;
    public SimplificationManager simplificationManager;
    public ScriptsManager scriptsManager;
    public AutoHousingManager autoHousingManager;
    public AmbientManager ambientManager;
    /**
     * Timer whose action calls onSecondPassed; it is built with 60 as its interval argument and
     * stepped only from moveActually.
     */
    RepeatYio<ObjectsLayer> repeatCountTime;


    /**
     * Construction order matters to any manager that reads sibling fields in its own constructor,
     * because a field assigned further down is still null at that moment. ProgressDataStorage,
     * RecipesManager and GenerationData are built without a reference to the layer.
     */
    public ObjectsLayer(GameController gameController) {
        this.gameController = gameController;

        finishManager = new FinishManager(this);
        progressDataStorage = new ProgressDataStorage();
        treesManager = new TreesManager(this);
        cacheManager = new SimulationCacheManager(this);
        riversManager = new RiversManager(this);
        naturalObstaclesManager = new NaturalObstaclesManager(this);
        mountainsManager = new MountainsManager(this);
        buildingsManager = new BuildingsManager(this);
        roadsManager = new RoadsManager(this);
        cityGroundManager = new CityGroundManager(this);
        outerBoundsManager = new OuterBoundsManager(this);
        crowdsManager = new CrowdsManager(this);
        factionsManager = new FactionsManager(this);
        particlesManager = new ParticlesManager(this);
        wastelandsManager = new WastelandsManager(this);
        reactionsManager = new CityReactionsManager(this);
        mineralsManager = new MineralsManager(this);
        naturalResourcesManager = new NaturalResourcesManager(this);
        alignManager = new AlignManager(this);
        autoPathManager = new AutoPathManager(this);
        recipesManager = new RecipesManager();
        priceManager = new PriceManager(this);
        shoutsManager = new ShoutsManager(this);
        logisticsViewManager = new LogisticsViewManager(this);
        chatBubblesManager = new ChatBubblesManager(this);
        contractsManager = new ContractsManager(this);
        timeSinceMatchStarted = 0;
        generationData = new GenerationData();
        demandManager = new DemandManager(this);
        populationManager = new PopulationManager(this);
        statisticsManager = new StatisticsManager(this);
        chatManager = new ChatManager(this);
        cityNamesManager = new CityNamesManager(this);
        companiesManager = new CompaniesManager(this);
        tornadoWorker = new TornadoWorker(this);
        reachManager = new ReachManager(this);
        domainManager = new CityDomainManager(this);
        aiManager = new AiManager(this);
        sandManager = new SandManager(this);
        lawsManager = new LawsManager(this);
        votingManager = new VotingManager(this);
        newsManager = new NewsManager(this);
        expensesManager = new ExpensesManager(this);
        goalsManager = new GoalsManager(this);
        simplificationManager = new SimplificationManager(this);
        scriptsManager = new ScriptsManager(this);
        autoHousingManager = new AutoHousingManager(this);
        ambientManager = new AmbientManager(this);

        // Done after every manager exists, so the timer's parent is a fully built layer.
        initRepeats();
    }


    /**
     * Centres the camera on the middle of sizeManager.levelBounds, so those bounds must already be
     * set when it runs; for bounds (0, 0, 1000, 1500) the focus point is (500, 750), passed with
     * 0.8 as the second argument of focusImmediately.
     */
    private void forceCamera() {
        CameraController cameraController = gameController.cameraController;

        RectangleYio bounds = gameController.sizeManager.levelBounds;
        PointYio mid = new PointYio();
        mid.set(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);

        cameraController.focusImmediately(mid, 0.8d);
    }


    private void initRepeats() {
        // The anonymous subclass reaches the layer through parent, which is the object passed as
        // the first constructor argument.
        repeatCountTime = new RepeatYio<ObjectsLayer>(this, 60) {
            @Override
            public void performAction() {
                parent.onSecondPassed();
            }
        };
    }


    /**
     * Only these nine managers are told to dispose.
     */
    public void dispose() {
        buildingsManager.dispose();
        roadsManager.dispose();
        treesManager.dispose();
        cityGroundManager.dispose();
        riversManager.dispose();
        crowdsManager.dispose();
        naturalResourcesManager.dispose();
        autoPathManager.dispose();
        cacheManager.dispose();
    }


    /**
     * Read on every call from the loading manager's launch parameters rather than cached, so it
     * follows whatever those parameters hold at the time.
     */
    public Difficulty getDifficulty() {
        return getLoadingParameters().difficulty;
    }


    public LevelSize getLevelSize() {
        return gameController.sizeManager.levelSize;
    }


    public LoadingParameters getLoadingParameters() {
        return gameController.yioGdxGame.loadingManager.launchParameters;
    }


    /**
     * Reports the static default touch mode's flag, not anything tracked by this layer.
     */
    public boolean isTouchedCurrently() {
        return TouchMode.tmDefault.touchedCurrently;
    }


    /**
     * One simulation step: each listed manager runs its logic once, in this order, so a manager
     * later in the list sees any shared state changed earlier in the same step. The seconds timer
     * sits between companiesManager and reachManager, so in a tick where a second passes, news and
     * expenses react after the companies have moved.
     */
    public void moveActually() {
        finishManager.moveActually();
        factionsManager.moveActually();
        buildingsManager.moveActually();
        roadsManager.moveActually();
        cityGroundManager.moveActually();
        crowdsManager.moveActually();
        particlesManager.moveActually();
        wastelandsManager.moveActually();
        reactionsManager.moveActually();
        mineralsManager.moveActually();
        autoPathManager.moveActually();
        shoutsManager.moveActually();
        logisticsViewManager.moveActually();
        chatBubblesManager.moveActually();
        contractsManager.moveActually();
        populationManager.moveActually();
        statisticsManager.moveActually();
        chatManager.moveActually();
        cityNamesManager.moveActually();
        companiesManager.moveActually();
        // the stock and production graphs scroll with the match's time
        Scenes.economicsMenu.moveGraphs();
        // Stepping the timer here and nowhere else ties match time to simulation steps, so
        // moveVisually alone never advances timeSinceMatchStarted.
        repeatCountTime.move();
        reachManager.moveActually();
        aiManager.moveActually();
        sandManager.moveActually();
        lawsManager.moveActually();
        votingManager.moveActually();
        newsManager.moveActually();
        goalsManager.moveActually();
        demandManager.moveActually();
        autoHousingManager.moveActually();
        ambientManager.moveActually();
    }


    /**
     * Animation counterpart of moveActually with its own list of managers; scriptsManager gets its
     * only per-tick call here.
     */
    public void moveVisually() {
        buildingsManager.moveVisually();
        factionsManager.moveVisually();
        roadsManager.moveVisually();
        cityGroundManager.moveVisually();
        crowdsManager.moveVisually();
        particlesManager.moveVisually();
        wastelandsManager.moveVisually();
        reactionsManager.moveVisually();
        mineralsManager.moveVisually();
        autoPathManager.moveVisually();
        shoutsManager.moveVisually();
        logisticsViewManager.moveVisually();
        chatBubblesManager.moveVisually();
        contractsManager.moveVisually();
        populationManager.moveVisually();
        statisticsManager.moveVisually();
        companiesManager.moveVisually();
        cityNamesManager.moveVisually();
        chatManager.moveVisually();
        reachManager.moveVisually();
        aiManager.moveVisually();
        sandManager.moveVisually();
        lawsManager.moveVisually();
        votingManager.moveVisually();
        newsManager.moveVisually();
        goalsManager.moveVisually();
        scriptsManager.moveVisually();
    }


    public void onClick() {

    }


    public void onDestroy() {

    }


    /**
     * Second creation hook, reaching most managers plus the newspaper scene, which is notified
     * between newsManager and expensesManager. outerBoundsManager builds its rectangles from
     * sizeManager.levelBounds here, so those bounds must be final by now.
     */
    public void onAdvancedStuffCreated() {
        factionsManager.onAdvancedStuffCreated();
        finishManager.onAdvancedStuffCreated();
        buildingsManager.onAdvancedStuffCreated();
        roadsManager.onAdvancedStuffCreated();
        cityGroundManager.onAdvancedStuffCreated();
        riversManager.onAdvancedStuffCreated();
        outerBoundsManager.onAdvancedStuffCreated();
        crowdsManager.onAdvancedStuffCreated();
        particlesManager.onAdvancedStuffCreated();
        wastelandsManager.onAdvancedStuffCreated();
        reactionsManager.onAdvancedStuffCreated();
        mineralsManager.onAdvancedStuffCreated();
        naturalResourcesManager.onAdvancedStuffCreated();
        alignManager.onAdvancedStuffCreated();
        autoPathManager.onAdvancedStuffCreated();
        shoutsManager.onAdvancedStuffCreated();
        logisticsViewManager.onAdvancedStuffCreated();
        chatBubblesManager.onAdvancedStuffCreated();
        contractsManager.onAdvancedStuffCreated();
        demandManager.onAdvancedStuffCreated();
        populationManager.onAdvancedStuffCreated();
        statisticsManager.onAdvancedStuffCreated();
        chatManager.onAdvancedStuffCreated();
        cityNamesManager.onAdvancedStuffCreated();
        companiesManager.onAdvancedStuffCreated();
        reachManager.onAdvancedStuffCreated();
        domainManager.onAdvancedStuffCreated();
        aiManager.onAdvancedStuffCreated();
        cacheManager.onAdvancedStuffCreated();
        sandManager.onAdvancedStuffCreated();
        lawsManager.onAdvancedStuffCreated();
        votingManager.onAdvancedStuffCreated();
        newsManager.onAdvancedStuffCreated();
        Scenes.newspaper.onAdvancedStuffCreated();
        expensesManager.onAdvancedStuffCreated();
        goalsManager.onAdvancedStuffCreated();
        simplificationManager.onAdvancedStuffCreated();
        autoHousingManager.onAdvancedStuffCreated();
        ambientManager.onAdvancedStuffCreated();
    }


    /**
     * First creation hook: clears the ultra-speed debug flag so a new match never starts with it
     * left on, centres the camera, then notifies a few managers, two menu scenes and the global
     * statistics worker.
     */
    public void onBasicStuffCreated() {
        DebugFlags.ultraSpeed = false;
        forceCamera();
        finishManager.onBasicStuffCreated();
        alignManager.onBasicStuffCreated();
        demandManager.onBasicStuffCreated();
        Scenes.economicsMenu.onBasicStuffCreated();
        reachManager.onBasicStuffCreated();
        domainManager.onBasicStuffCreated();
        aiManager.onBasicStuffCreated();
        Scenes.simulationOverlay.onBasicStuffCreated();
        GeneralStatisticsWorker.getInstance().onBasicStuffCreated();
        goalsManager.onBasicStuffCreated();
    }


    /**
     * Final creation hook, reaching three managers and the static SoundManager.
     */
    public void onEndCreation() {
        particlesManager.onEndCreation();
        finishManager.onEndCreation();
        factionsManager.onEndCreation();
        SoundManager.onEndCreation();
    }


    /**
     * Returning false marks the touch as not consumed; drag and up below behave the same way.
     */
    @Override
    public boolean onTouchDown(PointYio touchPoint) {
        return false;
    }


    @Override
    public boolean onTouchDrag(PointYio touchPoint) {
        return false;
    }


    @Override
    public boolean onTouchUp(PointYio touchPoint) {
        return false;
    }


    /**
     * Called on each firing of repeatCountTime. When the debug flag is on, it shows the elapsed
     * time every 120 seconds: at 240 the value becomes 240000 milliseconds, which is converted
     * into frames and then into a readable string. The long literal keeps the product in long
     * range, whereas an int product would overflow past about 2147483 seconds.
     */
    void onSecondPassed() {
        timeSinceMatchStarted++;
        if (DebugFlags.showTimeNotifications &&
                timeSinceMatchStarted % 120 == 0) {
            String timeString = Yio.convertTimeToUnderstandableString(
                    Yio.convertMillisIntoFrames(timeSinceMatchStarted * 1000L)
            );
            Scenes.notification.show("Time: " + timeString);
        }
        // News and expenses are the only managers told about each second, and they are told after
        // the counter has been incremented.
        newsManager.onSecondPassed();
        expensesManager.onSecondPassed();
    }
}
